/*
 * Receives log lines that have already been filtered, at five levels (e, w, i, d, v). Each level
 * has three forms: message plus throwable, throwable only, and message only. StackLog passes its
 * global logtag as the first argument and its formatted text as the message.
 */
package com.brivario.astron.sdk.services.facebook.log;

public interface Loggable {
	public void e(String target, String message, Throwable throwable);

	public void e(String target, Throwable throwable);

	public void e(String target, String message);

	public void w(String target, String message, Throwable throwable);

	public void w(String target, Throwable throwable);

	public void w(String target, String message);

	public void i(String target, String message, Throwable throwable);

	public void i(String target, Throwable throwable);

	public void i(String target, String message);

	public void d(String target, String message, Throwable throwable);

	public void d(String target, Throwable throwable);

	public void d(String target, String message);

	public void v(String target, String message, Throwable throwable);

	public void v(String target, Throwable throwable);

	public void v(String target, String message);
}
