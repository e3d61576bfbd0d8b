package com.brivario.astron.sdk.common;

@SuppressWarnings("javadoc")
public class ApiUrlConstants {

	/**
	 * Hosts come from the astron.url, astron.push.url and astron.billing.url system properties when
	 * set (a run points them at the stand-in server on 127.0.0.1), read once when this class loads.
	 */
	public static final String ASTRON_URL = System.getProperty("astron.url", "https://api.service.example");
	/**
	 * Used only by PUSH_REGIST_DEVICE; every other non-billing template is built on ASTRON_URL.
	 */
	public static final String ASTRON_PUSH_URL = System.getProperty("astron.push.url", "https://push.service.example");
	/**
	 * Empty when astron.billing.url is not set, and then both billing templates are relative paths
	 * with no host.
	 */
	public static final String ASTRON_BILLING_URL = System.getProperty("astron.billing.url", "");

	public static final String GET_AUTH_TOKEN = ASTRON_URL + "/api/post/auth/%1$s";

	/**
	 * Two slots, while GET_CONSTANTS_LIST2 takes one and GET_CONSTANTS takes three. Calls to
	 * String.format must supply at least that many arguments.
	 */
	public static final String GET_CONSTANTS_LIST = ASTRON_URL + "/api/post/contents/%1$s/%2$s";
	public static final String GET_CONSTANTS_LIST2 = ASTRON_URL + "/api/v2/post/contents/%1$s";
	public static final String GET_CONSTANTS = ASTRON_URL + "/api/post/contents/%1$s/%2$s/%3$s";
	public static final String UPDATE_CONTENTS_FIELD_VALUE = ASTRON_URL + "/api/post/contentsFieldValue/%1$s/%2$s/%3$s";
	public static final String GET_RULE_SET_CONTENTS_LIST = ASTRON_URL + "/api/post/display/hotspot/execute/%1$s/%2$s";

	/**
	 * The three statistics log templates differ only in the final path word, and each takes one
	 * segment.
	 */
	public static final String STATISTICS_EXECUTE_LOG = ASTRON_URL + "/api/put/statistics/executeLog/%1$s";
	public static final String STATISTICS_ACTION_LOG = ASTRON_URL + "/api/put/statistics/actionLog/%1$s";
	public static final String STATISTICS_SESSION_LOG = ASTRON_URL + "/api/put/statistics/sessionLog/%1$s";

	public static final String PUSH_REGIST_DEVICE = ASTRON_PUSH_URL + "/push/enduserDevice/put/%1$s";

	public static final String SNS_SEND_USERINFO = ASTRON_URL + "/api/put/memberInfo/%1$s";

	public static final String GET_USERS_URL = ASTRON_URL + "/api/post/users/%1$s";
	public static final String GET_USERS_POINT_URL = ASTRON_URL + "/api/post/users/point/%1$s";
	public static final String GET_USERS_POCKET_URL = ASTRON_URL + "/api/post/users/inventory/%1$s";

	public static final String GET_PROMOTION_LIST = ASTRON_URL + "/api/get/display/promotionList/%1$s";
	public static final String GET_PROMOTION = ASTRON_URL + "/api/get/display/promotion/%1$s/%2$s";

	/**
	 * Both billing templates take two segments. Left unset, the host is empty, so a format call
	 * yields a path starting with "/api/post/billing/".
	 */
	public static final String BILLING_CREATE_TRANSACTION = ASTRON_BILLING_URL + "/api/post/billing/mycard/createTransaction/%1$s/%2$s";
	public static final String BILLING_VERIFY_TRANSACTION = ASTRON_BILLING_URL + "/api/post/billing/mycard/verifyTransaction/%1$s/%2$s";

}
