/*
 * An AstronException subtype that adds nothing; its constructors pass the type and the optional
 * cause to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronUsersException extends AstronException {

	public AstronUsersException(final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronUsersException(final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
