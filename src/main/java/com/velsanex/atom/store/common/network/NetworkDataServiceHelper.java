/*
 * Builds requests for the Astron SDK's auth, push and contents managers, one static method per
 * request, with no state kept between calls. Each method gets a client from
 * AstronClient.getInstance using the key and service id in NetworkConstants, casts the service
 * manager for the needed type, and passes the application instance, query and the caller's handler
 * to it. It then returns the int that manager call gives back. The list methods share one filter
 * recipe: a country pair, a market type, an enable flag skipped while a marker file exists, and an
 * open-date bound, plus per-method conditions and a sort list. Every method except getToken takes
 * a token string and forwards it unchanged.
 */
package com.velsanex.atom.store.common.network;

import android.os.Environment;

import com.velsanex.atom.store.common.GlobalApplication;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.auth.BasicCredential;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.interfaces.IAuthManager;
import com.brivario.astron.sdk.interfaces.IContentsManager;
import com.brivario.astron.sdk.interfaces.IPushManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;
import com.brivario.astron.sdk.services.push.model.AstronPushRegistModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Description : astron 사용하여 데이터 네트워크 호출
 */
public class NetworkDataServiceHelper {

	/**
	 * Name of a file looked up in the external storage root on each filtered list request; while
	 * it exists, the enable-flag condition is left out of the query. It is checked per call, so
	 * creating or deleting the file changes the next request without restarting the app.
	 */
	public static final String DEBUG_FILE = "as_cms_debug";

	/**
	 * 토큰받기
	 * 
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getToken( AstronRespParseHandler astronHandler ) throws AstronException {
		// A new BasicCredential built from SECURE_KEY and SERVICE_ID is handed to
		// AstronClient.getInstance; every method here repeats this step instead of keeping a
		// client in a field.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		// The cast holds only if the manager returned for the Auth type implements IAuthManager,
		// so the service type and the cast must be changed together.
		IAuthManager authManager = (IAuthManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Auth );
		// Takes no token, unlike every other method here, and passes the manager's int result back
		// as is.
		return authManager.getToken( GlobalApplication.getInstance(), astronHandler );
	}

	/**
	 * 푸시 서비스 등록
	 * 
	 * @param token
	 * @param user
	 * @param pushRegistrationId
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int pushRegistDevice( String token, String user, String pushRegistrationId, AstronHandler<AstronPushRegistModel> astronHandler ) throws AstronException {
		// Same client setup as getToken; push registration is the only method using the Push
		// service type.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IPushManager pushManager = (IPushManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Push );
		// APP_ID from NetworkConstants is inserted between token and user; the handler is typed to
		// AstronPushRegistModel rather than the parse handler the contents methods take.
		return pushManager.registDevice( GlobalApplication.getInstance(), token, NetworkConstants.APP_ID, user, pushRegistrationId, astronHandler );
	}

	/**
	 * 프로모션, 이벤트 List 정보 요청
	 * 
	 * @param token
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getPromotionList( String token, AstronRespParseHandler astronHandler ) throws AstronException {
		
		// Promotion list: the same country, market, enable and date recipe as the theme lists, but
		// on promotion field names and PRODUCT_TYPE_ID_PROMOTION, with no paging from the caller.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		// The first condition carries an empty connector because nothing comes before it; this one
		// is joined with OR, pairing isAllCountry Y with sellCountry IN the user's locale country,
		// e.g. sellCountry IN KR for a user whose locale country is KR.
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		// The market value is the initial of whatever MarketType.getCurrentMarket() reports, so
		// the promotion set requested depends on that market.
		querySearchList.add( new AstronSearchModel( "AND", "promotionMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 프로모션 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// Added only when DEBUG_FILE is absent; with the file present the list has one condition
		// fewer and no promotionEnable restriction.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "promotionEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		// promotionOrder ascending is the first sort entry, modifyDate descending the second.
		queryOrderList.add( new AstronOrderModel( "promotionOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// Page number and page size are both passed as 0 here, unlike the theme list methods,
		// which forward the caller's values.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_PROMOTION, querySearchList, queryOrderList, 0, 0, astronHandler );
	}

	/**
	 * 프로모션 상세 정보 요청
	 * 
	 * @param token
	 * @param contentsId
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getPromotionContents( String token, String contentsId, AstronRespParseHandler astronHandler ) throws AstronException {
		
		// Single promotion by id: no country, market, enable or date conditions are built, so only
		// the id and product type are sent.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );

		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// Same call shape as getContents further down, differing only in the product type id
		// passed.
		return contentsManager.getContents( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_PROMOTION, contentsId, astronHandler );
	}

	/**
	 * TYPE에 따라 해당 되는 테마 정보 요청
	 * 
	 * @param token
	 * @param contentsType
	 * @param pageNumber
	 * @param pageSize
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getContentsList( String token, String contentsType, int pageNumber, int pageSize, AstronRespParseHandler astronHandler ) throws AstronException {
		
		// Theme list under the master contents type with caller paging; contentsType adds a
		// themeType IS condition only when StringUtil.isNullSpace is false for it, e.g. "tm"
		// (ACTION_THEMETYPE_THEME_ID) narrows to that type while null sends no type condition.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		// Same country pair as the promotion list; the empty connector on the first entry must
		// stay first in the list.
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		// themeMarketType is the theme-side field; promotions, categories and banners each filter
		// on their own market type field.
		querySearchList.add( new AstronSearchModel( "AND", "themeMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 테마 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// The themeEnable condition is skipped while DEBUG_FILE exists, the same switch the other
		// list methods read.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "themeEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// TYPE 조건
		if ( !StringUtil.isNullSpace( contentsType ) ) querySearchList.add( new AstronSearchModel( "AND", "themeType", contentsType, "IS" ) );
		
		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		// themeOrder ascending comes first, modifyDate descending second.
		queryOrderList.add( new AstronOrderModel( "themeOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// pageNumber and pageSize are forwarded unchecked; NetworkConstants.PAGE_SIZE (15) is one
		// value a caller can pass.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, querySearchList, queryOrderList, pageNumber, pageSize, astronHandler );
	}

	/**
	 * 새로운 콘텐츠 정보 요청
	 * 
	 * @param token
	 * @param pageNumber
	 * @param pageSize
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getNewContentsList( String token, int pageNumber, int pageSize, AstronRespParseHandler astronHandler ) throws AstronException {
		// New-content list: the same filters as getContentsList without any type condition; only
		// the sort list differs.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		querySearchList.add( new AstronSearchModel( "AND", "themeMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 테마 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// Enable check, repeated per method rather than shared, so changing the switch means
		// editing each list method.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "themeEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		queryOrderList.add( new AstronOrderModel( "themeOrder", "ASC" ) );
		// After themeOrder, entries sort by openDate descending and then registerDate descending;
		// this order is what sets this list apart from the hot and free lists.
		queryOrderList.add( new AstronOrderModel( "openDate", "DESC" ) );
		queryOrderList.add( new AstronOrderModel( "registerDate", "DESC" ) );

		// Same master contents type and caller paging as getContentsList.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, querySearchList, queryOrderList, pageNumber, pageSize, astronHandler );
	}

	/**
	 * 인기콘텐츠 정보 요청
	 * 
	 * @param token
	 * @param pageNumber
	 * @param pageSize
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getHotContentsList( String token, int pageNumber, int pageSize, AstronRespParseHandler astronHandler ) throws AstronException {
		// Hot list: the same filters as getNewContentsList, with a different sort.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		querySearchList.add( new AstronSearchModel( "AND", "themeMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 테마 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "themeEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		queryOrderList.add( new AstronOrderModel( "themeOrder", "ASC" ) );
		// themeHotState descending sits second, after themeOrder and before modifyDate; moving it
		// first would let it override themeOrder.
		queryOrderList.add( new AstronOrderModel( "themeHotState", "DESC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// Request shape identical to getNewContentsList apart from the sort list built above.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, querySearchList, queryOrderList, pageNumber, pageSize, astronHandler );
	}
	
	/**
	 * 무료 콘텐츠 정보 요청 
	 * 
	 * @param token
	 * @param pageNumber
	 * @param pageSize
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getFreeContentsList( String token, int pageNumber, int pageSize, AstronRespParseHandler astronHandler ) throws AstronException {
		// Free list: adds themeFreeState IS Y after the date bound, the only extra condition
		// compared with getNewContentsList.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		querySearchList.add( new AstronSearchModel( "AND", "themeMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 테마 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// Enable condition skipped while DEBUG_FILE exists; the free condition below is added
		// either way.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "themeEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );
		
		// 무료 테마 조건
		querySearchList.add( new AstronSearchModel("AND", "themeFreeState", "Y", "IS"));

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		// Sorted like getContentsList: themeOrder ascending, then modifyDate descending.
		queryOrderList.add( new AstronOrderModel( "themeOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// Caller paging is forwarded as in the other theme lists.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, querySearchList, queryOrderList, pageNumber, pageSize, astronHandler );
	}
	
	/**
	 * 추천 콘텐츠 정보 요청
	 * 
	 * @param token
	 * @param pageNumber
	 * @param pageSize
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getRecommendContentsList( String token, int pageNumber, int pageSize, AstronRespParseHandler astronHandler ) throws AstronException {
		// Recommended list: adds themeDetailType IS recommend right after the market condition and
		// before the enable check, and sorts the same way as getHotContentsList.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		// The recommend condition follows this one with AND, so it narrows the same query rather
		// than starting a new group.
		querySearchList.add( new AstronSearchModel( "AND", "themeMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );
		// 추천 콘텐츠에 대한 조건 
		querySearchList.add( new AstronSearchModel( "AND", "themeDetailType", "recommend", "IS" ) );

		// 테마 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// Enable condition added only without DEBUG_FILE, after the recommend condition in the
		// list.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "themeEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		queryOrderList.add( new AstronOrderModel( "themeOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "themeHotState", "DESC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// Master contents type with caller paging, like the other theme lists.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, querySearchList, queryOrderList, pageNumber, pageSize, astronHandler );
	}

	/**
	 * CATEGORY ID를 기반으로 카테고리에 해당 되는 테마 정보 요청
	 * 
	 * @param token
	 * @param categoryId
	 * @param pageNumber
	 * @param pageSize
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getCategoryContentsList( String token, String categoryId, int pageNumber, int pageSize, AstronRespParseHandler astronHandler ) throws AstronException {
		// Category theme list: categoryId is added with IN after the date bound on every call,
		// without the blank check getContentsList applies to contentsType.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		querySearchList.add( new AstronSearchModel( "AND", "themeMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 테마 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// Same enable switch; the category condition below is added whether or not the file
		// exists.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "themeEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 테마 카테고리 조건
		querySearchList.add( new AstronSearchModel( "AND", "themeCategoryId", categoryId, "IN" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		queryOrderList.add( new AstronOrderModel( "themeOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// Caller paging is forwarded; the category filter is the only difference from
		// getContentsList with a blank type.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, querySearchList, queryOrderList, pageNumber, pageSize, astronHandler );
	}

	/**
	 * RULE SET 테마 요청
	 * 
	 * @param token
	 * @param ruleSetId
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getRuleSetContentsList( String token, String ruleSetId, AstronRespParseHandler astronHandler ) throws AstronException {
		// Rule set list: no search or sort lists are built here; the ruleSetId alone is handed to
		// the manager.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// Delegates to the manager's getRuleSetContentsList, which takes no product type id,
		// unlike the other contents calls.
		return contentsManager.getRuleSetContentsList( GlobalApplication.getInstance(), token, ruleSetId, astronHandler );
	}

	/**
	 * 카테고리 List정보 요청
	 * 
	 * @param token
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getCategoryList( String token, AstronRespParseHandler astronHandler ) throws AstronException {

		// Category list: the same recipe on category fields and PRODUCT_TYPE_ID_CATEGORY, sent
		// unpaged with 0 and 0.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();
		// Empty connector on the first condition, OR on the next, as in the other lists.
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		// Type search
		querySearchList.add( new AstronSearchModel( "AND", "categoryMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 카테고리 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// categoryEnable condition skipped while DEBUG_FILE exists.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "categoryEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		// categoryOrder ascending first, modifyDate descending second.
		queryOrderList.add( new AstronOrderModel( "categoryOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// No caller paging: 0 and 0 are passed, as in getPromotionList.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_CATEGORY, querySearchList, queryOrderList, 0, 0, astronHandler );
	}

	/**
	 * 콘텐츠 정보 상세 정보 요청
	 * @param token
	 * @param contentsId
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getContents( String token, String contentsId, AstronRespParseHandler astronHandler ) throws AstronException {
		// Single content by id under the master contents type, with no country, market, enable or
		// date conditions.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// Returns the manager's int result, the same as each other method here.
		return contentsManager.getContents( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, contentsId, astronHandler );
	}

	/**
	 * 컨텐츠 View Count 증가
	 * @param token
	 * @param contentsId
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int addContentsViewCount( String token, String contentsId, AstronRespParseHandler astronHandler ) throws AstronException {

		// View counter: nothing is read first; the increment is sent as one request.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// Adds 1L to the numeric field named by ASTRON_FIELD_THEME_VIEW_COUNT ("themeViewCount")
		// for the given content; each call adds one, so two calls for one view count twice.
		return contentsManager.addEditableNumericFieldValue( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_MASTER_CONTENTS, contentsId, NetworkConstants.ASTRON_FIELD_THEME_VIEW_COUNT, 1L, astronHandler );
	}

	/**
	 * 최신 버전 정보 가져오기
	 * 
	 * @param token
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getCurrentShopInfo( String token, AstronRespParseHandler astronHandler ) throws AstronException {
		
		// Latest version info: the only list request with no search conditions at all.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		// updateVersionCode descending is the sole sort entry.
		queryOrderList.add( new AstronOrderModel( "updateVersionCode", "DESC" ) );

		// The search list is null rather than empty, and page 1 with size 1 asks for a single
		// entry, the first under the descending updateVersionCode order, so the highest version
		// code.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_VERSION_INFO, null, queryOrderList, 1, 1, astronHandler );
	}
	
	/**
	 * 런처 배너 정보 콜하기 
	 * 
	 * @param token
	 * @param astronHandler
	 * @return
	 * @throws AstronException
	 */
	public static int getLauncherBannerList( String token, AstronRespParseHandler astronHandler ) throws AstronException {
		
		// Launcher banners: the same recipe on banner fields and PRODUCT_TYPE_ID_LAUNCHER_BANNER.
		AstronClient client = AstronClient.getInstance( new BasicCredential( NetworkConstants.SECURE_KEY, NetworkConstants.SERVICE_ID ) );
		IContentsManager contentsManager = (IContentsManager)client.getAstronServiceManger( AstronClient.AstronServiceType.Contents );

		// 검색 조건
		List<AstronSearchModel> querySearchList = new ArrayList<AstronSearchModel>();

		// 국가 검색 조건
		querySearchList.add( new AstronSearchModel( "", "isAllCountry", "Y", "IS" ) );
		querySearchList.add( new AstronSearchModel( "OR", "sellCountry", CommonUtil.getUserLocaleCountry(), "IN" ) );

		// bannerMarketType carries the current market initial for the banner list.
		querySearchList.add( new AstronSearchModel( "AND", "bannerMarketType", MarketType.getCurrentMarket().getTypeInitial(), "IN" ) );

		// 배너 Enable 조건
		File file = new File( Environment.getExternalStorageDirectory(), DEBUG_FILE );
		// bannerEnable condition skipped while DEBUG_FILE exists.
		if ( !file.exists() ) querySearchList.add( new AstronSearchModel( "AND", "bannerEnable", "Y", "IS" ) );

		// 공개 일자 조건 / 현재보다 작은 조건
		querySearchList.add( new AstronSearchModel( "AND", "openDate", "#CURRENT#", "LT" ) );

		// 정렬 조건
		List<AstronOrderModel> queryOrderList = new ArrayList<AstronOrderModel>();
		// bannerOrder ascending first, modifyDate descending second.
		queryOrderList.add( new AstronOrderModel( "bannerOrder", "ASC" ) );
		queryOrderList.add( new AstronOrderModel( "modifyDate", "DESC" ) );

		// Unpaged like the promotion and category lists, with 0 and 0 passed for page number and
		// size.
		return contentsManager.getContentsList( GlobalApplication.getInstance(), token, NetworkConstants.PRODUCT_TYPE_ID_LAUNCHER_BANNER, querySearchList, queryOrderList, 0, 0, astronHandler );
	}
}
