/*
 * Holds one help-menu group, with an index that defaults to -1, a null title and its child entries
 * in a list that starts empty and is never null.
 */
package com.velsanex.atom.store.setting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 도움말 메뉴 그룹 Model
 */
public class HelpMainMenuGroupModel {

	private int idx = -1;
	private String title = null;
	private List<HelpMainMenuChildModel> helpMainMenuChildModelList = new ArrayList<HelpMainMenuChildModel>();

	public int getIdx() {
		return idx;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the group's own list, not a copy, so entries a caller adds or removes change this
	 * group.
	 */
	public List<HelpMainMenuChildModel> getHelpMainMenuChildModelList() {
		return helpMainMenuChildModelList;
	}
}
