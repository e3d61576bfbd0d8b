/*
 * An AstronException subtype with no extra members; both constructors forward the exception type
 * and the optional cause to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronUserPointException extends AstronException {

	public AstronUserPointException(
			final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronUserPointException(
			final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
