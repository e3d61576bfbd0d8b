/*
 * An AstronException subtype that adds nothing: both constructors pass the type and an optional
 * cause straight to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronAuthException extends AstronException {

	public AstronAuthException(final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronAuthException(final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
