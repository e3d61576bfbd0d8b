package com.velsanex.atom.store.setting.model;

/**
 * 공지사항 상세정보 Model
 */
public class NoticeChildModel {

	/**
	 * -1 and null mark fields never filled; there are no setters.
	 */
	private int idx = -1;
	private String text = null;

	public int getIdx() {
		return idx;
	}

	/**
	 * @return 공지사항 내용
	 */
	public String getText() {
		return text;
	}
}
