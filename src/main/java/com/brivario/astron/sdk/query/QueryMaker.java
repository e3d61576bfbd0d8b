/*
 * Builds the JSON body of a content request from search conditions, sort orders, paging and
 * free-form parameters. Setters and the paging constructor fill the fields, and getQuery reads
 * them all at once into a new JSONObject, so setters must be called before getQuery. A
 * queryCondition object is added only when there are conditions, orders or paging. The extra
 * parameters are copied to the top level beside it. Defaults are query type "C", empty lists,
 * paging of -1, which turns paging off, and an empty parameter map.
 */
package com.brivario.astron.sdk.query;

import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * コンテンツ取得用クエリーを作成するためのクラス.
 *
 */
public class QueryMaker {

    /** クエリーに使用するKey. クエリータイプ部分. */
    private static final String TYPE = "queryType";

    /** クエリーに使用するKey. クエリー部分. */
    private static final String QUERY = "query";
    /** クエリーに使用するKey. プレフィックス. */
    private static final String QUERY_PREFIX = "prefix";
    /** クエリーに使用するKey. フィールド. */
    private static final String QUERY_FIELD = "field";
    /** クエリーに使用するKey. バリュー. */
    private static final String QUERY_VALUE = "value";
    /** クエリーに使用するKey. オペレーション. */
    private static final String QUERY_OPERATION = "operation";

    /** クエリーに使用するKey. クエリーコンディション. */
    private static final String QUERY_CONDITION = "queryCondition";
    /** クエリーに使用するKey. オーダーバイリスト. */
    private static final String ORDER_BY_LIST = "orderByList";
    /** クエリーに使用するKey. オーダーバイフィールドリスト. */
    private static final String ORDER_BY_FIELD = "field";
    /** クエリーに使用するKey. オーダーバイオーダータイプ. */
    private static final String ORDER_BY_ORDER_TYPE = "orderType";
    /** クエリーに使用するKey. ページング. */
    private static final String PAGING = "paging";
    /** クエリーに使用するKey. ページング. */
    private static final String PAGING_PAGE_NUM = "pageNum";
    /** クエリーに使用するKey. ページング. */
    private static final String PAGING_PAGE_SIZE = "pageSize";

    /** コンテンツリクエスト用パラメータを格納するマップ. 一応任意 */
    private Map<String, Object> requestParam = new HashMap<String, Object>();

    /** クエリータイプ. */
    private String queryType = "C";
    /** クエリーリスト. */
    private List<AstronSearchModel> queryList = new ArrayList<AstronSearchModel>();
    /** オーダーバイリスト. */
    private List<AstronOrderModel> orderList = new ArrayList<AstronOrderModel>();
    /** ページング. */
    private int pageNum = -1;
    /** ページング. */
    private int pageSize = -1;

    public QueryMaker() {
    	// Nothing Default Constructor
    }

    /**
     * Paging is emitted only when both values are zero or more; for example (0, 20) gives paging
     * {pageNum:0, pageSize:20}, while (-1, 20) leaves it out.
     */
    public QueryMaker(int pageNum, int pageSize ) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
    
    /**
     * @return コンテンツ取得用パラメータ.
     */
    public Map<String, Object> getRequestParam() {
        // Returns the live map, so callers can add parameters to it directly before calling
        // getQuery.
        return requestParam;
    }

    /**
     * コンテンツ取得用のパラメータを格納するマップを設定する.
     *
     * @param requestParam
     *            コンテンツ取得用のパラメータを格納するマップ.
     */
    public void setRequestParam(Map<String, Object> requestParam) {
        // The map is kept by reference; null is allowed and makes getQuery skip the extra
        // parameters.
        this.requestParam = requestParam;
    }

    /**
     * クエリータイプを設定する.
     *
     * @param queryType
     *            クエリータイプ
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * クエリーリストを設定する.
     *
     * @param queryList
     *            クエリーリスト
     */
    public void setQueryList(List<AstronSearchModel> queryList) {
        // getQuery treats a null list the same as an empty one.
        this.queryList = queryList;
    }

    /**
     * オーダーバイリストを設定する.
     *
     * @param orderList
     *            オーダーバイリスト
     */
    public void setOrderList(List<AstronOrderModel> orderList) {
        this.orderList = orderList;
    }

    /**
     * ページング数を設定する.
     *
     * @param pageNum
     *            ページング数
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * ページングに表示する数を設定する.
     *
     * @param pageSize
     *            ページに表示する数
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * クエリー生成.
     *
     * @return クエリーJSONオブジェクト
     * @throws JSONException
     *             JSONエラー
     * @throws UnsupportedEncodingException
     *             文字列エンコードエラー
     */
    public JSONObject getQuery() throws JSONException, UnsupportedEncodingException {
    	JSONObject requestJsonObject = new JSONObject();

    	// queryType is written only inside this block, so a maker with no conditions, no orders
    	// and no paging sends no queryType at all.
    	if ((queryList != null && queryList.size() > 0) || (orderList != null && orderList.size() > 0) || (pageNum >= 0 && pageSize >= 0)) {
    		JSONObject queryConditionJsonObject = new JSONObject();
	        queryConditionJsonObject.put(TYPE, queryType);

	        if (queryList != null && queryList.size() > 0) {
	            JSONArray jsonQueryArray = new JSONArray();
	            // Each condition becomes one {prefix, field, value, operation} object, kept in
	            // list order.
	            for (AstronSearchModel queryObject : queryList) {
	                JSONObject jsonQueryObject = new JSONObject();
	                jsonQueryObject.put(QUERY_PREFIX, queryObject.getPrefix());
	                jsonQueryObject.put(QUERY_FIELD, queryObject.getField());
	                jsonQueryObject.put(QUERY_VALUE, queryObject.getValue());
	                jsonQueryObject.put(QUERY_OPERATION, queryObject.getOperation());
	                jsonQueryArray.put(jsonQueryObject);
	            }
	            queryConditionJsonObject.put(QUERY, jsonQueryArray);
	        }
	        if (orderList != null && orderList.size() > 0) {
	        	JSONArray jsonOrderArray = new JSONArray();
	        	for (AstronOrderModel astronOrderModel : orderList) {
	        		JSONObject jsonOrderObject = new JSONObject();
	        		jsonOrderObject.put(ORDER_BY_FIELD, astronOrderModel.getField());
	        		jsonOrderObject.put(ORDER_BY_ORDER_TYPE, astronOrderModel.getOrderType());
	        		jsonOrderArray.put(jsonOrderObject);
				}
	        	queryConditionJsonObject.put(ORDER_BY_LIST, jsonOrderArray);
	        }
	        // Both checks use >= 0, so pageNum 2 with pageSize 0 still produces a paging object.
	        if (pageNum >= 0 && pageSize >= 0) {
	        	JSONObject jsonPagingObject = new JSONObject();
	        	jsonPagingObject.put(PAGING_PAGE_NUM, pageNum);
	        	jsonPagingObject.put(PAGING_PAGE_SIZE, pageSize);
	        	queryConditionJsonObject.put(PAGING, jsonPagingObject);
	        }

    		requestJsonObject.put(QUERY_CONDITION, queryConditionJsonObject);
    	}
    	
        if (requestParam != null) {
            // Keys are copied in HashMap order, and put replaces existing keys, so a parameter
            // named queryCondition would overwrite the block built above.
            Iterator<String> it = requestParam.keySet().iterator();
            String key = null;
            Object obj = null;
            while (it.hasNext()) {
                key = it.next();
                obj = requestParam.get(key);
                // A pair is skipped when AstronClientStringUtil.isNullSpace rejects either the key
                // or the value.
                if (!AstronClientStringUtil.isNullSpace(key) && !AstronClientStringUtil.isNullSpace(obj)) {
                    // Collections and maps are converted to JSONArray and JSONObject so they nest
                    // as JSON; all other values are put as given.
                    if (obj instanceof Collection<?>) {
                        requestJsonObject.put(key, new JSONArray((Collection<?>) obj));
                    } else if (obj instanceof Map<?, ?>) {
                        requestJsonObject.put(key, new JSONObject((Map<?, ?>) obj));
                    } else {
                        requestJsonObject.put(key, obj);
                    }
                }
            }

            // Both branches return the same object; with a null map it holds only the condition
            // block, if one was built.
            return requestJsonObject;
        } else {
        	return requestJsonObject;
        }
    }
}
