/*
 * Package names that InviteManager passes to Intent.setPackage so an invite goes straight to one
 * app.
 */
package com.brivario.astron.sdk.services.invite.model;

public class InviteConstants {
	
	public static String KAKAOTALK_PACKAGE_NAME = "com.kakao.talk";
	public static String LINE_PACKAGE_NAME = "jp.naver.line.android";
	public static String WECHAT_PACKAGE_NAME = "com.tencent.mm";
	public static String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	
}
