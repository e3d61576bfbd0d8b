/*
 * Nothing in this class sets its fields, so idx starts at -1 and title starts at null.
 */
package com.velsanex.atom.store.common.left.model;

/**
 * 왼쪽 메뉴 하위항목 Model
 */
public class LeftChildModel {

	private long idx = -1;
	private String title = null;

	public long getIdx() {
		return idx;
	}

	public String getTitle() {
		return title;
	}
}
