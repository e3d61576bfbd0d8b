/*
 * Action strings, a PendingIntent request code and a refresh interval used to fetch launcher
 * banner data; the interval field is not final, so other code can reassign it at runtime.
 */
package com.velsanex.atom.store.launcher;

import android.app.AlarmManager;

public class LauncherConstants {
	public static final String ACTION_GET_LAUNCHER_BANNER = "com.velsanex.atom.store.action.ACTION_GET_LAUNCHER_BANNER";
	public static final String ACTION_GET_LAUNCHER_BANNER_COMPLETED = "com.velsanex.atom.store.action.ACTION_GET_LAUNCHER_BANNER_COMPLETED";
	public static final int PENDING_INTENT_GET_LAUNCHER_BANNER_BROADCAST_REQUEST_CODE = 93478312;
	
	/**
	 * 런처 배너 이미지 정보 조회 업데이트 주기. 기본 값은 6시간이다.
	 */
	public static long GET_LAUNCHER_BANNER_UPDATE_MILLIS = 6 * AlarmManager.INTERVAL_HOUR;
}
