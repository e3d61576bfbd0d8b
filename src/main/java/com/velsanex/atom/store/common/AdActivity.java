/*
 * Builds its screen in code, without a layout file: a vertical, centred column holding a banner
 * ad, the question text and a row of two buttons. The first button calls CommonUtil.finishApp; the
 * second only finishes this activity. The ad is requested once the views are in place, and it
 * follows the activity through resume, pause and destroy.
 */
package com.velsanex.atom.store.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseActivity;
import com.velsanex.atom.store.common.network.NetworkConstants;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Exit confirmation that MainActivity opens on back: an ad and a question above two buttons. The
 * first ends the app, the second (or back) returns to the main screen.
 */
public class AdActivity extends BaseActivity {

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(NetworkConstants.AD_UNIT_ID);
		layout.addView(adView);

		TextView message = new TextView(this);
		message.setText(R.string.exit_question);
		message.setGravity(Gravity.CENTER);
		// The 24 is in pixels, not dp, so the gap looks smaller on denser screens.
		message.setPadding(0, 24, 0, 24);
		layout.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		Button exitButton = new Button(this);
		exitButton.setText(R.string.common_0001);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.finishApp(AdActivity.this);
			}
		});
		// A width of 0 with weight 1 on both buttons splits the row into two equal halves.
		buttonLayout.addView(exitButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.common_0002);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttonLayout.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		layout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		// Requested after setContentView, once the ad view is part of the shown layout.
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onPause() {
		// The ad is paused before the super call and resumed after it, in mirror order.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Destroyed before super.onDestroy so the ad is released together with the activity.
		adView.destroy();
		super.onDestroy();
	}
}
