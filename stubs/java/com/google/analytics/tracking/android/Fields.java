/*
 * Stand-in for Google Analytics v3's Fields (nothing is sent here): the keys of the hit maps that
 * MapBuilder builds.
 */
package com.google.analytics.tracking.android;

/**
 * The library's keys start with "&".
 */
public final class Fields {
	/** The kind of hit: "appview" or "event". */
	public static final String HIT_TYPE = "t";
	public static final String SCREEN_NAME = "cd";
	public static final String EVENT_CATEGORY = "ec";
	public static final String EVENT_ACTION = "ea";
	public static final String EVENT_LABEL = "el";
	public static final String EVENT_VALUE = "ev";

	private Fields() {
	}
}
