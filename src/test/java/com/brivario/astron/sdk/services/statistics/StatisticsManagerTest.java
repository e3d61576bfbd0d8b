/*
 * Sends an execute log, an action log and a session log, then finds each among the bodies the
 * server recorded and checks one field that was filled in or passed on. Unique app and target
 * names keep these lookups apart from other tests' logs. A blank action type is checked to be
 * thrown at once as BadParameter.
 */
package com.brivario.astron.sdk.services.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel.ResultCodeType;
import com.brivario.astron.sdk.interfaces.IStatisticsManager;

import java.util.Map;

import org.junit.Test;

import stub.astron.AstronStubServer;

public class StatisticsManagerTest extends StubServerCase {

	/** The log of that kind that the server received with the given value under key. */
	private static Map<String, Object> received(String kind, String key, Object value) {
		for (Map<String, Object> log : AstronStubServer.received(kind)) {
			// value.equals skips logs where the key is missing; value itself must not be null.
			if (value.equals(log.get(key))) {
				return log;
			}
		}
		// No match fails the test with a message naming the kind, key and value.
		throw new AssertionError("no " + kind + " with " + key + " = " + value);
	}

	@Test
	public void executeActionAndSessionLogsReachTheServer() throws AstronException {
		final IStatisticsManager statistics = manager(AstronClient.AstronServiceType.Statistics);
		final String token = token();
		assertEquals(ResultCodeType.OK, call(AstronRespBaseModel.class, h -> statistics.sendExecuteLog(context(), token, "stats-app", h)).getResultCode());
		assertEquals(ResultCodeType.OK, call(AstronRespBaseModel.class, h -> statistics.sendActionLog(context(), token, "click", "theme", "stats-target", 3L, h)).getResultCode());
		assertEquals(ResultCodeType.OK, call(AstronRespBaseModel.class, h -> statistics.sendSessionLog(context(), token, "stats-app", "StatsActivity", 1500L, h)).getResultCode());

		assertEquals("Android", received("executeLog", "appId", "stats-app").get("osName"));
		// The recorded numbers compare equal to boxed Integer values, so 3 is checked as an int
		// although 3L was sent.
		assertEquals(3, received("actionLog", "target", "stats-target").get("actionValue"));
		assertEquals(1500, received("sessionLog", "target", "StatsActivity").get("sessionRetentionTime"));
		try {
			// The blank action type is refused by the call itself, before any handler is needed.
			statistics.sendActionLog(context(), token, "", "theme", "tm01", 1L, null);
			fail("a blank action type must be refused");
		} catch (AstronException e) {
			assertEquals(AstronExceptionType.BadParameter, e.getExceptionType());
		}
	}
}
