/*
 * Writes log entries to the console. Error and warning entries go to System.err, while
 * information, debug and verbose entries go to System.out. Each entry begins with a header of the
 * level's one-letter tag from LogPriority and the target. Forms that take a throwable print a
 * dashed separator line first and end with the stack trace.
 */
package com.brivario.astron.sdk.services.facebook.log;

public class StackLogger implements Loggable {
	private static final String TOKEN_LOG_LINE_SEPARATOR = "--------------------------------------------------------------------------------";
	/**
	 * Pads the level letter to 12 columns and the target to 24, with no newline, so the message
	 * printed next completes the same line.
	 */
	private static final String TOKEN_LOG_TAG_FORMAT = "[%-12s][%-24s] ";

	@Override
	public void e(String target, String message, Throwable throwable) {
		System.err.println(TOKEN_LOG_LINE_SEPARATOR);
		System.err.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.ERROR.getCapitalTag(), target);
		System.err.println(message);
		// printStackTrace writes to System.err. A null throwable throws NullPointerException after
		// the separator, header and message have already been printed.
		throwable.printStackTrace();
	}

	@Override
	public void e(String target, Throwable throwable) {
		System.err.println(TOKEN_LOG_LINE_SEPARATOR);
		System.err.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.ERROR.getCapitalTag(), target);
		// Only ends the header line, since this form has no message text; the stack trace follows
		// on new lines.
		System.err.println();
		throwable.printStackTrace();
	}

	@Override
	public void e(String target, String message) {
		// The message-only forms skip the separator, so each plain entry takes exactly one line.
		System.err.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.ERROR.getCapitalTag(), target);
		System.err.println(message);
	}

	@Override
	public void w(String target, String message, Throwable throwable) {
		System.err.println(TOKEN_LOG_LINE_SEPARATOR);
		System.err.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.WARNING.getCapitalTag(), target);
		System.err.println(message);
		throwable.printStackTrace();
	}

	@Override
	public void w(String target, Throwable throwable) {
		System.err.println(TOKEN_LOG_LINE_SEPARATOR);
		System.err.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.WARNING.getCapitalTag(), target);
		System.err.println();
		throwable.printStackTrace();
	}

	@Override
	public void w(String target, String message) {
		System.err.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.WARNING.getCapitalTag(), target);
		System.err.println(message);
	}

	@Override
	public void i(String target, String message, Throwable throwable) {
		System.out.println(TOKEN_LOG_LINE_SEPARATOR);
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.INFORMATION.getCapitalTag(), target);
		System.out.println(message);
		// The stack trace goes to System.err while the separator and header went to System.out.
		// When both streams share one console, the trace can appear out of order relative to the
		// header.
		throwable.printStackTrace();
	}

	@Override
	public void i(String target, Throwable throwable) {
		System.out.println(TOKEN_LOG_LINE_SEPARATOR);
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.INFORMATION.getCapitalTag(), target);
		System.out.println();
		// As in the other stdout levels, the header is printed on System.out and the trace on
		// System.err.
		throwable.printStackTrace();
	}

	@Override
	public void i(String target, String message) {
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.INFORMATION.getCapitalTag(), target);
		System.out.println(message);
	}

	@Override
	public void d(String target, String message, Throwable throwable) {
		System.out.println(TOKEN_LOG_LINE_SEPARATOR);
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.DEBUG.getCapitalTag(), target);
		System.out.println(message);
		// The debug trace goes to System.err even though the debug header was printed on
		// System.out.
		throwable.printStackTrace();
	}

	@Override
	public void d(String target, Throwable throwable) {
		System.out.println(TOKEN_LOG_LINE_SEPARATOR);
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.DEBUG.getCapitalTag(), target);
		System.out.println();
		throwable.printStackTrace();
	}

	@Override
	public void d(String target, String message) {
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.DEBUG.getCapitalTag(), target);
		System.out.println(message);
	}

	@Override
	public void v(String target, String message, Throwable throwable) {
		System.out.println(TOKEN_LOG_LINE_SEPARATOR);
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.VERBOSE.getCapitalTag(), target);
		System.out.println(message);
		// Same split as the other stdout levels: the verbose header and message go to System.out,
		// and the trace goes to System.err.
		throwable.printStackTrace();
	}

	@Override
	public void v(String target, Throwable throwable) {
		System.out.println(TOKEN_LOG_LINE_SEPARATOR);
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.VERBOSE.getCapitalTag(), target);
		System.out.println();
		throwable.printStackTrace();
	}

	@Override
	public void v(String target, String message) {
		// Single-line verbose entry: the header and message go to System.out with no separator.
		System.out.printf(TOKEN_LOG_TAG_FORMAT, LogPriority.VERBOSE.getCapitalTag(), target);
		System.out.println(message);
	}
}
