package com.velsanex.atom.store.common.network;

/**
 * 
 * <p>Description : 네트워크 상수 정보
 */
public class NetworkConstants {

	/**
	 * 암호화 KEY
	 */
	public static final String SECURE_KEY = "YOUR_SECURE_KEY";
	/**
	 * SERVICE_ID is paired with SECURE_KEY in every BasicCredential built by
	 * NetworkDataServiceHelper, so the two must be changed together.
	 */
	public static final String SERVICE_ID = "YOUR_SERVICE_ID";
	/**
	 * Passed as the app identifier only when registering a device for push.
	 */
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String GOOGLE_API_SENDER_ID = "YOUR_GOOGLE_API_SENDER_ID";

	// 콘텐츠 Manager에서 사용할 Actin Type 정보들
	public static final String ACTION_THEMETYPE_THEME_ID = "tm";
	/**
	 * Short codes sit alongside "tm"; each must stay distinct from the others.
	 */
	public static final String ACTION_THEMETYPE_ICONPACK_ID = "ip";
	public static final String ACTION_THEMETYPE_LOCKSCREEN_ID = "ls";
	public static final String ACTION_THEMETYPE_WIDGET_ID = "wg";
	public static final String ACTION_THEMETYPE_RECOMMENDED_ID = "rc";

	// Astron field key value
	public static final String ASTRON_FIELD_THEME_VIEW_COUNT = "themeViewCount";

	// Astron contents type id
	
	/**
	 * 테마 카테고리
	 */
	public static final String PRODUCT_TYPE_ID_CATEGORY = "524d5121e4b01855b8c04d71";
	
	/**
	 * 전체 테마 CONTENTS
	 */
	public static final String PRODUCT_TYPE_ID_MASTER_CONTENTS = "52492336e4b07d90e956e802";
	
	/**
	 * 스토어 버전 정보
	 */
	public static final String PRODUCT_TYPE_ID_VERSION_INFO = "524c0997e4b04557736d3d5f";
	
	/**
	 * 프로모션 정보
	 */
	public static final String PRODUCT_TYPE_ID_PROMOTION = "524c2325e4b04557736d3d62";
	
	/**
	 * 런처 배너 정보 
	 */
	public static final String PRODUCT_TYPE_ID_LAUNCHER_BANNER = "52525d63e4b01701c322cd1b";

	/**
	 * request page size 
	 */
	public static final int PAGE_SIZE = 15;
	
	/**
	 * 테마 정렬 타입.
	 */
	public enum ORDER_TYPE {
		/**
		 * 테마 정렬 기본형 
		 */
		DEFAULT
	}
	
	/**
	 * 프로모션 타입 : WEB PAGE
	 */
	public static final String PROMOTIONTYPE_WEB = "web";
	
	/**
	 * 프로모션 타입 : MARKET MOVE
	 */
	public static final String PROMOTIONTYPE_MARKET = "mk";
	
	/**
	 * 프로모션 타입 : 테마 상세 보여주기
	 */
	public static final String PROMOTIONTYPE_DETAIL = "dt";
	
	/**
	 * 프로모션 타입 : RULE SET 보여주기
	 */
	public static final String PROMOTIONTYPE_RULE_SET = "rs";
	
	/**
	 * 프로모션 타입 : 프로모션 없음.
	 */
	public static final String PROMOTIONTYPE_NONE = "nn";
	
	/**
	 * 광고 Key
	 */
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Kept separate from AD_UNIT_ID so banner and interstitial ads can use different keys.
	 */
	public static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

}
