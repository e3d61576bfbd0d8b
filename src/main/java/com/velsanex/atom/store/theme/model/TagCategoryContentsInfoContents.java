/*
 * One content type's entry in a tag category: a type id and a count of its contents, defaulting to
 * null and 0 until the setters run.
 */
package com.velsanex.atom.store.theme.model;

public class TagCategoryContentsInfoContents {
	private String contentsTypeId;
	private long contentsCount;
	
	public TagCategoryContentsInfoContents() {
		contentsTypeId = null;
		contentsCount = 0;
	}
	
	public String getContentsTypeId() {
		return contentsTypeId;
	}

	public void setContentsTypeId(String contentsTypeId) {
		this.contentsTypeId = contentsTypeId;
	}

	public long getContentsCount() {
		return contentsCount;
	}

	public void setContentsCount(long contentsCount) {
		this.contentsCount = contentsCount;
	}
}
