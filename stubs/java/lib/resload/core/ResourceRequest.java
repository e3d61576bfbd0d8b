/*
 * Stand-in for the resload library's ResourceRequest: a request code and the URLs to load, and
 * the listener that hears how each of them went.
 */
package lib.resload.core;

import java.util.ArrayList;
import java.util.List;

public class ResourceRequest<T> {

	/**
	 * Hears how a request goes, on the looper of the thread that made it. Positions are indexes
	 * into the request's URLs; counts are of the elements done so far, failed ones included.
	 */
	public interface OnResourceReceiveListener<T> {
		public void onElementComplete(T element, int completeCount, int length, int position,
				int requestCode);

		/**
		 * Once every element is done: the resources in URL order, null for a failed element.
		 */
		public void onComplete(List<T> elementList, int requestCode);

		public void onElementFailed(Exception e, int position, int requestCode);

		/**
		 * After each element, whether it loaded or failed.
		 */
		public void onElementProgressUpdate(int completeCount, int length, int position,
				int requestCode);
	}

	final int requestCode;
	final List<ResourceRequestElement<T>> elements = new ArrayList<ResourceRequestElement<T>>();
	OnResourceReceiveListener<T> onResourceReceiveListener;
	/** Elements done so far; touched only on the looper that hears the request. */
	int completeCount;

	public ResourceRequest(int requestCode, String... urlStrings) {
		this.requestCode = requestCode;
		for (int i = 0; i < urlStrings.length; i++) {
			elements.add(new ResourceRequestElement<T>(urlStrings[i], i));
		}
	}

	public void setOnResourceReceiveListener(OnResourceReceiveListener<T> onResourceReceiveListener) {
		this.onResourceReceiveListener = onResourceReceiveListener;
	}
}
