/*
 * An AstronException subtype with no added state; its constructors only forward the exception type
 * and the optional cause.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronBillingException extends AstronException {

	public AstronBillingException(final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronBillingException(final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
