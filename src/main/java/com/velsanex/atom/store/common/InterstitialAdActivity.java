package com.velsanex.atom.store.common;

import android.os.Bundle;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseActivity;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad, then sends the user to the market page for the theme passed in the
 * intent.
 */
public class InterstitialAdActivity extends BaseActivity {

	private String themeMarketUrl = null;
	private String themeName = null;

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial_ad);

		themeMarketUrl = getIntent().getStringExtra("themeMarketUrl");
		themeName = getIntent().getStringExtra("themeName");

		// Without a market URL there is nothing to open afterwards, so the activity closes at
		// once.
		if (!StringUtil.isNullSpace(themeMarketUrl)) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The ad is shown as soon as it loads, unless the user has already left (finish
					// has opened the market). Closing the ad or a load failure both end in finish,
					// so the market is opened either way, once.
					if (!isFinishing()) {
						interstitialAd.show();
					}
				}

				@Override
				public void onAdClosed() {
					finish();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					finish();
				}
			});

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Opening the market is done in finish so that every exit path reaches the market page,
		// including the early close where the URL is blank.
		if (!StringUtil.isNullSpace(themeMarketUrl)) {
			CommonUtil.goMarket(this, themeMarketUrl, themeName);
		}

		super.finish();
	}
}
