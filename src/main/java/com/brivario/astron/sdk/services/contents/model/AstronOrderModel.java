package com.brivario.astron.sdk.services.contents.model;

/**
 * One sort key of a contents query; orderType is "ASC" or "DESC".
 */
public class AstronOrderModel {
	private String field = null;
	private String orderType = null;

	/**
	 * Both values are stored unchecked; nothing here keeps orderType to ASC or DESC.
	 */
	public AstronOrderModel(String field, String orderType) {
		this.field = field;
		this.orderType = orderType;
	}

	public String getField() {
		return this.field;
	}

	public String getOrderType() {
		return this.orderType;
	}
}
