/*
 * Stand-in for the resload library's ResourceLoader: runs each element of a request on a shared
 * thread pool through a Resourceable, and reports each result, and the whole request, to the
 * request's listener on the looper of the thread that made the request.
 */
package lib.resload.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class ResourceLoader<T> {
	private static final ThreadPoolExecutor threadPool = new ThreadPoolBuilder().create();

	private final Resourceable<T> resourceable;

	public ResourceLoader(Resourceable<T> resourceable) {
		this.resourceable = resourceable;
	}

	/**
	 * Loads every element of the request in the background. The listener is called on the looper
	 * of the calling thread, or on the main looper when that thread has none.
	 */
	public void requestResource(final ResourceRequest<T> request) {
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		request.completeCount = 0;

		for (final ResourceRequestElement<T> element : request.elements) {
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					Exception error = null;
					try {
						element.resource = resourceable.getResource(element, Boolean.TRUE);
						if (element.resource == null) {
							error = new IOException("no resource from " + element.getUrlString());
						}
					} catch (Exception e) {
						error = e;
					}

					final Exception failure = error;
					handler.post(new Runnable() {
						@Override
						public void run() {
							deliver(request, element, failure);
						}
					});
				}
			});
		}
	}

	private void deliver(ResourceRequest<T> request, ResourceRequestElement<T> element,
			Exception failure) {
		ResourceRequest.OnResourceReceiveListener<T> listener = request.onResourceReceiveListener;
		int length = request.elements.size();
		int completeCount = ++request.completeCount;
		if (listener == null) {
			return;
		}

		if (failure != null) {
			listener.onElementFailed(failure, element.position, request.requestCode);
		} else {
			listener.onElementComplete(element.resource, completeCount, length, element.position,
					request.requestCode);
		}
		listener.onElementProgressUpdate(completeCount, length, element.position, request.requestCode);

		if (completeCount == length) {
			List<T> elementList = new ArrayList<T>();
			for (ResourceRequestElement<T> each : request.elements) {
				elementList.add(each.resource);
			}
			listener.onComplete(elementList, request.requestCode);
		}
	}
}
