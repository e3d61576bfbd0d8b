/*
 * Checks tokens. Two requests give two different tokens. A wrong key or a wrong service id gets a
 * response with Unauthorized and no token rather than a failure. A blank key is refused in the
 * constructor with BadParameter.
 */
package com.brivario.astron.sdk.services.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel.ResultCodeType;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;

import org.junit.Test;

public class AuthManagerTest extends StubServerCase {

	@Test
	public void eachCallGetsANewTokenAndAWrongKeyOrServiceIdIsUnauthorized() throws AstronException {
		assertNotEquals(token(), token());
		for (AuthManager wrong : new AuthManager[] { new AuthManager("wrong-key", "YOUR_SERVICE_ID"), new AuthManager("YOUR_SECURE_KEY", "other-service") }) {
			// call returns a model here rather than throwing, so the Unauthorized result arrives
			// in the response body through onSuccess.
			final AstronTokenModel model = call(AstronTokenModel.class, h -> wrong.getToken(context(), h));
			assertEquals(ResultCodeType.Unauthorized, model.getResultCode());
			assertNull(model.getToken());
		}
		try {
			new AuthManager(" ", "YOUR_SERVICE_ID");
			fail("a blank key must be refused");
		} catch (AstronException e) {
			assertEquals(AstronExceptionType.BadParameter, e.getExceptionType());
		}
	}
}
