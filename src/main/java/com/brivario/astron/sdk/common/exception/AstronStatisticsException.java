/*
 * An AstronException subtype, distinct only by its class; its constructors forward the type and
 * the optional cause unchanged.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronStatisticsException extends AstronException {

	public AstronStatisticsException(
			final AstronExceptionType astronExceptionType) {
		super(astronExceptionType);
	}

	public AstronStatisticsException(
			final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(astronExceptionType, throwable);
	}
}
