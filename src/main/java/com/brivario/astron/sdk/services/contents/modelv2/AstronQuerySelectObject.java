/*
 * Leaf query node that holds one key, one value and one operation, and serializes them as a flat
 * JSON object.
 */
package com.brivario.astron.sdk.services.contents.modelv2;

import org.json.JSONException;
import org.json.JSONObject;

public class AstronQuerySelectObject implements AstronQueryObject {
	public static final String CURRENT = "#CURRENT#";
	private String key = null;
	private Object value = null;
	private AstronQueryOperation operation = null;
	
	public AstronQuerySelectObject(String key, Object value,
			AstronQueryOperation operation) {
		this.key = key;
		this.value = value;
		this.operation = operation;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("key", this.key);
		// The value is written as given, so any type JSONObject accepts can be used; the operation
		// is written through its toString.
		jsonObject.put("value", this.value);
		jsonObject.put("operation", this.operation.toString());
		return jsonObject;
	}

}
