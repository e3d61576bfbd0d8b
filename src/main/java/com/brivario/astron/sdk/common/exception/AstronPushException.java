/*
 * An AstronException subtype adding nothing; each constructor hands the type and the optional
 * cause to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronPushException extends AstronException {

	public AstronPushException(final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronPushException(final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
