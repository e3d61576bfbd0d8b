/*
 * Holds one help-menu child entry, with an index that defaults to -1 and a title that defaults to
 * null, both read-only here.
 */
package com.velsanex.atom.store.setting.model;

/**
 * 도움말 메뉴 하위항목 Model
 */
public class HelpMainMenuChildModel {

	private int idx = -1;
	private String title = null;

	public int getIdx() {
		return idx;
	}

	public String getTitle() {
		return title;
	}
}
