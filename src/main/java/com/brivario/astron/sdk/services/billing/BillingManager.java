/*
 * Billing calls to the Astron server for one service id. createTransaction and verifyTransaction
 * check their arguments, build a small JSON body and send it through post. post wraps that body as
 * a single REQUESTDATA item, adds the access token as the Authorization header and returns the int
 * from AsyncHttpRequest.post; the handler receives the parsed reply. purchaseItem makes no server
 * call and hands the items to PurchaseStore instead. A timeout set through setRequestTimeout
 * applies to every post made after it.
 */
package com.brivario.astron.sdk.services.billing;

import android.content.Context;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronBillingException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IBillingManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;
import com.brivario.astron.sdk.services.billing.model.PurchaseType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stub.store.PurchaseStore;

public class BillingManager implements IBillingManager, IAstronManager {

    private String serviceId = null;
    /**
     * Passed unchanged to AsyncHttpRequest.post on each request, and stays -1 until
     * setRequestTimeout is called.
     */
    private int requestTimeout = -1;

    /**
     * constructor
     *
     * @param serviceId A service ID issued by Astron
     */
    public BillingManager(String serviceId) throws AstronBillingException {

        this.serviceId = serviceId;

        // required parameters
        if (AstronClientStringUtil.isNullSpace(this.serviceId)) {
            // When isNullSpace holds for the id, no instance is made, so the formatted URLs below
            // never receive that id.
            throw new AstronBillingException(AstronExceptionType.BadParameter);
        }
    }


    /**
     * Set a timeout for functions
     */
    @Override
    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }


    /**
     * As in the other managers, the second argument is the access token, sent as the
     * Authorization header; the service id in the URL is the one given to the constructor.
     */
    @Override
    public <T extends AstronRespBaseModel> int createTransaction(Context context, String accessToken, String userId, PurchaseType type, String productId, String payload, AstronHandler<T> handler) throws AstronBillingException {

        // These checks run before any JSON is built; payload is not checked and goes through
        // getNullToSpace instead.
        if (AstronClientStringUtil.isNullSpace(userId) || (type == null) || AstronClientStringUtil.isNullSpace(productId)) {
            throw new AstronBillingException(AstronExceptionType.BadParameter);
        }

        try {
            JSONObject jsonRequest = new JSONObject();
            // The type is sent as its getTypeInitial value, the same form that purchaseItem and
            // verifyTransaction use.
            jsonRequest.put("purchaseType", type.getTypeInitial());
            jsonRequest.put("productId", productId);
            jsonRequest.put("payload", AstronClientStringUtil.getNullToSpace(payload));

            // The service id and the user id fill the URL template in that order.
            return post(String.format(ApiUrlConstants.BILLING_CREATE_TRANSACTION, this.serviceId, userId), accessToken, jsonRequest, handler);

        } catch (JSONException e) {
            // A JSON build error is reported as General, with the original exception kept as its
            // cause.
            throw new AstronBillingException(AstronExceptionType.General, e);
        }
    }


    /**
     * Hands the items to the store of the given type and answers whether it took the payment.
     */
    @Override
    public boolean purchaseItem(Context context, String accessToken, String userId, PurchaseType type, List<Object> items) throws AstronBillingException {

        // items must hold at least one entry; accessToken is accepted but not used on this path.
        if (AstronClientStringUtil.isNullSpace(userId) || (type == null) || (items == null) || items.isEmpty()) {
            throw new AstronBillingException(AstronExceptionType.BadParameter);
        }

        // The result is synchronous: it is whatever PurchaseStore returns, with no handler
        // involved.
        return PurchaseStore.purchase(context, type.getTypeInitial(), userId, items);
    }


    /**
     * Same shape as createTransaction, except that the body names a transaction id instead of a
     * product and a payload.
     */
    @Override
    public <T extends AstronRespBaseModel> int verifyTransaction(Context context, String accessToken, String userId, PurchaseType type, String transactionId, AstronHandler<T> handler) throws AstronBillingException {

        if (AstronClientStringUtil.isNullSpace(userId) || (type == null) || AstronClientStringUtil.isNullSpace(transactionId)) {
            throw new AstronBillingException(AstronExceptionType.BadParameter);
        }

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("purchaseType", type.getTypeInitial());
            jsonRequest.put("transactionId", transactionId);

            return post(String.format(ApiUrlConstants.BILLING_VERIFY_TRANSACTION, this.serviceId, userId), accessToken, jsonRequest, handler);

        } catch (JSONException e) {
            throw new AstronBillingException(AstronExceptionType.General, e);
        }
    }


    /**
     * Shared by both server calls, so the body name, the header and the timeout are set in one
     * place.
     */
    private <T extends AstronRespBaseModel> int post(String apiUrl, String accessToken, JSONObject jsonRequest, AstronHandler<T> handler) throws AstronBillingException {

        try {
            List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();
            items.add(new HttpPostItemType("REQUESTDATA", new JSONBody(jsonRequest.toString())));

            Map<String, String> headerMap = new HashMap<String, String>();
            // The token is sent as it is, with no scheme prefix added.
            headerMap.put("Authorization", accessToken);

            return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, handler);

        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building or sending the body is reported as General, with
            // its cause kept.
            throw new AstronBillingException(AstronExceptionType.General, e);
        }
    }
}
