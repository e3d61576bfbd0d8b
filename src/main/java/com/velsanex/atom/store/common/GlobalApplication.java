package com.velsanex.atom.store.common;

import android.app.Application;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

/**
 * The app's Application, named in the manifest. Code without a Context of its own (network
 * helper, receivers, link handling, caches) reaches the app through getInstance().
 */
public class GlobalApplication extends Application {

	/**
	 * Static, so it lasts as long as the process, which has one Application.
	 */
	private static GlobalApplication instance = null;

	/**
	 * @return the running Application; null until onCreate has run
	 */
	public static GlobalApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so anything run during the logger setup can already reach getInstance.
		instance = this;

		// StackLog output goes through Logger from here on.
		StackLog.setLogger(new Logger.HiddenStackLog());
	}
}
