/*
 * Lists app markets, each with a short initial and a market link or product identifier; the Google
 * Play and Samsung entries embed the package name when the enum loads. currentMarket is fixed to
 * GOOGLE_PLAY.
 */
package com.velsanex.atom.store.common;

import com.velsanex.atom.store.common.util.CommonUtil;

public enum MarketType {
	GOOGLE_PLAY("gp", "market://details?id=" + CommonUtil.getPackageName()),
	TSTORE("ts", "0000385440"),
	OZSTORE("oz", "Q06010711421"),
	OLLEH_MARKET("kt", "A001007;51200015902624"),
	NAVER_STORE("nv", "523336"),
	SAMSUNG_APPS("sa", "samsungapps://ProductDetail/" + CommonUtil.getPackageName());

	private static final MarketType currentMarket = MarketType.GOOGLE_PLAY;

	private String typeInitial;
	private String marketUrl;


	MarketType(final String typeInitial, final String marketUrl) {
		this.typeInitial = typeInitial;
		this.marketUrl = marketUrl;
	}

	public static MarketType getCurrentMarket() {
		return currentMarket;
	}

	public String getTypeInitial() {
		return typeInitial;
	}

	public String getMarketUrl() {
		return marketUrl;
	}
}
