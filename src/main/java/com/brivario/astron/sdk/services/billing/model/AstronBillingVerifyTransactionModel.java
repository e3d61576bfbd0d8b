/*
 * Turns the transactionState code in the inherited resultBody into a BillingVerifyType.
 */
package com.brivario.astron.sdk.services.billing.model;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

public class AstronBillingVerifyTransactionModel extends AstronRespBaseModel {

	public BillingVerifyType getTransactionState() {
		BillingVerifyType ret = BillingVerifyType.BILLING_VERIFY_TYPE_NONE;
		
		String transactionState = null;
		
		if((resultBody != null) && (resultBody.get("transactionState") != null))
		{
			transactionState = (String)resultBody.get("transactionState");
		}
		
		// A missing state or "N" gives NONE, "C" gives COMPLETE and "F" gives FAIL.
		if((transactionState == null) || transactionState.equals(BillingVerifyType.BILLING_VERIFY_TYPE_NONE.getTypeInitial()))
		{
			ret = BillingVerifyType.BILLING_VERIFY_TYPE_NONE;
		}
		else if(transactionState.equals(BillingVerifyType.BILLING_VERIFY_TYPE_COMPLETE.getTypeInitial()))
		{
			ret = BillingVerifyType.BILLING_VERIFY_TYPE_COMPLETE;
		}
		else if(transactionState.equals(BillingVerifyType.BILLING_VERIFY_TYPE_FAIL.getTypeInitial()))
		{
			ret = BillingVerifyType.BILLING_VERIFY_TYPE_FAIL;
		}
		else
		{
			// Every other code lands here, including the enum's own R, V, D and G, so "R" reports
			// VERIFING rather than READY.
			ret = BillingVerifyType.BILLING_VERIFY_TYPE_VERIFING;
		}

		return ret;
	}
}
