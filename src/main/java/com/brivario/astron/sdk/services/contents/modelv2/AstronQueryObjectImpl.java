/*
 * Builds a query group node from a prefix and a list of child query nodes, serialized recursively
 * into nested JSON.
 */
package com.brivario.astron.sdk.services.contents.modelv2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AstronQueryObjectImpl implements AstronQueryObject{
	
	private AstronQueryPrefix prefix = null;
	private String queryObjectJsonKey = null;
	private List<AstronQueryObject> queryObjectList = null;

	
	public AstronQueryObjectImpl(AstronQueryPrefix prefix, List<AstronQueryObject> queryObjectList) {
		this.prefix = prefix;
		this.queryObjectList = queryObjectList;
		
		// the JSON key depends on whether the list holds nested queries or selectors
		if( queryObjectList != null && queryObjectList.size() > 0 ) {
			// Only the first element decides the key, so a list is expected to hold one kind of
			// node. An empty or null list leaves the key null.
			AstronQueryObject queryObject = queryObjectList.get(0);
			if( queryObject instanceof AstronQueryObjectImpl ) {
				this.queryObjectJsonKey = "queryList";
			} else if( queryObject instanceof AstronQuerySelectObject ) {
				this.queryObjectJsonKey = "selectorList";
			}
		}
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		// With a null list the result is an empty JSON object. Otherwise children are serialized
		// in list order, e.g. two selectors under AND give
		// {"prefix":"AND","selectorList":[{...},{...}]}.
		if( this.queryObjectList != null ) {
			jsonObject.put("prefix", this.prefix.toString());

			JSONArray jsonArray = new JSONArray();
			for( AstronQueryObject queryObject : this.queryObjectList ) {
				jsonArray.put(queryObject.getJSONObject());
			}
			jsonObject.put(this.queryObjectJsonKey, jsonArray);
			return jsonObject;
		}
		
		return jsonObject;
	}


}
