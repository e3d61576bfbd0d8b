/*
 * Sends promotion queries to the Astron server for one service. Each request method formats an
 * endpoint URL with the service ID and packs a JSON body into a single REQUESTDATA post item. It
 * sends the access token as the Authorization header and passes everything to
 * AsyncHttpRequest.post with the stored timeout. The enum overload of getPromotionList turns a
 * search type into an apply-flag string and delegates to the deprecated string overload, so both
 * share one request path.
 */
package com.brivario.astron.sdk.services.promotion;

import android.content.Context;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronContentsException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.exception.AstronPromotionException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IPromotionManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionManager implements IPromotionManager, IAstronManager {

    private String serviceId = null;
    /**
     * Stays -1 until setRequestTimeout is called and is passed unchanged to both post calls, so
     * AsyncHttpRequest decides what -1 means.
     */
    private int requestTimeout = -1;

    /**
     * constructor
     *
     * @param serviceId A service ID issued by Astron
     */
    public PromotionManager(String serviceId) throws AstronPromotionException {

        this.serviceId = serviceId;

        // required parameters
        if (AstronClientStringUtil.isNullSpace(this.serviceId)) {
            throw new AstronPromotionException(AstronExceptionType.BadParameter);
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
     * For applyFlag "A", dateFilter true, page 1 and size 20, the body holds filter {applyFlag
     * "A", dateFilter true} and paging {pageNo 1, pageSize 20}.
     */
    @Override
    @Deprecated
    public <T extends AstronRespBaseModel> int getPromotionList(Context context, String accessToken, String applyFlag, boolean dateFilter, int pageNumber, int pageSize, AstronHandler<T> astronRespParseHandler) throws AstronPromotionException {

        try {
            String apiUrl = String.format(ApiUrlConstants.GET_PROMOTION_LIST, this.serviceId);

            List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();

            JSONObject jsonRequest = new JSONObject();

            JSONObject jsonFilter = new JSONObject();
            jsonFilter.put("applyFlag", applyFlag);
            jsonFilter.put("dateFilter", dateFilter);
            jsonRequest.put("filter", jsonFilter);

            JSONObject jsonPaging = new JSONObject();
            jsonPaging.put("pageNo", pageNumber);
            jsonPaging.put("pageSize", pageSize);
            jsonRequest.put("paging", jsonPaging);

            HttpPostItemType astronRequestItem = new HttpPostItemType("REQUESTDATA", new JSONBody(jsonRequest.toString()));

            items.add(astronRequestItem);


            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Authorization", accessToken);

            // The int returned is whatever post returns; the parsed response reaches the caller
            // through astronRespParseHandler.
            return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);

        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON failures are both rethrown as a General promotion exception with
            // the cause kept.
            throw new AstronPromotionException(AstronExceptionType.General, e);
        } catch (JSONException e) {
            throw new AstronPromotionException(AstronExceptionType.General, e);
        }
    }


    /**
     * Maps ALL to an empty flag, ACTIVE to "A" and INACTIVE to "I", then reuses the string
     * overload. A null searchApplyType makes the switch throw NullPointerException before any
     * request is built.
     */
    @Override
    public <T extends AstronRespBaseModel> int getPromotionList(Context context, String accessToken, PromotionSearchApplyType searchApplyType, boolean dateFilter, int pageNumber, int pageSize, AstronHandler<T> astronRespParseHandler) throws AstronPromotionException {

        String applyFlag = "";
        switch (searchApplyType) {
            case SEARCH_APPLY_TYPE_ALL:
                applyFlag = "";
                break;
            case SEARCH_APPLY_TYPE_ACTIVE:
                applyFlag = "A";
                break;
            case SEARCH_APPLY_TYPE_INACTIVE:
                applyFlag = "I";
                break;
            // Any other constant keeps the empty flag, the same as ALL.
            default:
                break;
        }

        return getPromotionList(context, accessToken, applyFlag, dateFilter, pageNumber, pageSize, astronRespParseHandler);
    }


    /**
     * Rejects a null or blank promotionId before building anything. Both IDs go into the URL, and
     * errors are reported as AstronContentsException rather than the promotion exception the list
     * methods use.
     */
    @Override
    public <T extends AstronRespBaseModel> int getPromotion(Context context, String accessToken, String promotionId, AstronHandler<T> astronRespParseHandler) throws AstronContentsException {

        try {
            if (AstronClientStringUtil.isNullSpace(promotionId)) {
                // Thrown inside the try but not matched by the encoding catch, so it reaches the
                // caller as BadParameter.
                throw new AstronContentsException(AstronExceptionType.BadParameter);
            }

            String apiUrl = String.format(ApiUrlConstants.GET_PROMOTION, this.serviceId, promotionId);

            List<HttpPostItemType> items = new ArrayList<HttpPostItemType>();

            JSONObject jsonRequest = new JSONObject();

            // The body is always an empty JSON object; the URL alone identifies the promotion.
            HttpPostItemType astronRequestItem = new HttpPostItemType("REQUESTDATA", new JSONBody(jsonRequest.toString()));
            items.add(astronRequestItem);

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Authorization", accessToken);

            return AsyncHttpRequest.post(apiUrl, items, headerMap, this.requestTimeout, astronRespParseHandler);

        } catch (UnsupportedEncodingException e) {
            throw new AstronContentsException(AstronExceptionType.General, e);
        }
    }
}
