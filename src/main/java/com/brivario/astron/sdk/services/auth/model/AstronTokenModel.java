/*
 * Reads the token string from the inherited resultBody, giving null when no body is present.
 */
package com.brivario.astron.sdk.services.auth.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronTokenModel extends AstronRespBaseModel {

	public String getToken() {
		String ret = null;

		if(resultBody != null)
		{
			ret = (String)resultBody.get("token");
		}

		return ret;
	}
}
