package com.brivario.astron.sdk.services.push;

import android.content.Context;
import android.provider.Settings;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.exception.AstronPushException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IPushManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;
import com.brivario.astron.sdk.query.QueryMaker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * <pre>
 * Astron PushManager request class
 * push device registration
 * 엱스트론 푸시 매니저 요청 클래스
 * 푸시 디바이스 등록
 * </pre>
 */
public class PushManager implements IPushManager, IAstronManager {

	private String serviceId = null;
	/**
	 * Negative until setRequestTimeout is called; it is passed unchanged to AsyncHttpRequest.post
	 * on every request.
	 */
	private int requestTimeout = -1;

	/**
	 * Astron Push request instance generation
	 * @param serviceId : This serviceId is id of service provided as unique in astron platform
	 * @exception AstronPushException
	 * 엱스트론 푸시 요청 인스턴스 생성
	 * @param serviceId : 엱스트론 플랫폼에서 유일하게 제공하는 서비스의 id
	 * @exception 엱스트론 푸시예외처리 예외처리
	 */
	public PushManager(String serviceId) throws AstronPushException {
		// The id is stored before the check, but a null or blank id throws BadParameter, so no
		// instance ever exists without a usable service id.
		this.serviceId = serviceId;
		if(AstronClientStringUtil.isNullSpace(this.serviceId)) {
			throw new AstronPushException(AstronExceptionType.BadParameter);
		}
	}
	/**
	 * Set network timeout
	 * @param timeout : connection timeout (ms)
	 * 네트워크 타임아웃 설정
	 * @param timeout : connection timeout (ms)
	 */
	@Override
	public void setRequestTimeout(int timeout) {
		this.requestTimeout = timeout;
	}
	@Override
	public <T extends AstronRespBaseModel> int registDevice(Context context, String token, String appId,
			String userAccount, String registrationId, AstronHandler<T> astronRespParseHandler) throws AstronPushException {

		try {
			// The service id is the last path segment, so every device registration is scoped to
			// the service given at construction.
			String apiUrl = String.format(ApiUrlConstants.PUSH_REGIST_DEVICE, serviceId);
			Map<String, Object> requestParam = new HashMap<String, Object>();

			// The platform and status codes are fixed literals here; callers cannot choose them.
			requestParam.put("platform", "2");
			requestParam.put("applicationId", appId);
			// A null account is sent through getNullToSpace instead of as a raw null, while appId
			// and registrationId are passed as given.
			requestParam.put("enduserAccount", AstronClientStringUtil.getNullToSpace(userAccount));
			requestParam.put("deviceId", registrationId);
			// ANDROID_ID is sent alongside the registration id so the server receives both the
			// push token and the device's own id.
			requestParam.put("nativeDeviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			requestParam.put("status", "A");
			// Reading the locale is optional: any failure is swallowed and the request is simply
			// sent without langCode.
			try{
				Locale locale = context.getResources().getConfiguration().locale;
				String langCode = locale.getLanguage();
				if(!AstronClientStringUtil.isNullSpace(langCode)) {
					requestParam.put("langCode", langCode);
				}
			} catch(Exception e) {}

			QueryMaker queryMaker = new QueryMaker();
			queryMaker.setRequestParam(requestParam);

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String, String> headerMap = new HashMap<String, String>();

        	// The token is sent as the whole Authorization header value, with nothing prefixed.
        	headerMap.put("Authorization", token);

			// Returns whatever AsyncHttpRequest.post returns; the response arrives later through
			// the handler.
			return AsyncHttpRequest.post(apiUrl, items, headerMap, requestTimeout, astronRespParseHandler);
    	} catch (UnsupportedEncodingException e) {
			throw new AstronPushException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronPushException(AstronExceptionType.General, e);
		}
	}
}
