/*
 * Holds two string flags from a purchase-info response, buyCheck and saleCheck, both null until a
 * setter runs; nothing here interprets their values.
 */
package com.velsanex.atom.store.theme.model;

public class BuyContentsInfoResultBody {
	private String buyCheck;
	private String saleCheck;
	
	public BuyContentsInfoResultBody() {
		buyCheck = null;
		saleCheck = null;
	}
	
	public String getBuyCheck() {
		return buyCheck;
	}
	
	public void setBuyCheck(String buyCheck) {
		this.buyCheck = buyCheck;
	}
	
	public String getSaleCheck() {
		return saleCheck;
	}
	
	public void setSaleCheck(String saleCheck) {
		this.saleCheck = saleCheck;
	}
}
