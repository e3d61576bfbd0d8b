/*
 * Stand-in for Google Analytics v3's EasyTracker: it sends nothing and keeps every hit in the
 * order given, for a run to read through getSentHits.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;

	private final Context context;
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	private EasyTracker(Context context) {
		this.context = context;
	}

	/**
	 * One tracker per application.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Another application context replaces the tracker and its kept hits; the library keeps
		// its first tracker.
		if (instance == null || instance.context != app) {
			instance = new EasyTracker(app);
		}
		return instance;
	}

	/**
	 * Keeps a copy of the hit.
	 */
	public synchronized void send(Map<String, String> params) {
		sentHits.add(new HashMap<String, String>(params));
	}

	/**
	 * Records a screen view named after the activity's class.
	 */
	public void activityStart(Activity activity) {
		send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, activity.getClass().getName()).build());
	}

	/**
	 * Hits are kept rather than dispatched, so there is nothing to flush when an activity stops.
	 */
	public void activityStop(Activity activity) {
	}

	/**
	 * The hits sent so far, oldest first.
	 */
	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(sentHits);
	}
}
