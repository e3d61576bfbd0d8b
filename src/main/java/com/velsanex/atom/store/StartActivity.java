/*
 * Entry activity that forwards to SplashActivity with the linkType and link extras it was launched
 * with, then decides on each later resume whether to finish or relaunch the splash. isStart marks
 * that a resume has already happened, and isRestartStart is set from a restartApp extra in
 * onNewIntent. Both are saved and restored so a recreated activity does not launch the splash
 * again from onCreate.
 */
package com.velsanex.atom.store;

import android.content.Intent;
import android.os.Bundle;

import com.velsanex.atom.store.common.base.BaseActivity;
import com.velsanex.atom.store.splash.SplashActivity;

/**
 * 처음 시작점이 되는 액티비티 입니다.
 * 
 */
public class StartActivity extends BaseActivity {
	private boolean isStart = false;
	private boolean isRestartStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.putExtra("linkType", getIntent().getStringExtra("linkType"));
			intent.putExtra("link", getIntent().getStringExtra("link"));
			startActivity(intent);
		} else {
			isStart = savedInstanceState.getBoolean("isStart");
			isRestartStart = savedInstanceState.getBoolean("isRestartStart");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (isStart) {
			if (isRestartStart) {
				Intent intent = new Intent(this, SplashActivity.class);
				// getIntent() still returns the intent that first launched this activity, because
				// onNewIntent does not replace it.
				intent.putExtra("linkType", getIntent().getStringExtra("linkType"));
				intent.putExtra("link", getIntent().getStringExtra("link"));
				startActivity(intent);
			} else {
				// is already started.
				finish();
			}
		}
		
		isStart = true;
		isRestartStart = false;
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isStart", isStart);
        outState.putBoolean("isRestartStart", isRestartStart);
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isRestartStart = intent.getBooleanExtra("restartApp", false);
    }
}
