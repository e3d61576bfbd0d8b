/*
 * Selection model carrying a theme id, null until set, whose results come back as a CommonCursor
 * through the selection listener.
 */
package com.velsanex.atom.store.common.database.model.wish;

import com.velsanex.atom.store.common.database.model.CommonDBModelBase;

public class SelectDBWishModel extends CommonDBModelBase {
	private String themeId = null;
	
	public SelectDBWishModel(OnDBSelectionListener onSelectListener) {
		super(onSelectListener);
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
}
