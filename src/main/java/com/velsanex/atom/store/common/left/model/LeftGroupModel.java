/*
 * A left-menu group holding an index, an icon resource, a title and its child items. getChildList
 * returns the live list, so callers add children through it.
 */
package com.velsanex.atom.store.common.left.model;

import java.util.ArrayList;

/**
 * 왼쪽 메뉴 그룹 Model
 */
public class LeftGroupModel {

	private long idx = -1;
	private int thumbRes = 0;
	private String title = null;
	private ArrayList<LeftChildModel> childList = new ArrayList<LeftChildModel>();

	public long getIdx() {
		return idx;
	}

	/**
	 * @return 그룹 아이콘 drawable 리소스 ID
	 */
	public int getThumbRes() {
		return thumbRes;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<LeftChildModel> getChildList() {
		return childList;
	}
}
