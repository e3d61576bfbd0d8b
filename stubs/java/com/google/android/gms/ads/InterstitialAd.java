/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no ad network here): loadAd reports a loaded ad
 * on the main looper, and show, having no ad to put on screen, reports it closed at once, so the
 * screen goes on as after a real ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * There is no ad network to ask for the unit, so the id is not kept.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Loads with no ad unit id set, where the library throws.
	 */
	public void loadAd(AdRequest adRequest) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Shows a loaded ad, which here closes at once: the listener's onAdClosed is posted on the main
	 * looper. Does nothing before an ad has loaded; an ad is shown once.
	 */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
	}
}
