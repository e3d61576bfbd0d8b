/*
 * Stand-in for Google Mobile Ads' AdListener (no ad network here): the callbacks that AdView and
 * InterstitialAd of this stand-in make, all doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
