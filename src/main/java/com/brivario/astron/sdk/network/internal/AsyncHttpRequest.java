/*
 * Runs HTTP POST requests and file downloads on Android AsyncTask worker threads and reports their
 * progress and results back to callers. Each public entry point builds one task, calls execute(),
 * and registers the task in a shared static map keyed by its hashCode. That hashCode is returned
 * as the id that cancelTask later looks up, and each task removes itself from the map when it
 * finishes or is cancelled. POST tasks report through AstronHandler messages, while download tasks
 * call IAstronDownloadHandler callbacks. Each run of a task that uses the Apache client builds its
 * own client and shuts down that client's connection manager when it is done.
 */
package com.brivario.astron.sdk.network.internal;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.SparseArray;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientLogger;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.handler.IAstronDownloadHandler;
import com.brivario.astron.sdk.network.handler.IAstronProcess;
import com.brivario.astron.sdk.network.model.CustomMultiPartEntity;
import com.brivario.astron.sdk.network.model.CustomMultiPartEntity.ProgressListener;
import com.brivario.astron.sdk.network.model.HttpDownloadData;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.HttpRequestData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 *　http関連
 */
public class AsyncHttpRequest {
	/**
	 * Values are milliseconds, so 20 seconds each; a task falls back to them whenever its own
	 * timeout is zero or negative.
	 */
	public static final int CONNECTION_TIMEOUT = 20 * 1000;
	public static final int SOCKET_TIMEOUT = 20 * 1000;
	/**
	 * Used both as the read chunk size and as the BufferedOutputStream size for downloads, in
	 * bytes.
	 */
	public static final int SOCKET_BUFFER_SIZE = 4096;

	/**
	 * The request interceptor in AsyncRequest sends this header with value gzip only when the
	 * request does not already carry it.
	 */
	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	/**
	 * Matched case-insensitively against the response Content-Encoding elements to decide whether
	 * to wrap the entity in InflatingEntity.
	 */
	private static final String ENCODING_GZIP = "gzip";

	/**
	 * Shared empty list for the url-only post overload; because its size is 0, AsyncRequest
	 * attaches no body to the POST.
	 */
	private static final List<HttpPostItemType> nullItems = new ArrayList<HttpPostItemType>(
			0);

	/**
	 * Registry of running tasks keyed by the id handed back to callers, which is the task's
	 * hashCode; entries are added right after execute() and removed in onPostExecute or
	 * onCancelled.
	 */
	private static SparseArray<AsyncTask<?, ?, ?>> taskMap = new SparseArray<AsyncTask<?, ?, ?>>();

	/**
	 * An unknown id or an already cancelled task is ignored; cancel(true) asks AsyncTask to
	 * interrupt the worker, and the task's onCancelled then removes its own entry.
	 */
	public static void cancelTask(int taskId) {
		AsyncTask<?, ?, ?> task = taskMap.get(taskId);
		AstronClientLogger.v("[" + System.currentTimeMillis() + "] task is "
				+ task);
		if (task != null && (task.isCancelled() == false)) {
			task.cancel(true);
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] ASyncTask Canceled!!!");
		}
	}

	/**
	 * Replaces any entry already stored under the same id.
	 */
	public static void addTask(int taskId, AsyncTask<?, ?, ?> task) {
		if (taskMap != null) {
			taskMap.put(taskId, task);
		}
	}

	/**
	 * Ids that are not in the map are only logged, so calling this twice for one task is harmless.
	 */
	public static void removeTask(int taskId) {
		AsyncTask<?, ?, ?> task = taskMap.get(taskId);
		AstronClientLogger.v("[" + System.currentTimeMillis()
				+ "] removed task is " + task);
		if (task != null) {
			taskMap.remove(taskId);
		}
	}

	/**
	 * Starts the JSON download with the default timeouts and returns the task id that cancelTask
	 * accepts.
	 */
	public static int downloadJsonFile(String url, String path,
			IAstronDownloadHandler handler) {
		DownloadJsonFile downloadTask = new DownloadJsonFile(url, path, handler);
		downloadTask.execute();
		int taskId = downloadTask.hashCode();
		addTask(taskId, downloadTask);
		return taskId;
	}

	/**
	 * The arrays are parallel: url[i] is fetched and written to path[i], one after the other on
	 * the same worker.
	 */
	public static int downloadJsonFile(String[] url, String[] path,
			IAstronDownloadHandler handler) {
		DownloadJsonFile downloadTask = new DownloadJsonFile(url, path, handler);
		downloadTask.execute();
		int taskId = downloadTask.hashCode();
		addTask(taskId, downloadTask);
		return taskId;
	}

	/**
	 * Unpacks the request data into the single URL and path overload.
	 */
	public static int downloadFile(HttpDownloadData downloadData,
			IAstronDownloadHandler handler) {
		return downloadFile(downloadData.getUrl(), downloadData.getPath(),
				handler);
	}

	/**
	 * Streams one URL to one file through HttpURLConnection, with no JSON headers or status check.
	 */
	public static int downloadFile(String url, String path,
			IAstronDownloadHandler handler) {
		DownloadFile donwloadTask = new DownloadFile(url, path, handler);
		donwloadTask.execute();
		int mTaskId = donwloadTask.hashCode();
		addTask(mTaskId, donwloadTask);
		return mTaskId;
	}

	/**
	 * As above, url[i] is saved to path[i], and the first IOException stops the rest of the batch.
	 */
	public static int downloadFile(String[] url, String[] path,
			IAstronDownloadHandler handler) {
		DownloadFile donwloadTask = new DownloadFile(url, path, handler);
		donwloadTask.execute();
		int mTaskId = donwloadTask.hashCode();
		addTask(mTaskId, donwloadTask);
		return mTaskId;
	}

	/**
	 * Takes the URL and the post items from the request data; no headers are sent and the default
	 * timeouts apply.
	 */
	public static <T extends AstronRespBaseModel> int post(
			HttpRequestData requestData, AstronHandler<T> handler) {
		return post(requestData.getUrl(), requestData.getItems(), handler);
	}

	/**
	 * Sends a POST with no body and no extra headers.
	 */
	public static <T extends AstronRespBaseModel> int post(String url,
			AstronHandler<T> handler) {
		return post(url, nullItems, null, handler);
	}

	public static <T extends AstronRespBaseModel> int post(String url,
			List<HttpPostItemType> items, AstronHandler<T> handler) {
		return post(url, items, null, handler);
	}

	/**
	 * The given timeout is used for both the connect timeout and the read timeout.
	 */
	public static <T extends AstronRespBaseModel> int post(String url,
			List<HttpPostItemType> items, int socketTimeout,
			AstronHandler<T> handler) {
		return post(url, items, null, socketTimeout, handler);
	}

	public static <T extends AstronRespBaseModel> int post(String url,
			List<HttpPostItemType> items, Map<String, String> headersMap,
			AstronHandler<T> handler) {
		// A timeout of -1 makes the task use the 20 second defaults.
		return post(url, items, headersMap, -1, handler);
	}

	/**
	 * With a null handler nothing is started and -1 is returned; otherwise the id of the started
	 * task is returned.
	 */
	public static <T extends AstronRespBaseModel> int post(String url,
			List<HttpPostItemType> items, Map<String, String> headersMap,
			int socketTimeout, AstronHandler<T> handler) {
		int taskId = -1;
		if (handler != null) {
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] Request URL = " + url);
			AsyncRequest<T> asyncTask = new AsyncRequest<T>(url, items,
					headersMap, socketTimeout, handler);
			asyncTask.execute();
			taskId = asyncTask.hashCode();
			addTask(taskId, asyncTask);
		}
		return taskId;
	}

	/**
	 * Async Tasks --------------------------
	 */
	static class AsyncRequest<T extends AstronRespBaseModel> extends
			AsyncTask<Void, Integer, JSONObject> {
		/**
		 * All five fields are set only in the constructor and are read on both the worker thread
		 * and the UI thread.
		 */
		private AstronHandler<T> mHandler = null;
		private String mUrl = null;
		private List<HttpPostItemType> mItems = null;
		private Map<String, String> mHeadersMap = null;
		private int mSocketTimeout = -1;

		public AsyncRequest(String url, List<HttpPostItemType> items,
				Map<String, String> headersMap, int socketTimeout,
				AstronHandler<T> handler) {
			mHandler = handler;
			mUrl = url;
			mItems = items;
			mHeadersMap = headersMap;
			mSocketTimeout = socketTimeout;
		}

		/**
		 * Content length of the multipart body, written on the worker before the request is sent;
		 * the progress listener only reports while its own total matches this value.
		 */
		long totalSize;

		/**
		 * Runs on the UI thread before doInBackground, so the handler always gets START_STATUS
		 * before any progress, failure or completion message.
		 */
		@Override
		protected void onPreExecute() {
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] AsyncRequest onPreExecute");
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = IAstronProcess.START_STATUS;
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Returns the parsed JSON on success. On any exception it sends FAILURE_STATUS from the
		 * worker thread itself, unless the task was cancelled, and then returns null so that
		 * onPostExecute sends nothing.
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			Exception mThrowEx = null;

			/*
			 * http client init
			 */
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// Pool limits are 30 connections in total and 50 per route; Expect: 100-continue is
			// turned off and HTTP/1.1 is used.
			HttpParams mTcpParams = new BasicHttpParams();
			mTcpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			mTcpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
					new ConnPerRouteBean(50));
			HttpProtocolParams.setUseExpectContinue(mTcpParams, false);
			HttpProtocolParams.setVersion(mTcpParams, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(mTcpParams,
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(mTcpParams, SOCKET_TIMEOUT);

			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					mTcpParams, registry);
			DefaultHttpClient mHttpClient = new DefaultHttpClient(manager,
					mTcpParams);

			// Applies the per-request timeout. For example, mSocketTimeout 5000 gives 5000 ms for
			// both connect and read, while 0 or -1 keeps 20000 ms for each.
			HttpParams params1 = mHttpClient.getParams();
			if (mSocketTimeout > 0) {
				HttpConnectionParams.setConnectionTimeout(params1,
						mSocketTimeout);
				HttpConnectionParams.setSoTimeout(params1, mSocketTimeout);
			} else {
				HttpConnectionParams.setConnectionTimeout(params1,
						CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params1, SOCKET_TIMEOUT);
			}

			// Asks the server for gzip unless the caller already set Accept-Encoding through the
			// headers map.
			mHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {
				@Override
				public void process(org.apache.http.HttpRequest request,
						HttpContext context) {
					if (!request
							.containsHeader(AsyncHttpRequest.HEADER_ACCEPT_ENCODING)) {
						request.addHeader(
								AsyncHttpRequest.HEADER_ACCEPT_ENCODING,
								AsyncHttpRequest.ENCODING_GZIP);
					}
				}
			});

			// When the response Content-Encoding lists gzip, the entity is swapped for
			// InflatingEntity, so the getContent call further down already yields decompressed
			// bytes.
			mHttpClient.addResponseInterceptor(new HttpResponseInterceptor() {
				@Override
				public void process(final HttpResponse response,
						final HttpContext context) {
					final HttpEntity entity = response.getEntity();
					if (entity == null) {
						return;
					}
					final Header encoding = entity.getContentEncoding();
					if (encoding != null) {
						for (HeaderElement element : encoding.getElements()) {
							if (element.getName().equalsIgnoreCase(
									AsyncHttpRequest.ENCODING_GZIP)) {
								response.setEntity(new InflatingEntity(response
										.getEntity()));
								break;
							}
						}
					}
				}
			});

			try {
				HttpPost httpPost = new HttpPost(mUrl);
				// Chooses the body by item count. A null or empty list sends no body. One item
				// sends its body's toString as plain string content, with Accept and Content-Type
				// both set to its MIME type. Two or more items are sent as multipart.
				if (mItems != null && mItems.size() > 0) {
					int itemSize = mItems.size();
					if (itemSize == 1) {
						HttpPostItemType item = mItems.get(0);
						AbstractContentBody itemBody = item.getItemBody();
						StringEntity se = new StringEntity(
								itemBody.toString(), itemBody.getCharset());
						AstronClientLogger.v("request = "
								+ item.getItemBody().toString());
						httpPost.setEntity(se);
						httpPost.setHeader("Accept", itemBody.getMimeType());
						httpPost.setHeader("Content-Type",
								itemBody.getMimeType());
					} else if (itemSize > 1) {
						// The multipart entity reports bytes written through this listener while
						// the request body is being sent on the worker thread.
						CustomMultiPartEntity entity = new CustomMultiPartEntity(
								new ProgressListener() {
									public void transferred(long num) {
									}

									// Last percentage published, kept so that repeated callbacks
									// with the same whole percentage do not flood the UI thread.
									float progress = 0;

									public void transferred(long num,
											long totalsize) {
										// For example, num 2048 of totalSize 8192 gives 25, which
										// is published only if the last value was not already 25.
										if (!isCancelled() && totalsize > 0
												&& totalsize == totalSize) {
											int currentProgress = (int) ((num
													/ (float) totalSize) * 100);
											// Only if the value of progress has changed.
											if (progress != currentProgress) {
												progress = currentProgress;
												AstronClientLogger.v("num: "
														+ num + " size: "
														+ totalSize);
												publishProgress(
														(int) ((num / (float) totalSize) * 100));
											}
										}
									}
								});
						// Each item becomes one part, named by its title.
						for (HttpPostItemType item : mItems) {
							entity.addPart(item.getItemItitle(),
									item.getItemBody());
						}

						// Read only after every part has been added, so the listener compares
						// against the final body length.
						totalSize = entity.getContentLength();
						httpPost.setEntity(entity);
					}
				}

				// Caller headers are applied after the body headers, and setHeader replaces values
				// with the same name, so the map can override Content-Type or Accept; entries
				// whose key or value fails isNullSpace are skipped.
				if (mHeadersMap != null) {
					Set<String> keys = mHeadersMap.keySet();
					for (String key : keys) {
						String value = mHeadersMap.get(key);
						if (!AstronClientStringUtil.isNullSpace(key)
								&& !AstronClientStringUtil.isNullSpace(value)) {
							AstronClientLogger.v("key=" + key + " : value=" + value);
							httpPost.setHeader(key, value);
						}
					}
				}

				// The whole body is read into a string and parsed, and the status code is not
				// checked here. A body that is not valid JSON throws JSONException, which the
				// generic catch turns into a failure.
				HttpResponse response = mHttpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					String responseStr = convertStreamToString(instream);
					AstronClientLogger.v("response = " + responseStr);
					instream.close();
					return new JSONObject(responseStr);
				}

				// A response with no entity is reported to the handler as a failure through the
				// catch below.
				throw new RuntimeException("Empty Response");

			} catch (ClientProtocolException e) {
				AstronClientLogger.v("", e);
				mThrowEx = e;
			} catch (IOException e) {
				AstronClientLogger.v("", e);
				mThrowEx = e;
			} catch (Exception e) {
				AstronClientLogger.v("", e);
				mThrowEx = e;
			} finally {
				// Runs on success and on failure alike, because each run owns its client and
				// connection manager.
				mHttpClient.getConnectionManager().shutdown();
			}

			// Only reached when an exception was caught; a cancelled task reports through
			// onCancelled instead.
			if (!isCancelled() && mHandler != null) {
				AstronClientLogger.v("[" + System.currentTimeMillis()
						+ "] AsyncRequest onFailure");
				Message msg = mHandler.obtainMessage();
				msg.what = IAstronProcess.FAILURE_STATUS;
				msg.obj = mThrowEx;
				mHandler.sendMessage(msg);
			}
			return null;
		}

		/**
		 * arg1 carries the whole upload percentage from 0 to 100.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = IAstronProcess.REQUESTING_STATUS;
				msg.arg1 = progress[0];
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * A null result means the failure was already sent from doInBackground, so only a real
		 * response produces COMPLETED_STATUS; the registry entry is removed either way.
		 */
		@Override
		protected void onPostExecute(JSONObject sResponses) {
			if (sResponses != null && mHandler != null) {
				AstronClientLogger.v("[" + System.currentTimeMillis()
						+ "] AsyncRequest onCompleted");
				Message msg = mHandler.obtainMessage();
				msg.what = IAstronProcess.COMPLETED_STATUS;
				msg.obj = sResponses;
				mHandler.sendMessage(msg);
			}
			removeTask(hashCode());
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after a cancel; arg1 carries the same id
		 * that post returned.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] onCancelled ");
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = IAstronProcess.CANCELLED_STATUS;
				msg.arg1 = this.hashCode();
				msg.obj = null;
				mHandler.sendMessage(msg);
			}
			removeTask(hashCode());
		}
	}

	/**
	 * Downloads each URL to the file at the same index, one after another, using
	 * HttpURLConnection. The result is the first IOException, or null when every file was written.
	 */
	private static class DownloadFile extends AsyncTask<Void, Integer, Exception> {
		private IAstronDownloadHandler mDownloadListener = null;
		private String[] mUrls = null;
		private String[] mPaths = null;

		public DownloadFile(String[] urls, String[] paths,
				IAstronDownloadHandler downloadListener) {
			mUrls = urls;
			mPaths = paths;
			this.mDownloadListener = downloadListener;
		}

		public DownloadFile(String url, String path,
				IAstronDownloadHandler downloadListener) {
			this(new String[] { url }, new String[] { path }, downloadListener);
		}

		@Override
		protected void onPreExecute() {
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] FileDownload Start : " + mUrls);
		}

		/**
		 * Stream and connection variables are declared outside the loop and reassigned for each
		 * file; the finally block of each pass closes whatever it currently holds.
		 */
		@Override
		protected Exception doInBackground(Void... params) {
			Exception resultEx = null;

			BufferedInputStream in = null;
			BufferedOutputStream bout = null;
			FileOutputStream fos = null;
			HttpURLConnection urlConnect = null;

			int urlLength = mUrls.length;
			for (int index = 0; index < urlLength; index++) {
				try {
					int lastSlashIndex = mUrls[index].lastIndexOf("/") + 1;
					String preUrl = mUrls[index].substring(0, lastSlashIndex);
					String postUrl = Uri.encode(mUrls[index]
							.substring(lastSlashIndex), "%?=&");
					URL url = new URL(preUrl + postUrl);
					// The static call changes the redirect default for every HttpURLConnection in
					// the process; the instance call sets it for this connection only.
					HttpURLConnection.setFollowRedirects(true);
					urlConnect = (HttpURLConnection) url.openConnection();
					urlConnect.setInstanceFollowRedirects(true);
					urlConnect.connect();
					in = new BufferedInputStream(urlConnect.getInputStream());

					// Content-Length from the response, which is -1 when the server does not send
					// it.
					int fileSize = urlConnect.getContentLength();

					// Creates the parent folders of the target path, taken up to its last slash.
					String path = mPaths[index].substring(0, mPaths[index]
							.lastIndexOf("/") + 1);
					File pathFile = new File(path);
					if (!pathFile.exists()) {
						pathFile.mkdirs();
					}

					AstronClientLogger.d(path + ":" + preUrl
							+ "/" + postUrl);
					File file = new File(mPaths[index]);
					// An existing file at the target path is overwritten from the start.
					fos = new FileOutputStream(file);
					bout = new BufferedOutputStream(fos, SOCKET_BUFFER_SIZE);

					byte[] buf = new byte[SOCKET_BUFFER_SIZE];
					int readSize = 0;
					int totalBytes = 0;

					// After each chunk five values are published: percent, bytes so far, total
					// bytes, file index and file count. For example, 4096 of 16384 on the first of
					// two files gives 25, 4096, 16384, 0, 2. The 100L keeps the product in long so
					// that large byte counts do not overflow int.
					while ((readSize = in.read(buf, 0, SOCKET_BUFFER_SIZE)) >= 0) {
						bout.write(buf, 0, readSize);
						totalBytes += readSize;
						publishProgress((int) (totalBytes * 100L / fileSize),
								totalBytes, fileSize, index, urlLength);

						// Checked after each chunk, so a cancelled task stops writing the current
						// file.
						if (isCancelled()) {
							break;
						}
					}

					AstronClientLogger.d(file.toString() + " : "
							+ preUrl + "/" + postUrl
							+ " - completed ( " + (index + 1)
							+ " / "
							+ mUrls.length + ")");

				} catch (IOException e) {
					AstronClientLogger.e("", e);
					resultEx = e;
					// stop downloading the remaining files after the first failure
					break;
				} finally {
					// The buffered stream is closed before the file stream so that its buffered
					// bytes are flushed into the file first.
					if (bout != null) {
						try {
							bout.close();
							fos.close();
						} catch (IOException e) {
							AstronClientLogger.e("", e);
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							AstronClientLogger.e("", e);
						}
					}
					if (urlConnect != null) {
						urlConnect.disconnect();
					}
				}
			}

			return resultEx;
		}

		/**
		 * Passes the five-value progress array on unchanged.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (mDownloadListener != null) {
				mDownloadListener.onDownloaded(progress);
			}
		}

		/**
		 * Runs only when the task was not cancelled; a non-null result goes to onFailure,
		 * otherwise onDownloadCompleted is called.
		 */
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result != null) {
				AstronClientLogger.e("DownloadFile Failure Exception :" + result.toString());
				if (mDownloadListener != null) {
					mDownloadListener.onFailure(result);
				}
			} else {
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadCompleted();
				}
			}
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] FileDownload End : " + mUrls);
			removeTask(hashCode());
		}

		/**
		 * Passes the task id, its hashCode, so the listener can tell which download was cancelled.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] FileDownload onCancelled");
			if (mDownloadListener != null) {
				mDownloadListener.onCancelled(hashCode());
			}
			removeTask(hashCode());
		}

	}

	/**
	 * Fetches each URL by sending a body-less POST with JSON headers and saves the response body
	 * to the file at the same index. A status other than 200 raises HttpResponseException for that
	 * URL.
	 */
	private static class DownloadJsonFile extends AsyncTask<Void, Integer, Exception> {

		private String[] mPaths = null;
		private String[] mUrls = null;
		/**
		 * The public downloadJsonFile methods use the constructors that leave this at -1, so their
		 * downloads use the 20 second defaults.
		 */
		private int mSocketTimeout = -1;
		private IAstronDownloadHandler mDownloadListener = null;

		public DownloadJsonFile(String[] urls, String[] paths, int timeout,
				IAstronDownloadHandler downloadListener) {
			this.mPaths = paths;
			this.mUrls = urls;
			mSocketTimeout = timeout;
			this.mDownloadListener = downloadListener;
		}

		public DownloadJsonFile(String[] urls, String[] paths,
				IAstronDownloadHandler downloadListener) {
			this(urls, paths, -1, downloadListener);
		}

		/**
		 * Wraps the single URL and path into one-element arrays, so doInBackground handles one
		 * file and a batch the same way.
		 */
		public DownloadJsonFile(String url, String path, int timeout,
				IAstronDownloadHandler downloadListener) {
			String[] tempUrls = new String[] { url };
			mUrls = tempUrls;
			String[] tempPaths = new String[] { path };
			mPaths = tempPaths;
			mSocketTimeout = timeout;
			this.mDownloadListener = downloadListener;
		}

		public DownloadJsonFile(String url, String path,
				IAstronDownloadHandler downloadListener) {
			this(url, path, -1, downloadListener);
		}

		@Override
		protected void onPreExecute() {
			AstronClientLogger.v("[" + System.currentTimeMillis()
					+ "] JsonDownload onPreExecute");
			super.onPreExecute();
		}

		/**
		 * Reports 0 to onCancelled, where DownloadFile passes its hashCode.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mDownloadListener != null) {
				AstronClientLogger.v("[" + System.currentTimeMillis()
						+ "] JsonDownload onCancelled");
				mDownloadListener.onCancelled(0);
			}
			removeTask(hashCode());
		}

		/**
		 * Each update carries a single value, the percentage of the current file.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (mDownloadListener != null) {
				mDownloadListener.onDownloaded(progress);
			}
		}

		/**
		 * One client and one connection manager serve every URL in the batch, and the manager is
		 * shut down once after the loop.
		 */
		@Override
		protected Exception doInBackground(Void... params) {
			Exception resultEx = null;

			/*
			 * http client init
			 */
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			HttpParams mParams = null;
			HttpClient mHttpClient = null;
			HttpParams params1 = null;
			ClientConnectionManager manager = null;
			mParams = new BasicHttpParams();
			mParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			mParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
					new ConnPerRouteBean(50));
			HttpProtocolParams.setUseExpectContinue(mParams, false);
			HttpProtocolParams.setVersion(mParams, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(mParams,
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(mParams, SOCKET_TIMEOUT);

			manager = new ThreadSafeClientConnManager(mParams, registry);

			mHttpClient = new DefaultHttpClient(manager, mParams);

			params1 = mHttpClient.getParams();
			if (mSocketTimeout > 0) {
				HttpConnectionParams.setConnectionTimeout(params1,
						mSocketTimeout);
				HttpConnectionParams.setSoTimeout(params1, mSocketTimeout);
			} else {
				HttpConnectionParams.setConnectionTimeout(params1,
						CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params1, SOCKET_TIMEOUT);
			}

			InputStream in = null;
			OutputStream out = null;

			int urlLength = mUrls.length;
			for (int index = 0; index < urlLength; index++) {
				// Each URL gets a fresh POST whose only content is the two JSON headers.
				HttpPost httpPost = new HttpPost(mUrls[index]);

				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-Type",
						"application/json;charset=UTF-8");

				try {
					HttpResponse response = mHttpClient.execute(httpPost);
					HttpEntity responseEntity = response.getEntity();
					// Checked before the body is opened, so an error page is never written to the
					// target file.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new HttpResponseException(response.getStatusLine().getStatusCode(),
								response.getStatusLine().getReasonPhrase());
					}

					in = new BufferedInputStream(responseEntity.getContent());
					File file = new File(mPaths[index]);
					out = new FileOutputStream(file);
					byte[] bytes = new byte[SOCKET_BUFFER_SIZE];

					long totalBytesRead = 0;
					int t;

					// The percent uses the entity's declared length. For example, 1024 bytes read
					// of 4096 gives 25; totalBytesRead is long, so the product does not overflow.
					while ((t = in.read(bytes)) != -1) {
						totalBytesRead += t;
						publishProgress((int) (totalBytesRead * 100 / responseEntity
								.getContentLength()));
						out.write(bytes, 0, t);

						if (isCancelled()) {
							break;
						}
					}

					out.flush();
					out.close();
					in.close();
				} catch (Exception e) {
					resultEx = e;
				} finally {
					if (out != null) {
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
							AstronClientLogger.v("", e);
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							AstronClientLogger.v("", e);
						}
					}
				}
			}
			// Only reached after every URL has been tried, because failures are caught inside the
			// loop.
			manager.shutdown();
			return resultEx;
		}

		/**
		 * A non-null result is sent to onFailure, otherwise onDownloadCompleted is called; the
		 * registry entry is removed in both cases.
		 */
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result != null) {
				if (mDownloadListener != null) {
					AstronClientLogger.v("[" + System.currentTimeMillis()
							+ "] JsonDownload onFailure" + result.toString());
					mDownloadListener.onFailure(result);
				}
			} else {
				if (mDownloadListener != null) {
					AstronClientLogger.v("[" + System.currentTimeMillis()
							+ "] JsonDownload onDownloadCompleted");
					mDownloadListener.onDownloadCompleted();
				}
			}
			removeTask(hashCode());
		}

	}

	/**
	 * Reads line by line and appends a newline after each line, so the text always ends with a
	 * newline unless it is empty. A read error is only logged, and the text read so far is
	 * returned. The stream is closed here in all cases.
	 */
	protected static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			AstronClientLogger.v("", e);
		} catch (Exception e) {
			AstronClientLogger.v("", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				AstronClientLogger.v("", e);
			}
		}
		return sb.toString();
	}

	/**
	 * Makes a gzip-encoded response readable by decompressing whenever the content is requested.
	 */
	static class InflatingEntity extends HttpEntityWrapper {
		public InflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			// Each call wraps a fresh stream from the wrapped entity, so every caller reads
			// decompressed bytes from the start of what that stream returns.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// The decompressed size is unknown in advance, so -1 is reported rather than the
			// compressed length.
			return -1;
		}
	}

}
