/*
 * Builds the JSON body of a v2 content search from type IDs, a query object, sort keys and paging,
 * all fixed at construction. getQuery writes nothing unless the type ID list is non-null; with a
 * null list it returns an empty object even when other parts are set. With a list, it writes
 * contentsTypeIdList and query. It then adds pagingModel when both paging values are zero or more,
 * and sortList when sort entries exist.
 */
package com.brivario.astron.sdk.query;

import com.brivario.astron.sdk.services.contents.modelv2.AstronQueryObject;
import com.brivario.astron.sdk.services.contents.modelv2.AstronSortModel;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * コンテンツ取得用クエリーを作成するためのクラス.
 *
 */
public class QueryMakerV2 {

    /** クエリーに使用するKey. コンテンツタイプIDリスト. */
    private static final String CONTENTS_TYPE_ID_LIST = "contentsTypeIdList";

    /** クエリーに使用するKey. クエリー. */
    private static final String QUERY = "query";
    /** クエリーに使用するKey. ページング. */
    private static final String PAGING = "pagingModel";
    /** クエリーに使用するKey. ページング. */
    private static final String PAGING_PAGE_NUM = "pageNum";
    /** クエリーに使用するKey. ページング. */
    private static final String PAGING_PAGE_SIZE = "pageSize";

    /**
     * Keys for each sortList entry, holding the sort field and an ascending flag.
     */
    private static final String SORT_LIST = "sortList";
    private static final String SORT_KEY = "key";
    private static final String SORT_IS_ASC = "asc";

    /** タイプ. */
    private List<String> contentTypeIdList = null;
    /** クエリー. */
    private AstronQueryObject queryObject = null;
    /** ページング用はゲーム側パラメータ. */
    private int pageNum = -1;
    /** ページング用はゲーム側パラメータ. */
    private int pageSize = -1;

    /** ソート用. */
    private List<AstronSortModel> sortList = null;

    /**
     *
     * 引数なしはサポート外NG 　初期化単位で意味のある値が必要.
     *
     * @param contentTypeIdList
     *            検索対象のタイプIDリスト
     * @param sortObjects
     *            ソート対象のオブジェクト群
     */
    public QueryMakerV2(List<String> contentTypeIdList, AstronQueryObject queryObject, List<AstronSortModel> sortObjects, int pageNum, int pageSize) {
    	// The lists are stored by reference, so changes made to them after construction appear in
    	// later getQuery results.
    	this.contentTypeIdList = contentTypeIdList;
    	this.queryObject = queryObject;
		this.sortList = sortObjects;
		this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * @see QueryMaker#getQuery()
     *
     * @return クエリー
     * @throws JSONException
     *             JSONの解析に失敗した場合
     */
    public JSONObject getQuery() throws JSONException, UnsupportedEncodingException {
        JSONObject requestJsonObject = new JSONObject();

        // Everything below depends on this check; an empty but non-null list still yields
        // contentsTypeIdList: [] and the rest of the body.
        if (contentTypeIdList != null) {
        	JSONArray contentTypeIdListJsonArray = new JSONArray();
        	for (String contentTypeId : contentTypeIdList) {
        		contentTypeIdListJsonArray.put(contentTypeId);
			}

        	requestJsonObject.put(CONTENTS_TYPE_ID_LIST, contentTypeIdListJsonArray);

        	if (queryObject != null ) {
                requestJsonObject.put(QUERY, queryObject.getJSONObject());
        	} else {
        		// org.json's put with a null value removes the key, so with no query object the
        		// body has no query entry.
        		requestJsonObject.put(QUERY, queryObject);
        	}

        	// For example pageNum 0 and pageSize 10 give pagingModel {pageNum:0, pageSize:10}; a
        	// -1 in either value leaves paging out.
        	if (pageNum >= 0 && pageSize >= 0) {
	        	JSONObject jsonPagingObject = new JSONObject();
	        	jsonPagingObject.put(PAGING_PAGE_NUM, pageNum);
	        	jsonPagingObject.put(PAGING_PAGE_SIZE, pageSize);
	        	requestJsonObject.put(PAGING, jsonPagingObject);
        	}

	        if (sortList != null && sortList.size() > 0) {
	        	JSONArray jsonOrderArray = new JSONArray();
	        	for (AstronSortModel sortModel : sortList) {
	        		JSONObject jsonSortObject = new JSONObject();
	        		jsonSortObject.put(SORT_KEY, sortModel.getKey());
	        		// isAsc is written as a JSON boolean under "asc", one object per sort model in
	        		// list order.
	        		jsonSortObject.put(SORT_IS_ASC, sortModel.isAsc());
	        		jsonOrderArray.put(jsonSortObject);
				}
	        	requestJsonObject.put(SORT_LIST, jsonOrderArray);
	        }
    	}
        return requestJsonObject;
    }
}
