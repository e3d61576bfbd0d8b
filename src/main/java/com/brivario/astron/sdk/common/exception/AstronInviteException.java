/*
 * An AstronException subtype with no extra members; its constructors forward the type and the
 * optional cause to the parent.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronInviteException extends AstronException {

	public AstronInviteException(
			final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronInviteException(
			final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
