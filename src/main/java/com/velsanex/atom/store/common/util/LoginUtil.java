package com.velsanex.atom.store.common.util;

import android.content.Context;

/**
 * Login state lives in SharedPreferences, while point and purchase count are static fields that
 * reset to 0 when the process restarts.
 */
public class LoginUtil {
	//보유 포인트
	private static long point = 0;
	public static long getPoint() {
		return point;
	}
	public static void setPoint(long point) {
		LoginUtil.point = point;
	}
	
	//구매 컨텐츠 갯수
	private static int buyContentsCount = 0;
	public static int getBuyContentsCount() {
		return buyContentsCount;
	}
	public static void setBuyContentsCount(int buyContentsCount) {
		LoginUtil.buyContentsCount = buyContentsCount;
	}
	
	/**
	 * 로그인 여부
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// A stored ID that is empty or only whitespace counts as logged out, the same as no ID at
		// all.
		return !StringUtil.isNullSpace(SharedPreferencesUtil.getLoginId(context));
	}
	
	/**
	 * 로그인 아이디
	 * @param context
	 * @return
	 */
	public static String getLoginId(Context context) {
		// Never returns null; a missing ID comes back as "".
		return StringUtil.getNullToSpace(SharedPreferencesUtil.getLoginId(context));
	}
	
	/**
	 * 닉네임
	 * @param context
	 * @return
	 */
	public static String getLoginName(Context context) {
		return StringUtil.getNullToSpace(SharedPreferencesUtil.getLoginName(context));
	}
	
	/**
	 * 로그인 처리(아이디, 닉네임 설정)
	 * @param context
	 * @param loginId
	 * @param loginName
	 */
	public static void login(Context context, String loginId, String loginName) {
		// Each setter commits on its own, so the ID and name are written in two separate commits,
		// not one atomic write.
		SharedPreferencesUtil.setLoginId(context, loginId);
		SharedPreferencesUtil.setLoginName(context, loginName);
	}
	
	/**
	 * 로그아웃 처리(아이디, 닉네임 초기화)
	 * @param context
	 */
	public static void logout(Context context) {
		// Putting null removes the key, so later reads get their defaults and isLogin turns false.
		SharedPreferencesUtil.setLoginId(context, null);
		SharedPreferencesUtil.setLoginName(context, null);
	}
}
