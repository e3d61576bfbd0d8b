package com.velsanex.atom.store.theme.model;

/**
 * 테마 태그 Model: a tag with the contents count of its contents type.
 */
public class ThemeTagListChildModel {

	/**
	 * idx -1, title null and count 0 mark fields never filled; there are no setters.
	 */
	private long idx = -1;
	private String title = null;
	private long contentsTypeContentsCount = 0;

	public long getIdx() {
		return idx;
	}

	public String getTitle() {
		return title;
	}

	public long getContentsTypeContentsCount() {
		return contentsTypeContentsCount;
	}
}
