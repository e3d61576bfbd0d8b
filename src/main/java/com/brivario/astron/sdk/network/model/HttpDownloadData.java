package com.brivario.astron.sdk.network.model;

/**
 * A download: the url to fetch and the local path to write it to.
 */
public class HttpDownloadData {
	private String url = null;
	private String path = null;

	/**
	 * Nothing is checked here; either value may be null.
	 */
	public HttpDownloadData(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public String getUrl() {
		return this.url;
	}

	public String getPath() {
		return this.path;
	}
}
