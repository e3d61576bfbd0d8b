package com.velsanex.atom.store.common.util;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.brivario.astron.sdk.services.statistics.StatisticsTracker;
import com.velsanex.atom.store.common.network.NetworkConstants;

import java.util.Hashtable;

/**
 * Wraps Astron and Google Analytics calls; every failure is swallowed so statistics never break
 * the calling screen.
 */
public class StatisticsUtil {
	
	private static final String ASTRON_STATISTICS_APP_ID = "YOUR_ASTRON_APP_ID"; 
	private static final String ASTRON_STATISTICS_APP_KEY = NetworkConstants.SECURE_KEY;
	private static final String ASTRON_STATISTICS_APP_SECRET_KEY = NetworkConstants.SERVICE_ID;
	
	/**
	 * Maps a targetType to an Astron action log ID; targetTypes not listed here are sent only to
	 * Google.
	 */
	private static Hashtable<String,String> actionLogId = new Hashtable<String,String>();
	
	static {
		actionLogId.put("Main Promotion", "530312e3e4b03e75e93f4049"); //메인 버튼
	}
	
	
	/**
	 * 유저의 사용시간 계정 관련 로그를 수집한다.
	 * @param activity
	 */
	public static void activityStart(Activity activity) {
		
		try {
			String authToken = SharedPreferencesUtil.getAuthToken(activity);
			
			// Astron tracking needs an auth token, so it is skipped when there is none. Google
			// tracking still runs in activityStart and activityStop.
			if (!StringUtil.isNullSpace(authToken)) {
				StatisticsTracker.getInstance(authToken, ASTRON_STATISTICS_APP_KEY, ASTRON_STATISTICS_APP_SECRET_KEY).startSession(activity, ASTRON_STATISTICS_APP_ID);
			}
			
			// Called after Astron inside the same try, so an Astron exception also skips the
			// Google call.
			EasyTracker.getInstance(activity).activityStart(activity);
		} catch (Exception e) {
			// 통계 수집 실패는 무시한다.
		}
	}
	
	/**
	 * 유저의 사용시간 계정 관련 로그를 수집한다.
	 * @param activity
	 */
	public static void activityStop(Activity activity) {
		
		try {
			String authToken = SharedPreferencesUtil.getAuthToken(activity);
			
			if (!StringUtil.isNullSpace(authToken)) {
				StatisticsTracker.getInstance(authToken, ASTRON_STATISTICS_APP_KEY, ASTRON_STATISTICS_APP_SECRET_KEY).stopSession(activity, ASTRON_STATISTICS_APP_ID);
			}
			
			EasyTracker.getInstance(activity).activityStop(activity);
		} catch (Exception e) {
			// 통계 수집 실패는 무시한다.
		}
	}
	
	/**
	 * Astron 통계 실행 로그를 보낸다.
	 * @param activity
	 */
	public static void sendExecuteLog(Activity activity) {
		
		try {
			String authToken = SharedPreferencesUtil.getAuthToken(activity);
			
			if (!StringUtil.isNullSpace(authToken)) {
				// Astron only; nothing is sent to Google from this method.
				StatisticsTracker.getInstance(authToken, ASTRON_STATISTICS_APP_KEY, ASTRON_STATISTICS_APP_SECRET_KEY).sendExecuteLog(activity, ASTRON_STATISTICS_APP_ID);
			}
		} catch (Exception e) {
			// 통계 수집 실패는 무시한다.
		}
	}
	
	/**
	 * Google 실시간 통계 스크린 수집한다.
	 * @param activity
	 */
	public static void sendAppView(Activity activity, String screenName) {
		
		try {
			EasyTracker.getInstance(activity).send(MapBuilder
				    .createAppView()
				    .set(Fields.SCREEN_NAME, screenName)
				    .build());
		} catch (Exception e) {
			// 통계 수집 실패는 무시한다.
		}
	}
	
	/**
	 * 유저 액션 로그를 수집한다.
	 * @param activity
	 * @param targetType : actionLogId key 값
	 * @param actionType
	 * @param target
	 * @param actionValue
	 */
	public static void sendActionLog(Activity activity, String targetType, String actionType, String target, long actionValue) {
		
		try {
			String authToken = SharedPreferencesUtil.getAuthToken(activity);
			
			if (!StringUtil.isNullSpace(authToken)) {
				// targetType is used both as the lookup key here and as the Google event category
				// below.
				String astronActionLogId = StatisticsUtil.actionLogId.get(targetType);
				
				if (!StringUtil.isNullSpace(astronActionLogId)) {
					StatisticsTracker.getInstance(authToken, ASTRON_STATISTICS_APP_KEY, ASTRON_STATISTICS_APP_SECRET_KEY).sendActionLog(activity, actionType, astronActionLogId, target, actionValue);
				}
			}
			
			// Sent even without a token or a mapped ID; it is skipped only when an earlier call
			// throws.
			EasyTracker.getInstance(activity).send(MapBuilder
				      .createEvent(targetType, actionType , target, actionValue)  
				      .build() );
		} catch (Exception e) {
			// 통계 수집 실패는 무시한다.
		}
	}
	
	/*
	 * 유저 액션 이벤트를 구글로 수집한다.
	 * 
	 * @param context 
	 * @param category 유저가 액션을 취한 대상 정보
	 * @param action  유저가 취한 액션
	 * @param label  이벤트 라벨
	 * @param value (Optional) Value associated with the event. If your event doesn't have a numeric value to associate, you can omit this parameter.
	 */
	
	public static void sendGoogleActionLog(Context context, String category, String action , String label, long value){
		try{
			EasyTracker.getInstance(context).send(MapBuilder 
				      .createEvent(category, action , label, value)  
				      .build() );
		} catch (Exception e) {
			// 통계 수집 실패는 무시한다.
		}
 	}
}
