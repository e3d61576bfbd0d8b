/*
 * Stand-in for the resload library's Resourceable: what turns one element of a request, named by
 * its URL, into a resource.
 */
package lib.resload.core;

public interface Resourceable<T> {
	/**
	 * Loads the element's resource; runs on a loader thread. A null result or an exception counts
	 * as a failed element.
	 *
	 * @param isRequestLoop true while the request that the element belongs to is being run
	 */
	public T getResource(ResourceRequestElement<T> requestElement, Boolean isRequestLoop)
			throws Exception;
}
