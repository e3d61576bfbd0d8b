/*
 * Stand-in for Google Mobile Ads' AdView (no ad network here): a plain grey box of the ad size
 * whose loadAd reports a loaded ad to the listener on the main looper, so the screens show it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Defaults to a banner; the library throws on loadAd until setAdSize and setAdUnitId are
	 * called.
	 */
	private AdSize adSize = AdSize.BANNER;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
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
	 * Calls the listener's onAdLoaded on the main looper, unless the view is destroyed by then.
	 */
	public void loadAd(AdRequest adRequest) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Nothing is loading or refreshing, so there is nothing to pause or resume.
	 */
	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Drops the listener, so no callback reaches a finished screen.
	 */
	public void destroy() {
		adListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}
}
