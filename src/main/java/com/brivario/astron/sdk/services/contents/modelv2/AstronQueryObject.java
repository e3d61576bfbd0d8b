/*
 * Common contract for query nodes that serialize themselves to a JSON object.
 */
package com.brivario.astron.sdk.services.contents.modelv2;

import org.json.JSONException;
import org.json.JSONObject;

public interface AstronQueryObject {

	public JSONObject getJSONObject() throws JSONException;
}
