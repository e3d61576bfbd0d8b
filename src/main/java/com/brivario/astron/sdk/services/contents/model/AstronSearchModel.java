package com.brivario.astron.sdk.services.contents.model;

/**
 * One condition of a contents query: prefix ("", "AND", "OR") joins it to the conditions before
 * it, operation ("IS", "IN", "LT", ...) compares the field with the value.
 */
public class AstronSearchModel {
	private String prefix = null;
	private String field = null;
	private String value = null;
	private String operation = null;

	/**
	 * Argument order is prefix, field, value, operation, so the operation comes after the value.
	 * Nothing is validated.
	 */
	public AstronSearchModel(String prefix, String field, String value, String operation) {
		this.prefix = prefix;
		this.field = field;
		this.value = value;
		this.operation = operation;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public String getField() {
		return this.field;
	}

	public String getValue() {
		return this.value;
	}

	public String getOperation() {
		return this.operation;
	}
}
