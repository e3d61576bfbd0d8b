/*
 * Reads and writes app settings and login state in one private SharedPreferences file:
 * mobile-network use, auth token, login id and name, a set of push times, and the notification and
 * push-agree flags. Each getter returns a fixed default when the context is null or the key is
 * unset. Each setter stages one value and writes it synchronously with commit. LoginUtil builds
 * its login state on the id and name stored here, StatisticsUtil reads the auth token, and clear
 * wipes every key in the file at once.
 */
package com.velsanex.atom.store.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtil {
	
	/**
	 * Every method opens this one file by name; renaming it leaves earlier stored values behind in
	 * the old file.
	 */
	private static final String SHAREDMEMORY_KEY = "ATOM_STORE";
	/**
	 * Changing any key string leaves values saved under the old key unreadable, so the getters
	 * fall back to their defaults.
	 */
	private static final String SHAREDMEMORY_NOTI_SET = "NOTIFICATION_SET_2";
	private static final String SHAREDMEMORY_AUTH_TOKEN = "AUTH_TOKEN";
	private static final String SHAREDMEMORY_PUSH_TIME_ARRAY = "PUSH_TIME_ARRAY";
	private static final String SHAREDMEMORY_PUSH_AGREE = "PUSH_AGREE";
	private static final String SHAREDMEMORY_USE_MOBILE_NETWORK = "USE_MOBILE";
	
	/**
	 * 환경설정값 초기화
	 * @param context
	 */
	public static void clear(Context context) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit=pref.edit();
			// clear removes every key in the file, including the login id, name and auth token,
			// not only the settings; commit writes synchronously before returning.
			edit.clear();
			edit.commit();
		}
	}
	
	/**
	 * 모바일 망 사용 여부를 가져온다.
	 * default = false
	 * @param context
	 * @return
	 */
	public static boolean isUseMobileNetwork(Context context) {
		boolean ret =false;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, Context.MODE_PRIVATE);
			// false is both the null-context result and the default for an unset key.
			ret = pref.getBoolean(SHAREDMEMORY_USE_MOBILE_NETWORK, ret);
		}
		
		return ret;
	}
	
	/**
	 * 모바일 망 사용을 설정한다.
	 * @param context
	 * @param isUseMobile
	 */
	public static void setUseMobileNetwork(Context context, boolean isUseMobile) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean(SHAREDMEMORY_USE_MOBILE_NETWORK, isUseMobile);
			edit.commit();
		}
	}
	
	/**
	 * 엑세스 토큰을 가져온다.
	 * @param context
	 * @return
	 */
	public static String getAuthToken(Context context) {
		String ret = null;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);
			// Yields null when no token is stored; StatisticsUtil checks this with isNullSpace and
			// skips its Astron calls in that case.
			ret = pref.getString(SHAREDMEMORY_AUTH_TOKEN, null);
		}
		
		return ret;
	}
	
	public static void setAuthToken(Context context, String authToken) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit=pref.edit();
			edit.putString(SHAREDMEMORY_AUTH_TOKEN, authToken);
			edit.commit();
		}
	}
	
	/**
	 * 로그인한 사용자 아이디를 가져온다.
	 * @param context
	 * @return
	 */
	public static String getLoginId(Context context) {
		String ret = null;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);
			// The key is a literal rather than a constant, so setLoginId must use exactly the same
			// string.
			ret = pref.getString("loginId", null);
		}
		
		return ret;
	}
	
	public static void setLoginId(Context context, String loginId) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit=pref.edit();
			// Passing null, as LoginUtil.logout does, removes the key, so getLoginId then returns
			// null and LoginUtil.isLogin reports false.
			edit.putString("loginId", loginId);
			edit.commit();
		}
	}
	
	/**
	 * 로그인한 사용자명을 가져온다.
	 * @param context
	 * @return
	 */
	public static String getLoginName(Context context) {
		String ret = null;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);
			ret = pref.getString("loginName", null);
		}
		
		return ret;
	}
	
	public static void setLoginName(Context context, String loginName) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit=pref.edit();
			edit.putString("loginName", loginName);
			edit.commit();
		}
	}
	
	/**
	 * PUSH_TIME_ARRAY
	 * @param context
	 * @return
	 */
	public static Set<String> getPushTimeArray(Context context){
		Set<String> ret = null;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			// An unset key gives a fresh empty set, not null; null comes only from a null context.
			// The set returned by getStringSet must not be changed in place, so copy it before
			// editing and store the copy with setPushTimeArray.
			ret = pref.getStringSet(SHAREDMEMORY_PUSH_TIME_ARRAY, new HashSet<String>());
		}
		
		return  ret;
	}
	
	public static void setPushTimeArray(Context context, Set<String> set){
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit=pref.edit();
			// A null set removes the key, the same as removePushTimeArray.
			edit.putStringSet(SHAREDMEMORY_PUSH_TIME_ARRAY, set);
			edit.commit();
		}
	}
	
	public static void removePushTimeArray(Context context){
		SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
		SharedPreferences.Editor edit=pref.edit();
		// After removal, getPushTimeArray returns an empty set again.
		edit.remove(SHAREDMEMORY_PUSH_TIME_ARRAY);
		edit.commit();
	}
	
	/**
	 * PUSH
	 * @param context
	 * @return
	 */	
	public static boolean getNotification(Context context) {
		boolean ret = true;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			// An unset key reads as false here, while a null context skips this line and returns
			// the initial true.
			ret = pref.getBoolean(SHAREDMEMORY_NOTI_SET, false);
		}
		
		return ret;
	}
	
	public static void setNotification(Context context, boolean notiSet) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor edit=pref.edit();
			edit.putBoolean(SHAREDMEMORY_NOTI_SET, notiSet);
			edit.commit();
		}
	}


	/*
	 * PushAgree
	 */
	public static boolean getPushAgree(Context context) {
		boolean ret = false;
		
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			// Defaults to false, so this reads true only after setPushAgree has stored true.
			ret = pref.getBoolean(SHAREDMEMORY_PUSH_AGREE, false);
		}
		
		return ret;
	}
	
	public static void setPushAgree(Context context, boolean pushAgree) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(SHAREDMEMORY_KEY, android.content.Context.MODE_PRIVATE);	
			SharedPreferences.Editor edit=pref.edit();
			edit.putBoolean(SHAREDMEMORY_PUSH_AGREE, pushAgree);
			edit.commit();
		}
	}
}
