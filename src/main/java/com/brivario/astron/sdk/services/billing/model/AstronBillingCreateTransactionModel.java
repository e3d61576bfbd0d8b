/*
 * Extracts transactionId from the inherited resultBody as a String, returning null when the body
 * or that key is missing.
 */
package com.brivario.astron.sdk.services.billing.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronBillingCreateTransactionModel extends AstronRespBaseModel {

	public String getTransactionId() {
		String ret = null;

		if((resultBody != null) && (resultBody.get("transactionId") != null))
		{
			ret = (String)resultBody.get("transactionId");
		}

		return ret;
	}
	
}
