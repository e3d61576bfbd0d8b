/*
 * A mutable holder for one wish-list theme entry. The constructor sets only the four theme text
 * fields. All other fields keep a sentinel until their setter runs: -1 for the ints and null for
 * the strings. Each getter returns the stored value unchanged, with no validation or conversion.
 */
package com.velsanex.atom.store.wish.model;

public class WishListModel {

	/**
	 * -1 until setIdx runs, which lets callers tell an unassigned index from a real one.
	 */
	private int idx = -1;

	private String themeId = null;
	private String themeCategory = null;
	private String themeTitle = null;
	/**
	 * The price is kept as the String it was given; it is never parsed.
	 */
	private String themePrice = null;

	private String themeThumnailPath = null;// 썸네일이미지 경로.

	/**
	 * ranking and newBadge both start at -1, so a value of -1 means the setter was never called.
	 */
	private int ranking = -1;
	private int newBadge = -1;

	/**
	 * containerPackageName and contentPackageName stay null unless set, since the constructor does
	 * not take them.
	 */
	private String containerPackageName = null;
	private String contentPackageName = null;
	/**
	 * Starts at -1, so a model built only through the constructor reports versionCode -1.
	 */
	private int versionCode = -1;

	/**
	 * Accepts null for any argument and stores each one as given.
	 */
	public WishListModel(final String themeId, final String themeCategory,
			final String themeTitle, final String themePrice) {
		this.themeId = themeId;
		this.themeCategory = themeCategory;
		this.themeTitle = themeTitle;
		this.themePrice = themePrice;
	}

	public String getThemeId() {
		return this.themeId;
	}

	public void setThemeId(final String themeId) {
		this.themeId = themeId;
	}

	public String getThemeCategory() {
		return this.themeCategory;
	}

	public void setThemeCategory(final String themeCategory) {
		this.themeCategory = themeCategory;
	}

	public String getThemeTitle() {
		return this.themeTitle;
	}

	public void setThemeTitle(final String themeTitle) {
		this.themeTitle = themeTitle;
	}

	public String getThemePrice() {
		return this.themePrice;
	}

	public void setThemePrice(final String themePrice) {
		this.themePrice = themePrice;
	}

	public int getIdx() {
		return this.idx;
	}

	public void setIdx(final int idx) {
		this.idx = idx;
	}

	public String getThemeThumnailPath() {
		return this.themeThumnailPath;
	}

	public void setThemeThumnailPath(final String themeThumnailPath) {
		this.themeThumnailPath = themeThumnailPath;
	}

	public int getRanking() {
		return this.ranking;
	}

	public void setRanking(final int ranking) {
		this.ranking = ranking;
	}

	public int getNewBadge() {
		return this.newBadge;
	}

	public void setNewBadge(final int newBadge) {
		this.newBadge = newBadge;
	}

	public String getContainerPackageName() {
		return this.containerPackageName;
	}

	public void setContainerPackageName(final String containerPackageName) {
		this.containerPackageName = containerPackageName;
	}

	public String getContentPackageName() {
		return this.contentPackageName;
	}

	public void setContentPackageName(final String contentPackageName) {
		this.contentPackageName = contentPackageName;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(final int versionCode) {
		this.versionCode = versionCode;
	}

}
