/*
 * One content pack in a tag category: its pack id, a total count and a per-type list of
 * TagCategoryContentsInfoContents entries, each starting as null or 0.
 */
package com.velsanex.atom.store.theme.model;

import java.util.List;

public class TagCategoryInfoContents {
	private String contentsPackId;
	private long contentsCount;
	/**
	 * Null until setContentsTypeList runs, so callers must check before iterating.
	 */
	private List<TagCategoryContentsInfoContents> contentsTypeList;
	
	public TagCategoryInfoContents() {
		contentsPackId = null;
		contentsCount = 0;
		contentsTypeList = null;
	}
	
	public String getContentsPackId() {
		return contentsPackId;
	}

	public void setContentsPackId(String contentsPackId) {
		this.contentsPackId = contentsPackId;
	}

	public long getContentsCount() {
		return contentsCount;
	}

	public void setContentsCount(long contentsCount) {
		this.contentsCount = contentsCount;
	}

	public List<TagCategoryContentsInfoContents> getContentsTypeList() {
		return contentsTypeList;
	}

	public void setContentsTypeList(List<TagCategoryContentsInfoContents> contentsTypeList) {
		this.contentsTypeList = contentsTypeList;
	}
}
