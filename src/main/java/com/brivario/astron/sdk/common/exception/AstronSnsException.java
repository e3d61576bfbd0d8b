/*
 * An AstronException subtype with no added state; both constructors pass the type and the optional
 * cause to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronSnsException extends AstronException {

	public AstronSnsException(final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronSnsException(final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
