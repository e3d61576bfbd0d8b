package com.brivario.astron.sdk.network.model;

import java.util.List;

/**
 * A post request: the url and the items of its body.
 */
public class HttpRequestData {
	private String url = null;
	private List<HttpPostItemType> items = null;

	/**
	 * The list is kept as given, not copied, so later changes to it show in getItems.
	 */
	public HttpRequestData(String url, List<HttpPostItemType> items) {
		this.url = url;
		this.items = items;
	}

	public String getUrl() {
		return this.url;
	}

	public List<HttpPostItemType> getItems() {
		return this.items;
	}
}
