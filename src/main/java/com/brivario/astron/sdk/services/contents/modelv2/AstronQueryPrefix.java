/*
 * Logical joiners for query groups; toString yields the text written to JSON, which is empty for
 * NONE.
 */
package com.brivario.astron.sdk.services.contents.modelv2;

public enum AstronQueryPrefix {
	NONE(""),
	AND("AND"),
	OR("OR");
	
	
	private String enumStr = null;
	
	AstronQueryPrefix(String enumStr) {
		this.enumStr = enumStr;
	}
	
	@Override
	public String toString() {
		return this.enumStr;
	}
}
