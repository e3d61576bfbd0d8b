/*
 * Registers one device id twice and checks both the replies and what the server recorded. Without
 * an account the first registration answers C; with an account the second answers U.
 * AstronStubServer.received returns the logged push bodies in arrival order.
 */
package com.brivario.astron.sdk.services.push;

import static org.junit.Assert.assertEquals;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.interfaces.IPushManager;
import com.brivario.astron.sdk.services.push.model.AstronPushRegistModel;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import stub.astron.AstronStubServer;

public class PushManagerTest extends StubServerCase {

	@Test
	public void aDeviceIsCreatedThenUpdated() throws AstronException {
		final IPushManager push = manager(AstronClient.AstronServiceType.Push);
		final String token = token();
		assertEquals("C", call(AstronPushRegistModel.class, h -> push.registDevice(context(), token, "atomstore", null, "push-test-reg", h)).getResult());
		assertEquals("U", call(AstronPushRegistModel.class, h -> push.registDevice(context(), token, "atomstore", "mina", "push-test-reg", h)).getResult());

		final List<Map<String, Object>> registered = AstronStubServer.received("push");
		// Other runs may register other devices, so only this test's device id is kept before
		// counting.
		registered.removeIf(one -> !"push-test-reg".equals(one.get("deviceId")));
		assertEquals(2, registered.size());
		assertEquals("mina", registered.get(1).get("enduserAccount"));
		// The later entry carries the account and a platform value sent as the string "2".
		assertEquals("2", registered.get(1).get("platform"));
	}
}
