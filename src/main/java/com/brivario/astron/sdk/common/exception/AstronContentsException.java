/*
 * An AstronException subtype, distinct only by its class; both constructors forward the type, and
 * the cause when one is given, to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronContentsException extends AstronException {

	public AstronContentsException(
			final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronContentsException(
			final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
