/*
 * Requests an authentication token by posting the stored secure key and service ID to the server.
 * Construction fails when isNullSpace flags either credential, so getToken can rely on both being
 * set. getToken builds the endpoint URL from the service ID and puts both credentials in a
 * QueryMaker body under a single REQUESTDATA field. It then hands the URL, body and parse handler
 * to AsyncHttpRequest.post. setRequestTimeout may be called before any getToken; the stored value
 * is read on each request.
 */
package com.brivario.astron.sdk.services.auth;

import android.content.Context;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronAuthException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IAuthManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;
import com.brivario.astron.sdk.query.QueryMaker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AuthManager implements IAuthManager, IAstronManager {

	private String secureKey	= null;
	private String serviceId	= null;
	/**
	 * Passed unchanged to every post; stays -1 unless setRequestTimeout stores another value.
	 */
	private int requestTimeout	= -1;

	public AuthManager(String secureKey, String serviceId) throws AstronAuthException {
		this.secureKey	= secureKey;
		this.serviceId	= serviceId;

		if(AstronClientStringUtil.isNullSpace(this.secureKey) || AstronClientStringUtil.isNullSpace(this.serviceId)) {

			throw new AstronAuthException(AstronExceptionType.BadParameter);

		}
	}
	
	@Override
	public void setRequestTimeout(int timeoutMillis)
	{
		this.requestTimeout = timeoutMillis;
	}

	@Override
	public <T extends AstronRespBaseModel> int getToken(Context context,
			AstronHandler<T> astronRespParseHandler) throws AstronAuthException {

		try {

			String apiUrl		= String.format(ApiUrlConstants.GET_AUTH_TOKEN, this.serviceId);
			Map<String,Object> requestParam = new HashMap<String,Object>();
			requestParam.put("secureKey", this.secureKey);
			requestParam.put("serviceId", this.serviceId);

			QueryMaker queryMaker = new QueryMaker();

			queryMaker.setRequestParam(requestParam);

			List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
			items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(queryMaker.getQuery().toString())));

			// The int from AsyncHttpRequest.post is returned as is, and astronRespParseHandler is
			// handed over for the reply.
			return AsyncHttpRequest.post(apiUrl, items, this.requestTimeout, astronRespParseHandler);

		} catch (UnsupportedEncodingException e) {
			// Encoding and JSON failures while building the body both surface as General auth
			// exceptions with the cause kept.
			throw new AstronAuthException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronAuthException(AstronExceptionType.General, e);
		}

	}
}
