/*
 * Holds one tag group for a tag list: its id, its name, its tags and whether it is shown expanded.
 */
package com.velsanex.atom.store.tag.model;

import java.util.List;

public class TagListModelContents {

	/**
	 * The id starts at -1 and the other fields at null or false until a setter runs; getTagList
	 * returns the stored list itself, not a copy.
	 */
	private long tagGroupId = -1;
	private String tagName = null;
	private List<TagListModelContentsTagList> tagList = null;
	private boolean isExpand = false;

	public long getTagGroupId() {
		return tagGroupId;
	}

	public void setTagGroupId(long tagGroupId) {
		this.tagGroupId = tagGroupId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public List<TagListModelContentsTagList> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagListModelContentsTagList> tagList) {
		this.tagList = tagList;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
