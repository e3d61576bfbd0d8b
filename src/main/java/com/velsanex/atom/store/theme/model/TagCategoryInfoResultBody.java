/*
 * Top-level result body wrapping the list of TagCategoryInfoContents packs; the list is null until
 * setContentsPackList is called.
 */
package com.velsanex.atom.store.theme.model;

import java.util.List;

public class TagCategoryInfoResultBody {
	private List<TagCategoryInfoContents> contentsPackList;
	
	public TagCategoryInfoResultBody() {
		contentsPackList = null;
	}
	
	public List<TagCategoryInfoContents> getContentsPackList() {
		return contentsPackList;
	}
	
	public void setContentsPackList(List<TagCategoryInfoContents> contentsPackList) {
		this.contentsPackList = contentsPackList;
	}
}
