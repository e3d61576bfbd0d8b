/*
 * Sends content queries and updates for one service to the server through AsyncHttpRequest.post.
 * Each request method checks its IDs and formats an endpoint URL from the service ID plus those
 * IDs. It serialises a QueryMaker or QueryMakerV2 body into a single REQUESTDATA field and puts
 * the caller's token in the Authorization header. Parsing of the reply is left to the handler
 * passed in, and the int returned by post is passed straight back. The service ID is fixed at
 * construction, and the timeout set by setRequestTimeout is read on every call.
 */
package com.brivario.astron.sdk.services.contents;

import android.content.Context;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronContentsException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IContentsManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;
import com.brivario.astron.sdk.query.QueryMaker;
import com.brivario.astron.sdk.query.QueryMakerV2;
import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;
import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryObject;
import com.brivario.astron.sdk.services.contents.modelv2.AstronSortModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ContentsManager implements IContentsManager, IAstronManager {

	private String serviceId	= null;
	/**
	 * Forwarded to each post unchanged; remains -1 until setRequestTimeout stores another value.
	 */
	private int requestTimeout	= -1;

	/**
	 * Construction fails with BadParameter when isNullSpace flags the service ID, so request
	 * methods never recheck it.
	 */
	public ContentsManager(String serviceId) throws AstronContentsException {
		this.serviceId = serviceId;
		
		if(AstronClientStringUtil.isNullSpace(this.serviceId)) {
			
			throw new AstronContentsException(AstronExceptionType.BadParameter);
			
		}
	}

	@Override
	public void setRequestTimeout(int timeoutMillis)
	{
		this.requestTimeout = timeoutMillis;
	}
	
	/**
	 * Older list query: filters and order come as separate lists in a QueryMaker built with the
	 * page number and size, and only one content type can be addressed, through the URL.
	 */
	@Override
	@Deprecated
	public <T extends AstronRespBaseModel> int getContentsList(Context context,
															   String token,
															   String contentsTypeId,
															   List<AstronSearchModel> querySearchList,
															   List<AstronOrderModel> queryOrderList,
															   int pageNum,
															   int pageSize,
															   AstronHandler<T> astronRespParseHandler) throws AstronContentsException {

		try {

			// Only the content type ID is checked; the token, filter lists and paging values are
			// not checked here.
			if(AstronClientStringUtil.isNullSpace(contentsTypeId)) {

				throw new AstronContentsException(AstronExceptionType.BadParameter);
				
			}

			// The URL template receives the service ID, then the content type ID, so its
			// placeholders must follow that order.
			String apiUrl	= String.format(ApiUrlConstants.GET_CONSTANTS_LIST, this.serviceId, contentsTypeId);
			QueryMaker queryMaker = new QueryMaker(pageNum, pageSize);

			queryMaker.setQueryList(querySearchList);
			queryMaker.setOrderList(queryOrderList);

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String,String> headerMap = new HashMap<String,String>();
			// The token is sent as the whole Authorization value, with no scheme prefix added
			// here.
			headerMap.put("Authorization", token);

			return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);

		} catch (UnsupportedEncodingException e) {
			// Encoding and JSON failures while building the body are rethrown as General contents
			// exceptions carrying the cause.
			throw new AstronContentsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		}

	}

	@Override
	public <T extends AstronRespBaseModel> int getContentsList(Context context,
			String token,
			String contentTypeId,
			AstronQueryObject queryObject,
			List<AstronSortModel> sortList,
			int pageNum,
			int pageSize,
			AstronHandler<T> astronRespParseHandler) throws AstronContentsException {
		
		// Wraps the single ID in a one-element list so this overload shares the list version's
		// endpoint and body format.
		List<String> contentTypeIdList = new ArrayList<String>();
		contentTypeIdList.add(contentTypeId);
		
		return this.getContentsList(context, token, contentTypeIdList, queryObject, sortList, pageNum, pageSize, astronRespParseHandler);
	}
	
	/**
	 * Newer list query: unlike the deprecated form, no ID is checked here, so an empty or null
	 * content type list reaches QueryMakerV2 unchanged.
	 */
	@Override
	public <T extends AstronRespBaseModel> int getContentsList(Context context,
			String token,
			List<String> contentTypeIdList,
			AstronQueryObject queryObject,
			List<AstronSortModel> sortList,
			int pageNum,
			int pageSize,
			AstronHandler<T> astronRespParseHandler) throws AstronContentsException {
		
		try {
			
			// This URL carries only the service ID; the content type IDs travel in the body
			// instead.
			String apiUrl	= String.format(ApiUrlConstants.GET_CONSTANTS_LIST2, this.serviceId);
			
			// QueryMakerV2 takes the IDs, query object, sort list and paging in one constructor
			// rather than through setters.
			QueryMakerV2 queryMaker = new QueryMakerV2(contentTypeIdList, queryObject, sortList, pageNum, pageSize );
			
			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));
			
			Map<String,String> headerMap = new HashMap<String,String>();
			headerMap.put("Authorization", token);
			
			return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);
			
		} catch (UnsupportedEncodingException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		}
		
	}

	/**
	 * Fetches the contents of one rule set; only the rule set ID shapes the request.
	 */
	@Override
	public <T extends AstronRespBaseModel> int getRuleSetContentsList(Context context,
																	  String token,
																	  String ruleSetId,
																	  AstronHandler<T> astronRespParseHandler) throws AstronContentsException {

		try {

			if(AstronClientStringUtil.isNullSpace(ruleSetId)) {

				throw new AstronContentsException(AstronExceptionType.BadParameter);

			}

			String apiUrl	= String.format(ApiUrlConstants.GET_RULE_SET_CONTENTS_LIST, this.serviceId, ruleSetId);

			// A QueryMaker with no parameters is serialised anyway, keeping the same REQUESTDATA
			// shape as the other calls.
			QueryMaker queryMaker = new QueryMaker();

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String,String> headerMap = new HashMap<String,String>();
			headerMap.put("Authorization", token);

			return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);

		} catch (UnsupportedEncodingException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		}

	}
	
	/**
	 * Fetches a single item addressed by content type ID and content ID, both required.
	 */
	@Override
	public <T extends AstronRespBaseModel> int getContents(Context context,
			String token,
			String contentsTypeId,
			String contentsId,
			AstronHandler<T> astronRespParseHandler) throws AstronContentsException {

		try {

			if(AstronClientStringUtil.isNullSpace(contentsTypeId) ||
					AstronClientStringUtil.isNullSpace(contentsId)) {

				throw new AstronContentsException(AstronExceptionType.BadParameter);
				
			}

			// Placeholders are filled in the order service ID, content type ID, content ID.
			String apiUrl	= String.format(ApiUrlConstants.GET_CONSTANTS, this.serviceId, contentsTypeId, contentsId);

			QueryMaker queryMaker = new QueryMaker();
			
			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String,String> headerMap = new HashMap<String,String>();
			headerMap.put("Authorization", token);

			return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);

		} catch (UnsupportedEncodingException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		}

	}
	
	/**
	 * Sends a request to add addValue to the named field of one content item.
	 */
	@Override
	public <T extends AstronRespBaseModel> int addEditableNumericFieldValue(Context context,
			String token,
			String contentsTypeId,
			String contentsId,
			String fieldId,
			long addValue,
			AstronHandler<T> astronRespParseHandler) throws AstronContentsException {

		try {

			// Every string ID must pass isNullSpace before the URL is built; any failure throws
			// BadParameter before anything is sent.
			if(AstronClientStringUtil.isNullSpace(contentsTypeId) ||
					AstronClientStringUtil.isNullSpace(contentsId) ||
					AstronClientStringUtil.isNullSpace(fieldId) ||
					AstronClientStringUtil.isNullSpace(addValue)) {

				throw new AstronContentsException(AstronExceptionType.BadParameter);
				
			}

			String apiUrl	= String.format(ApiUrlConstants.UPDATE_CONTENTS_FIELD_VALUE, this.serviceId, contentsTypeId, contentsId);
			
			// Field ID and increment travel in the body, not the URL; for example fieldId "score"
			// with addValue 5 yields exactly those two request parameters.
			Map<String,Object> requestParam = new HashMap<String,Object>();
			requestParam.put("fieldId", fieldId);
			requestParam.put("addValue", addValue);
			
			QueryMaker queryMaker = new QueryMaker();
			queryMaker.setRequestParam(requestParam);
			
			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			Map<String,String> headerMap = new HashMap<String,String>();
			headerMap.put("Authorization", token);

			// Same post form as the other methods, so the timeout and Authorization header apply
			// here too.
			return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);

		} catch (UnsupportedEncodingException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronContentsException(AstronExceptionType.General, e);
		}

	}
}
