/*
 * An AstronException subtype that only forwards its exception type, and the cause when one is
 * given, to the parent constructors.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronPromotionException extends AstronException {

	public AstronPromotionException(
			final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronPromotionException(
			final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
