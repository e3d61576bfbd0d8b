/*
 * A checked throwable that carries an AstronExceptionType next to its cause, plus a helper that
 * renders its stack trace as text.
 */
package com.brivario.astron.sdk.common.exception;

public class AstronException extends Throwable {

	private AstronExceptionType astronExceptionType = null;

	public AstronException(final AstronExceptionType astronExceptionType) {
		// With no cause from the caller, a new RuntimeException becomes the cause, so getCause is
		// not null after this constructor.
		super(new RuntimeException());
		this.astronExceptionType = astronExceptionType;
	}

	public AstronException(final AstronExceptionType astronExceptionType,
			final Throwable throwable) {
		super(throwable);
		this.astronExceptionType = astronExceptionType;
	}

	public AstronExceptionType getExceptionType() {
		return this.astronExceptionType;
	}

	/**
	 * Writes toString, then one line per stack frame, each ending in a newline.
	 */
	public StringBuilder getStackTraceStr() {
		final StringBuilder ret = new StringBuilder();
		final StackTraceElement[] trace = this.getStackTrace();

			if (trace == null) {
				return ret;
			} else {
				ret.append(this.toString()).append("\n");
				for (final StackTraceElement stackTraceElement : trace) {
					ret.append(stackTraceElement.toString()).append("\n");
				}
				return ret;
			}

	}
}
