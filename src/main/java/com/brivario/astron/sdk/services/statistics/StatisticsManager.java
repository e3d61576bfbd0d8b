/*
 * Builds and posts three kinds of statistics request to service-specific URLs: an execute log with
 * app, device, network and locale details; a session log with a duration; and an action log. Each
 * method checks its arguments and puts the fields into a map that QueryMaker turns into a query.
 * That query text is sent as a JSON body under the form item "REQUESTDATA", with the caller's
 * token in the Authorization header. The timeout and service id are shared by all requests.
 * Encoding and JSON failures while building the body are rethrown as AstronStatisticsException of
 * type General.
 */
package com.brivario.astron.sdk.services.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.exception.AstronStatisticsException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IStatisticsManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;
import com.brivario.astron.sdk.query.QueryMaker;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * <pre>
 * Astron StatisticsManager request class
 * app execute log, user action log, app focus(session) log
 * 엱스트론 통계 매니저 요청 클래스
 * 어플리케이션 실행 로그, 사용자 키조작 로그, session log
 * </pre>
 */
public class StatisticsManager implements IStatisticsManager, IAstronManager {

	private String serviceId = null;
	/**
	 * Stays -1 until setRequestTimeout is called, and is passed as is to every
	 * AsyncHttpRequest.post call from this instance.
	 */
	private int requestTimeout = -1;

	/**
	 * Astron StatisticsManager request instance generation
	 * @param serviceId : This serviceId is id of service provided as unique in astron platform
	 * @exception AstronStatisticsException
	 * 엱스트론 통계 요청 인스턴스 생성
	 * @param serviceId : 엱스트론 플랫폼에서 유일하게 제공하는 서비스의 id
	 * @exception 엱스트론 통계예외처리 예외처리
	 */
	public StatisticsManager(String serviceId) throws AstronStatisticsException {
		// The field is set before the check, but a failed check throws, so no instance with a null
		// or blank service id is ever returned.
		this.serviceId = serviceId;
		if(AstronClientStringUtil.isNullSpace(this.serviceId)) {
			throw new AstronStatisticsException(AstronExceptionType.BadParameter);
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
	
	/**
	 * Display.getSize below needs API level 13; the call is guarded by an SDK_INT check, and this
	 * annotation silences lint for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public <T extends AstronRespBaseModel> int sendExecuteLog(Context context, String token, String appId,
			AstronHandler<T> astronRespParseHandler) throws AstronStatisticsException {

		try {
			// This BadParameter exception is not caught by the catch clauses below, so it reaches
			// the caller unwrapped.
			if(AstronClientStringUtil.isNullSpace(appId)) {
				throw new AstronStatisticsException(AstronExceptionType.BadParameter);
			}

			// The service id is placed into the URL template, so every request goes to the
			// endpoint of this manager's service.
			String apiUrl = String.format(ApiUrlConstants.STATISTICS_EXECUTE_LOG, serviceId);
			Map<String, Object> requestParam = new HashMap<String, Object>();

			String packageName = context.getPackageName();
        	// Both version fields stay empty strings when the package lookup fails, so the request
        	// still carries the keys.
        	String appVersionCode = "";
        	String appVersionName = "";
        
        	try 
        	{
         	 	PackageInfo packageInfo = context.getPackageManager().getPackageInfo( packageName, 0 );
        
          		// The integer versionCode is sent as text, e.g. 12 becomes "12".
          		appVersionCode = String.valueOf(packageInfo.versionCode);
          		appVersionName = packageInfo.versionName;
        	}
        	catch ( PackageManager.NameNotFoundException e )
        	{
        	}

        	// Falls back to the hardware name only when MODEL is null; a null HARDWARE then
        	// becomes the value from getNullToSpace.
        	String deviceName;
        	if(Build.MODEL != null)
            	deviceName = Build.MODEL;
        	else 
            	deviceName = AstronClientStringUtil.getNullToSpace(Build.HARDWARE);

        	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	String deviceResolution;

        	// Display.getSize exists from API level 13; older levels use the older getWidth and
        	// getHeight.
        	if (Build.VERSION.SDK_INT >= 13) 
        	{
            	Point size = new Point();
            	display.getSize(size);
            	// Resolution is written as width*height, e.g. a 1080 by 1920 display gives
            	// "1080*1920".
            	deviceResolution = size.x + "*" + size.y;
        	} 
        	else 
        	{
            	deviceResolution = display.getWidth() + "*"	+ display.getHeight();
        	}
		
        	// Remains an empty string if no interface has a matching address or if listing the
        	// interfaces throws SocketException.
        	String ip = "";
        	try 
        	{
            	Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
            	while (enumNetworkInterfaces.hasMoreElements()) 
            	{
                	NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                	Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                
                	while (enumIpAddr.hasMoreElements()) 
                	{
                    	InetAddress inetAddress = enumIpAddr.nextElement();
                        
                    	if (!inetAddress.isLoopbackAddress()&& !inetAddress.getHostAddress().toString().contains(":")) 
                    	{
                        	ip = inetAddress.getHostAddress();
                        	// This break ends only the inner loop; the outer loop goes on, so a
                        	// later interface with a matching address overwrites ip, and the value
                        	// sent is the first match of the last such interface.
                        	break;
                    	}
                	}
            	}
        	} catch (SocketException e) {}
        
        	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	String agencyCode;
        
        	// The network operator is used only when the SIM operator is null; an empty SIM
        	// operator string is still sent as is.
        	if(telephonyManager.getSimOperator() != null) {
            	agencyCode = telephonyManager.getSimOperator();
        	}
        	else {
            	agencyCode = AstronClientStringUtil.getNullToSpace(telephonyManager.getNetworkOperator());
        	}
		
        	requestParam.put("appId", appId);
			requestParam.put("appVersionCode", appVersionCode);
			requestParam.put("appVersionName", appVersionName);
			// The device id is the ANDROID_ID from Settings.Secure, the same key the session and
			// action logs send.
			requestParam.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			requestParam.put("deviceName", deviceName);
			requestParam.put("deviceResolution", deviceResolution);
			requestParam.put("ip", ip);
			requestParam.put("osName", "Android");
			requestParam.put("osVersion", Build.VERSION.RELEASE);
			// Language and country come from the JVM default locale at the time of the call.
			requestParam.put("languageCode", Locale.getDefault().getLanguage());
			requestParam.put("countryCode", Locale.getDefault().getCountry());
			requestParam.put("agencyCode", agencyCode);

			QueryMaker queryMaker = new QueryMaker();
			queryMaker.setRequestParam(requestParam);

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			// The whole parameter map travels as one JSON text under the single form item
			// "REQUESTDATA".
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String, String> headerMap = new HashMap<String, String>();
			// The token is sent as the raw Authorization value with no scheme prefix added.
			headerMap.put("Authorization", token);

			// Returns the int from AsyncHttpRequest.post; the parsed response goes to the given
			// handler.
			return AsyncHttpRequest.post(apiUrl, items, headerMap, requestTimeout, astronRespParseHandler);
		} catch (UnsupportedEncodingException e) {
			throw new AstronStatisticsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronStatisticsException(AstronExceptionType.General, e);
		}
	}

	@Override
	public <T extends AstronRespBaseModel> int sendSessionLog(Context context, String token, String appId, String target,
			long sessionRetentionTime, AstronHandler<T> astronRespParseHandler) throws AstronStatisticsException {
		
		try {
			// Only sessionRetentionTime is checked here; appId and target go into the request
			// without a check.
			if(AstronClientStringUtil.isNullSpace(sessionRetentionTime)) {
				throw new AstronStatisticsException(AstronExceptionType.BadParameter);
			}

			String apiUrl = String.format(ApiUrlConstants.STATISTICS_SESSION_LOG, serviceId);
			Map<String, Object> requestParam = new HashMap<String, Object>();

			requestParam.put("appId", appId);
			requestParam.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			requestParam.put("target", target);
			// The duration is stored as a long, so it reaches QueryMaker as a number rather than
			// text.
			requestParam.put("sessionRetentionTime", sessionRetentionTime);

			QueryMaker queryMaker = new QueryMaker();
			queryMaker.setRequestParam(requestParam);

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("Authorization", token);

			return AsyncHttpRequest.post(apiUrl, items, headerMap, requestTimeout, astronRespParseHandler);
		} catch (UnsupportedEncodingException e) {
			throw new AstronStatisticsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronStatisticsException(AstronExceptionType.General, e);
		}
	}

	@Override
	public <T extends AstronRespBaseModel> int sendActionLog(Context context, String token, String actionType,
			String targetType, String target, long actionValue, AstronHandler<T> astronRespParseHandler) throws AstronStatisticsException {
		
		try {
			// All four action fields must pass isNullSpace, otherwise BadParameter is thrown
			// before any URL or map is built.
			if(AstronClientStringUtil.isNullSpace(actionType) || AstronClientStringUtil.isNullSpace(targetType)
					|| AstronClientStringUtil.isNullSpace(target) || AstronClientStringUtil.isNullSpace(actionValue)) {
				throw new AstronStatisticsException(AstronExceptionType.BadParameter);
			}

			String apiUrl = String.format(ApiUrlConstants.STATISTICS_ACTION_LOG, serviceId);
			Map<String, Object> requestParam = new HashMap<String, Object>();

			// Unlike the other two logs, the action log sends no appId, only the device id and the
			// action fields.
			requestParam.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			requestParam.put("actionType", actionType);
			requestParam.put("targetType", targetType);
			requestParam.put("target", target);
			requestParam.put("actionValue", actionValue);

			QueryMaker queryMaker = new QueryMaker();
			queryMaker.setRequestParam(requestParam);

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("Authorization", token);

			return AsyncHttpRequest.post(apiUrl, items, headerMap, requestTimeout, astronRespParseHandler);
		} catch (UnsupportedEncodingException e) {
			throw new AstronStatisticsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronStatisticsException(AstronExceptionType.General, e);
		}
	}
}
