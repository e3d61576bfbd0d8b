/*
 * Stand-in for Google Analytics v3's MapBuilder (nothing is sent here): builds a hit as a map from
 * Fields keys to values.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * A screen view; the screen is named with set(Fields.SCREEN_NAME, name).
	 */
	public static MapBuilder createAppView() {
		return new MapBuilder().set(Fields.HIT_TYPE, "appview");
	}

	/**
	 * An event; a null label or value leaves its field out.
	 */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder()
				.set(Fields.HIT_TYPE, "event")
				.set(Fields.EVENT_CATEGORY, category)
				.set(Fields.EVENT_ACTION, action)
				.set(Fields.EVENT_LABEL, label)
				.set(Fields.EVENT_VALUE, value == null ? null : value.toString());
	}

	/**
	 * Sets a field; a null value removes it.
	 */
	public MapBuilder set(String key, String value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
