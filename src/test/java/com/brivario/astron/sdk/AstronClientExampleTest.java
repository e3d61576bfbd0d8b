/*
 * Runs the SDK the way a caller would. The first test gets a token, then, from inside the token
 * callback, asks for page 1 of 15 contents whose themeType IS ip, ordered by themeOrder ascending,
 * and collects each item's English theme name. The second test checks that a service type with no
 * manager gives null. Answers reach the handlers through the main looper, so the test drives it
 * with waitFor until names fills.
 */
package com.brivario.astron.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivario.astron.sdk.auth.BasicCredential;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.interfaces.IAuthManager;
import com.brivario.astron.sdk.interfaces.IContentsManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;
import com.brivario.astron.sdk.services.contents.model.AstronOrderModel;
import com.brivario.astron.sdk.services.contents.model.AstronSearchModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The README's example: the SDK as its caller uses it (AstronClient -> manager -> handler),
 * against the stand-in server.
 */
public class AstronClientExampleTest extends StubServerCase {

	@Test
	public void tokenThenIconPackList() throws AstronException {
		final AstronClient client = AstronClient.getInstance(new BasicCredential("YOUR_SECURE_KEY", "YOUR_SERVICE_ID"));
		final IAuthManager auth = (IAuthManager) client.getAstronServiceManger(AstronClient.AstronServiceType.Auth);
		final List<String> names = new ArrayList<String>();

		auth.getToken(context(), new AstronHandler<AstronTokenModel>() {
			@Override
			public void onSuccess(AstronTokenModel token) {
				// The contents request runs inside onSuccess because it needs the token that was
				// just issued; its checked exception is rethrown as an AssertionError because
				// onSuccess cannot throw it.
				final IContentsManager contents = (IContentsManager) client.getAstronServiceManger(AstronClient.AstronServiceType.Contents);
				try {
					contents.getContentsList(context(), token.getToken(), "52492336e4b07d90e956e802",
							Arrays.asList(new AstronSearchModel("", "themeType", "ip", "IS")),
							Arrays.asList(new AstronOrderModel("themeOrder", "ASC")), 1, 15, new AstronRespParseHandler(AstronContentsListModel.class) {
								@Override
								public void onSuccess(AstronRespBaseModel model) {
									// Each list entry is unwrapped to its contents info map;
									// themeName holds a map from language to text, and its en
									// value is read.
									for (Map<String, Object> item : ((AstronContentsListModel) model).getContentsInfoList()) {
										names.add((String) ((Map<?, ?>) AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(item).get("themeName")).get("en"));
									}
								}

								// A failure is ignored here and leaves names empty, so waitFor
								// then fails at its 20 second limit.
								@Override
								public void onFailure(AstronException e) {
								}
							});
				} catch (AstronException e) {
					throw new AssertionError(e);
				}
			}

			@Override
			public void onFailure(AstronException e) {
			}
		});

		// names is filled in a single onSuccess call, so once it is not empty it holds the whole
		// page.
		waitFor(() -> !names.isEmpty());
		// ip01..ip05 by themeOrder.
		assertEquals(Arrays.asList("Candy Icons", "Mono Icons", "Coming Icons", "Round Icons", "Flat Line"), names);
	}

	@Test
	public void aServiceWithNoManagerGivesNull() throws AstronException {
		// Sns is the service type that has no manager; the lookup returns null for it instead of
		// throwing.
		assertNull(AstronClient.getInstance(new BasicCredential("YOUR_SECURE_KEY", "YOUR_SERVICE_ID")).getAstronServiceManger(AstronClient.AstronServiceType.Sns));
	}
}
