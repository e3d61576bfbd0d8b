/*
 * Stand-in for the resload library's ResourceRequestElement: one URL of a request, with its
 * place in the request and the resource loaded for it.
 */
package lib.resload.core;

public class ResourceRequestElement<T> {
	private final String urlString;
	final int position;
	T resource;

	ResourceRequestElement(String urlString, int position) {
		this.urlString = urlString;
		this.position = position;
	}

	public String getUrlString() {
		return urlString;
	}
}
