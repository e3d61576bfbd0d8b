/*
 * Runs billing calls against the stub server. The first test gets a token, then creates a
 * transaction for theme01 paid by MyCard; it verifies as OK but in state NONE, and purchaseItem
 * then returns false. The second test shows the refusals: an unknown transaction id gives
 * BadRequest, a token the server never issued gives Unauthorized, and a blank product id throws
 * BadParameter. The helper methods take a parse handler, so parsed adapts them to
 * StubServerCase.call.
 */
package com.brivario.astron.sdk.services.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel.ResultCodeType;
import com.brivario.astron.sdk.jni.network.NetworkDataServiceHelper;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;
import com.brivario.astron.sdk.services.billing.model.AstronBillingCreateTransactionModel;
import com.brivario.astron.sdk.services.billing.model.AstronBillingVerifyTransactionModel;
import com.brivario.astron.sdk.services.billing.model.BillingVerifyType;
import com.brivario.astron.sdk.services.billing.model.PurchaseType;

import java.util.Arrays;

import org.junit.Test;

/** The billing calls as the SDK's jni helper makes them. */
public class BillingManagerTest extends StubServerCase {

	/**
	 * These are the same key and id that StubServerCase passes to the client.
	 */
	private static final String KEY = "YOUR_SECURE_KEY";
	private static final String ID = "YOUR_SERVICE_ID";
	private static final PurchaseType MYCARD = PurchaseType.PURCHASE_TYPE_MYCARD;

	/**
	 * A helper method that reports through an AstronRespParseHandler instead of a typed
	 * AstronHandler.
	 */
	private interface HelperCall {
		void send(AstronRespParseHandler handler) throws AstronException;
	}

	/** Sends a helper call with a parse handler for type and returns the model it got. */
	private static <T extends AstronRespBaseModel> T parsed(Class<T> type, HelperCall call) throws AstronException {
		// The parse handler is built for type, so the model it passes on is of that class; call
		// sees it only as the base model, and type.cast turns it back into T.
		return type.cast(call(AstronRespBaseModel.class, h -> call.send(new AstronRespParseHandler(type) {
			@Override
			public void onSuccess(AstronRespBaseModel model) {
				h.onSuccess(model);
			}

			@Override
			public void onFailure(AstronException exception) {
				h.onFailure(exception);
			}
		})));
	}

	@Test
	public void transactionIsCreatedAndStaysUnpaid() throws AstronException {
		// The token comes from the helper rather than from token(), so this test also covers
		// getAuthToken.
		final String token = call(AstronTokenModel.class, h -> NetworkDataServiceHelper.getAuthToken(context(), KEY, ID, h)).getToken();
		final String transactionId = parsed(AstronBillingCreateTransactionModel.class,
				h -> NetworkDataServiceHelper.createTransaction(context(), KEY, ID, token, "user01", MYCARD, "theme01", "", h)).getTransactionId();
		assertNotNull(transactionId);

		final AstronBillingVerifyTransactionModel verified = parsed(AstronBillingVerifyTransactionModel.class,
				h -> NetworkDataServiceHelper.verifyTransaction(context(), KEY, ID, token, "user01", MYCARD, transactionId, h));
		assertEquals(ResultCodeType.OK, verified.getResultCode());
		// The transaction exists but has not been paid, so its state is NONE.
		assertEquals(BillingVerifyType.BILLING_VERIFY_TYPE_NONE, verified.getTransactionState());

		// purchaseItem returns its answer directly as a boolean; after the unpaid transaction
		// above it gives false.
		assertFalse(NetworkDataServiceHelper.purchaseItem(context(), KEY, ID, token, "user01", MYCARD, Arrays.<Object>asList("theme01")));
	}

	@Test
	public void unknownTransactionWrongTokenAndBlankArgumentsAreRefused() throws AstronException {
		final String token = token();
		// tr-none is a transaction id the server never created, and the answer comes back as
		// BadRequest in the body.
		assertEquals(ResultCodeType.BadRequest, parsed(AstronBillingVerifyTransactionModel.class,
				h -> NetworkDataServiceHelper.verifyTransaction(context(), KEY, ID, token, "user01", MYCARD, "tr-none", h)).getResultCode());
		assertEquals(ResultCodeType.Unauthorized, parsed(AstronBillingCreateTransactionModel.class,
				h -> NetworkDataServiceHelper.createTransaction(context(), KEY, ID, "not-a-token", "user01", MYCARD, "theme01", "", h)).getResultCode());
		try {
			// A null handler is enough here, because the blank product id makes the call throw
			// BadParameter before any answer could be handled.
			NetworkDataServiceHelper.createTransaction(context(), KEY, ID, token, "user01", MYCARD, " ", "", null);
			fail("a blank product id must be refused");
		} catch (AstronException e) {
			assertEquals(AstronExceptionType.BadParameter, e.getExceptionType());
		}
	}
}
