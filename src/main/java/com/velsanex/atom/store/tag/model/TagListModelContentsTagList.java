package com.velsanex.atom.store.tag.model;

/**
 * One tag of a tag group: its id, name and how many contents carry it.
 */
public class TagListModelContentsTagList {

	/**
	 * -1, null and 0 mark fields never filled; there are no setters.
	 */
	private long tagId = -1;
	private String tagName = null;
	private long contentsCount = 0;

	public long getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public long getContentsCount() {
		return contentsCount;
	}
}
