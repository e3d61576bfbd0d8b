package com.velsanex.atom.store.theme.model;

import java.util.ArrayList;

/**
 * 테마 태그 그룹 Model: a category with its contents count and its tags.
 */
public class ThemeTagListGroupModel {

	private long idx = -1;
	private String title = null;
	private long categoryContentsCount = 0;
	/**
	 * childList starts empty, never null. getChildList hands out this same list, so adding to it
	 * changes the model.
	 */
	private ArrayList<ThemeTagListChildModel> childList = new ArrayList<ThemeTagListChildModel>();

	public long getIdx() {
		return idx;
	}

	public String getTitle() {
		return title;
	}

	public long getCategoryContentsCount() {
		return categoryContentsCount;
	}

	public ArrayList<ThemeTagListChildModel> getChildList() {
		return childList;
	}
}
