/*
 * Lists seven billing verification states, each tied to a one-letter code that
 * AstronBillingVerifyTransactionModel compares against the transactionState field.
 */
package com.brivario.astron.sdk.services.billing.model;

public enum BillingVerifyType {

	BILLING_VERIFY_TYPE_NONE		("N"),
	BILLING_VERIFY_TYPE_READY		("R"),
	BILLING_VERIFY_TYPE_VALID		("V"),
	BILLING_VERIFY_TYPE_DO_TRANSACTION	("D"),
	BILLING_VERIFY_TYPE_FAIL		("F"),
	BILLING_VERIFY_TYPE_VERIFING		("G"),
	BILLING_VERIFY_TYPE_COMPLETE		("C");

	private String typeInitial;

	private BillingVerifyType(String type)
	{
		this.typeInitial = type;
	}

	public String getTypeInitial() {
		return typeInitial;
	}
}
