/*
 * Checks which messages StackLog passes on to its Loggable and the text it passes. A message shows
 * when its priority is within the global range, unless a local level is set for its tag or its
 * dotted parent, which then decides instead. A proxy Loggable records each call as method name,
 * tag and message. restore puts back the logger and the VERBOSE range after each test.
 */
package com.brivario.astron.sdk.services.facebook.log;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class StackLogTest {

	/**
	 * Captured at construction so restore can reinstate the logger in use before the test.
	 */
	private final Loggable before = StackLog.getLogger();

	@After
	public void restore() {
		StackLog.setLogger(before);
		StackLog.setVisibleGlobalLogLevelRange(LogPriority.VERBOSE);
	}

	@Test
	public void formatsAndFiltersByGlobalAndParentTagLevels() {
		final List<String> lines = new ArrayList<String>();
		StackLog.setLogger((Loggable) Proxy.newProxyInstance(Loggable.class.getClassLoader(), new Class<?>[] { Loggable.class },
				(proxy, method, args) -> lines.add(method.getName() + " " + args[0] + " " + args[1])));

		StackLog.setVisibleGlobalLogLevelRange(LogPriority.WARNING);
		StackLog.i("Store.List", "hidden");
		StackLog.w("Store.List", "shown");
		// The level set for Sdk covers Sdk.Http through its dotted prefix and replaces the global
		// range, so the e call below is dropped even though WARNING would let it through.
		StackLog.setVisibleLocalLogLevel("Sdk", true, LogPriority.DEBUG);
		StackLog.d("Sdk.Http", "by its parent tag");
		StackLog.e("Sdk.Http", "not among its levels");
		StackLog.setVisibleLocalLogLevel("Sdk.Db", true, LogPriority.INFORMATION);
		StackLog.i("Sdk.Db", "set by its own dotted tag");

		// Each line goes out under the tag StackLog, with the caller's tag left-padded to 24
		// characters before the message.
		assertEquals(Arrays.asList("w StackLog " + String.format("%-24s :: %s", "Store.List", "shown"),
				"d StackLog " + String.format("%-24s :: %s", "Sdk.Http", "by its parent tag"),
				"i StackLog " + String.format("%-24s :: %s", "Sdk.Db", "set by its own dotted tag")), lines);
	}
}
