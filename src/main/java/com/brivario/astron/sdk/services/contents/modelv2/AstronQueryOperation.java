package com.brivario.astron.sdk.services.contents.modelv2;

/**
 * How a selector compares its key with its value: IS equal, IN among the field's values, LT and
 * GT before and after (AstronQuerySelectObject.CURRENT stands for now).
 */
public enum AstronQueryOperation {
	IS("IS"),
	IN("IN"),
	LT("LT"),
	GT("GT");

	private String enumStr = null;

	AstronQueryOperation(String enumStr) {
		this.enumStr = enumStr;
	}

	@Override
	public String toString() {
		// The string sent to the server. For each constant it equals the constant's name.
		return this.enumStr;
	}
}
