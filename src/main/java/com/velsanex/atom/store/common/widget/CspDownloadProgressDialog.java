/*
 * A dialog that downloads a URL into a folder on external storage on a daemon thread, shows
 * percentage and byte counts, and opens the file with an ACTION_VIEW intent when its extension is
 * apk. startDownload() shows the dialog before starting DownloadRunnable, so onCreate has bound
 * the progress views before any progress arrives. The worker never touches views: it posts
 * Messages with what 0 to handler, where arg1 from 0 to 100 is a percentage and arg2 is the bytes
 * written. An arg1 above 100 dismisses the dialog, and 500 also shows an error alert.
 */
package com.velsanex.atom.store.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class CspDownloadProgressDialog extends AlertDialog {
	
	/**
	 * Folder under the external storage root where downloaded files are written.
	 */
	private static final String THEME_PATH = "/.csp";
	
	private static DownloadRunnable downloadRunnable = null;
	
	private Context context = null;
	private String downloadUrl = null;
	private String title = null;
	private String message = null;
	private ProgressBar progressBar = null;
	private TextView downloadPercentView = null;
	private TextView downloadSizeView = null;
	/**
	 * Set from the worker thread to the server's content length, which is -1 when the length is
	 * unknown.
	 */
	private int maxSize = 0;
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the dialog, which must therefore have one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// For example, 45 updates the bar to 45 percent, 200 closes the dialog silently,
				// and 500 closes it and shows the error alert.
				if (msg.arg1 <= 100) {
					CspDownloadProgressDialog.this.setProgress(msg.arg1);
					CspDownloadProgressDialog.this.setProgressDownloadSize(msg.arg2);
				} else {
					CspDownloadProgressDialog.this.dismiss();
					
					if (msg.arg1 == 500) {
						// The positive button's listener does nothing, so tapping it only closes
						// the alert.
						new CspAlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.download_0005))
						.setPositiveButton(R.string.common_0001, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
						.show();
					}
				}
			}
		}
	};
	
	public CspDownloadProgressDialog(Context context, int theme, final String downloadUrl) {
		super(context, theme);
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.init();
	}

	public CspDownloadProgressDialog(Context context, final String downloadUrl) {
		super(context);
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.init();
	}
	
	private void init() {
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every view id looked up below, or the casts and later setters
        // fail.
        setContentView(R.layout.custom_download_alert_dialog);
        
		((TextView) findViewById(R.id.alert_dialog_title_textview)).setText(title);
        ((TextView) findViewById(R.id.alert_dialog_message_textview)).setText(message);
        
        progressBar = (ProgressBar) findViewById(R.id.progress);
        downloadPercentView = (TextView) findViewById(R.id.progress_percent);
        downloadSizeView = (TextView) findViewById(R.id.progress_number);
    }
    
    public String getDownloadUrl() {
    	return downloadUrl;
    }
    
    public void setDownloadUrl(final String downloadUrl) {
    	this.downloadUrl = downloadUrl;
    }

    @Override
	public void setTitle(CharSequence title) {
    	super.setTitle(title);
    	// Cached for onCreate, which copies it into the custom title view only once, so calls
    	// after the first show do not change that view.
    	this.title = title.toString();
    }
    
    @Override
	public void setTitle(int titleId) {
    	super.setTitle(titleId);
    	this.title = context.getString(titleId);
    }
    
    @Override
	public void setMessage(CharSequence message) {
    	super.setMessage(message);
    	this.message = message.toString();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The percentage is substituted into a string resource, for example 45 when the bar is at
        // 45.
        downloadPercentView.setText(String.format(context.getString(R.string.download_0003), progress));
    }
    
    public void setProgressDownloadSize(int size) {
        // Shows bytes written next to maxSize, for example 20480 and 102400, or -1 as the total
        // when the length is unknown.
        downloadSizeView.setText(String.format(context.getString(R.string.download_0004), size, getMaxSize()));
    }
    
    public int getMaxSize() {
    	return this.maxSize;
    }
    
    public void setMaxSize(int maxSize) {
    	this.maxSize = maxSize;
    }
    
    public void startDownload() {
    	try {
    		// The title is set before show() so onCreate picks it up, and the dialog cannot be
    		// cancelled while the worker runs.
    		setTitle(R.string.download_0001);
    		setCancelable(false);
	    	show();
	    	// Called after show() because progressBar stays null until onCreate has run.
	    	setProgress(0);
	    	
	    	downloadRunnable = new DownloadRunnable(downloadUrl, handler);
			Thread thread = new Thread(downloadRunnable);
			// As a daemon thread it does not keep the process alive on its own.
			thread.setDaemon(true);
			thread.start();
    	} catch (Exception e) {
    		Logger.e(e.toString());
    	}
    }
    
	public class DownloadRunnable implements Runnable {
		private String downloadURL = null;
		private Handler handler = null;
		
		public DownloadRunnable(final String downloadURL, final Handler handler) {
			this.downloadURL = downloadURL;
			this.handler = handler;
		}
		
		@Override
		public void run() {
			OutputStream out = null;
			InputStream in = null;
			Message msg = null;
			String filePathStr = THEME_PATH;
			File filePath = null;

			filePath = new File(Environment.getExternalStorageDirectory(), filePathStr);
		      
			if (!filePath.exists()) {
				filePath.mkdirs();
			}

			int index = downloadURL.lastIndexOf('/');
			// Takes everything after the last slash, so a URL path ending in files/app.apk saves
			// as app.apk, and a URL without a slash is used whole.
			String fileName = downloadURL.substring(index + 1);
			File file = new File(Environment.getExternalStorageDirectory() + filePathStr, fileName);

			try {
				URL url = new URL(downloadURL);
				// The output file is opened before connecting, so it exists as an empty file even
				// when the connection then fails.
				out = new BufferedOutputStream(new FileOutputStream(file));
				
				URLConnection conn = url.openConnection();
				in = conn.getInputStream();
				
				int apkFileSize = conn.getContentLength();
				CspDownloadProgressDialog.this.setMaxSize(apkFileSize);
				
				byte[] buffer = new byte[1024];
				long numWritten = 0;
				int numRead = 0;
				int i = 0;
				
				while ((numRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, numRead);
					numWritten += numRead;
					
					// report progress every 20 chunks
					if(i % 20 == 0) {
						// numWritten is a long so multiplying by 100 cannot overflow; for 51200 of
						// 102400 bytes this gives 50.
						int progress = apkFileSize > 0 ? (int) (numWritten * 100 / apkFileSize) : 0;
						msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = progress;
						msg.arg2 = (int) numWritten;
						handler.sendMessage(msg);
						Logger.d("Progress : " + progress);
					}
					
					i++;
				}
				
				// Sent after the loop so the bar ends at 100 even when the length was unknown and
				// progress stayed at 0.
				msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = 100;
				msg.arg2 = (int) numWritten;
				handler.sendMessage(msg);
				
				/* start install */
				try {
					String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);

					// Only apk files are opened; any other file stays in the folder and the dialog
					// simply closes with code 200.
					if (extension.equals("APK") || extension.equalsIgnoreCase("apk")) {
						String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), mimetype);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					Logger.e(e.toString());
					// reported like a failed download
					throw e;
				}
				

				// An arg1 of 200 is above 100, so the handler dismisses the dialog without an
				// alert.
				msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = 200;
				handler.sendMessage(msg);
			} catch(Exception e) {
				// Any failure in connecting, reading, writing or starting the installer ends here
				// and shows the error alert.
				msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = 500;
				handler.sendMessage(msg);
				Logger.e(e.toString());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					Logger.e(e.toString());
					// A failure while closing sends 500 even after a success, so a 200 can be
					// followed by the error alert.
					msg = Message.obtain();
					msg.what = 0;
					msg.arg1 = 500;
					handler.sendMessage(msg);
					Logger.e(e.toString());
				}
			}
		}
	}
}
