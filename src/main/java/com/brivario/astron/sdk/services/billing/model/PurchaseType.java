/*
 * Names two purchase methods, each carrying the string code returned by getTypeInitial.
 */
package com.brivario.astron.sdk.services.billing.model;

public enum PurchaseType {
	
	PURCHASE_TYPE_MYCARD	("MYCARD"),
	PURCHASE_TYPE_NCOIN		("NCOIN");
	
	private String typeInitial;
	
	private PurchaseType(String type)
	{
		this.typeInitial = type;
	}

	public String getTypeInitial() {
		return typeInitial;
	}

}
