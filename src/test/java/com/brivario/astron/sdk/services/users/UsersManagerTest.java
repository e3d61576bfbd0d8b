/*
 * Exercises the users service. It covers sign-in, user info, the device list and release, sign-out
 * and unsubscribe, and points added, spent and listed with their error types. It also covers the
 * item inventory with its counts and sums, and how reply models read when the reply has no
 * resultBody. Point calls, getUserInfo and sign-in report through callbacks, so points, userInfo
 * and signedIn store the result in an array and poll it with waitFor. Other calls go through call
 * with a handler. bodiless calls an AstronHandler's handleMessage directly, with no request made.
 */
package com.brivario.astron.sdk.services.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.exception.AstronUserPointException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel.ResultCodeType;
import com.brivario.astron.sdk.interfaces.IUsersManager;
import com.brivario.astron.sdk.interfaces.IUsersManager.PointHistoryOption;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.handler.IAstronProcess;
import com.brivario.astron.sdk.services.users.callback.AstronUserPointCallback;
import com.brivario.astron.sdk.services.users.model.AstronUserDeviceListModel;
import com.brivario.astron.sdk.services.users.model.AstronUserDeviceModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemHistoryListSizeModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListSizeModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListSumModel;
import com.brivario.astron.sdk.services.users.model.AstronUserModel;
import com.brivario.astron.sdk.services.users.model.AstronUserPointHistoryModel;
import com.brivario.astron.sdk.services.users.model.AstronUserPointModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class UsersManagerTest extends StubServerCase {

	/**
	 * Lets points take any point request as a lambda that forwards the callback it is given.
	 */
	private interface PointCall {
		void send(AstronUserPointCallback callback) throws AstronException;
	}

	private static IUsersManager users() throws AstronException {
		return manager(AstronClient.AstronServiceType.Users);
	}

	/**
	 * Slots hold the model, the exception and a done marker; the marker is needed because model
	 * and exception can both be set, as the duplicate transaction case shows, so neither alone
	 * marks the end.
	 */
	private static Object[] points(PointCall call) throws AstronException {
		final Object[] answer = new Object[3];
		call.send((model, e) -> {
			answer[0] = model;
			answer[1] = e;
			answer[2] = true;
		});
		waitFor(() -> answer[2] != null);
		return answer;
	}

	private static AstronUserModel userInfo(String token) throws AstronException {
		final Object[] answer = new Object[1];
		// Keeps whichever of model and exception is not null, so the wait ends on either; an
		// exception would then fail the cast below with ClassCastException.
		users().getUserInfo(context(), token, (model, e) -> answer[0] = model != null ? model : e);
		waitFor(() -> answer[0] != null);
		return (AstronUserModel) answer[0];
	}

	/** A token with the given Google user signed in (a new user is made for an unknown id). */
	private static String signedIn(String googleUserId) throws AstronException {
		// The user is signed in on a token obtained here, and that same token is returned for
		// later calls.
		final String token = token();
		final Object[] answer = new Object[1];
		users().signInViaGoogle(context(), token, "atomstore", googleUserId, "access-" + googleUserId, (model, e) -> answer[0] = model != null ? model : e);
		waitFor(() -> answer[0] != null);
		assertEquals(ResultCodeType.OK, ((AstronUserModel) answer[0]).getResultCode());
		return token;
	}

	@Test
	public void signInInfoDevicesSignOutAndUnsubscribe() throws AstronException {
		final String token = signedIn("gg-1001");
		assertEquals("Mina Park", userInfo(token).getUserName());
		assertEquals("GG", userInfo(token).getAuthType());
		final List<String> devices = new ArrayList<String>();
		// Device ids are gathered so the count after release can be compared against them.
		for (AstronUserDeviceModel device : call(AstronUserDeviceListModel.class, h -> users().getDeviceList(context(), token, h)).getUserDeviceList()) {
			devices.add(device.getDeviceId());
		}
		assertEquals("dev-0001", devices.get(0));
		call(AstronRespBaseModel.class, h -> users().releaseDevice(context(), token, Arrays.asList("dev-0001"), h));
		// Releasing one device shortens the list by one, for example 3 devices become 2.
		assertEquals(devices.size() - 1, call(AstronUserDeviceListModel.class, h -> users().getDeviceList(context(), token, h)).getUserDeviceList().size());

		assertEquals(ResultCodeType.OK, call(AstronRespBaseModel.class, h -> users().signOut(context(), token, h)).getResultCode());
		// After sign-out the same token reads as Unauthorized.
		assertEquals(ResultCodeType.Unauthorized, userInfo(token).getResultCode());

		final String newcomer = signedIn("gg-leaving");
		// An id the server does not know makes a new user whose name is the id itself.
		assertEquals("gg-leaving", userInfo(newcomer).getUserName());
		assertEquals(ResultCodeType.OK, call(AstronRespBaseModel.class, h -> users().unsubscribe(context(), newcomer, h)).getResultCode());
		assertEquals(ResultCodeType.Unauthorized, userInfo(newcomer).getResultCode());
	}

	@Test
	public void pointsAddSpendHistoryAndTheirErrors() throws AstronException {
		final String token = signedIn("gg-points");
		assertEquals(100, ((AstronUserPointModel) points(cb -> users().addPoint(context(), token, "coin", "atomstore", 100, "tx-1", cb))[0]).getPointValue());
		// Repeating tx-1 reports DuplicateTransactionId and still delivers a model whose balance
		// is unchanged at 100.
		final Object[] again = points(cb -> users().addPoint(context(), token, "coin", "atomstore", 100, "tx-1", cb));
		assertEquals(AstronExceptionType.DuplicateTransactionId, ((AstronUserPointException) again[1]).getExceptionType());
		assertEquals(100, ((AstronUserPointModel) again[0]).getPointValue());

		final Object[] spent = points(cb -> users().spendPoint(context(), token, "coin", "atomstore", 30, cb));
		assertNull(spent[1]);
		// 100 minus 30 leaves 70.
		assertEquals(70, ((AstronUserPointModel) spent[0]).getPointValue());
		final Object[] tooMuch = points(cb -> users().spendPoint(context(), token, "coin", "atomstore", 500, cb));
		// Spending 500 of 70 fails with NotEnoughPoint; the getCurrentPoints check below shows the
		// balance still at 70.
		assertEquals(AstronExceptionType.NotEnoughPoint, ((AstronUserPointException) tooMuch[1]).getExceptionType());
		assertEquals(70, ((AstronUserPointModel) points(cb -> users().getCurrentPoints(context(), token, "coin", cb))[0]).getPointValue());

		final AstronUserPointHistoryModel used = call(AstronUserPointHistoryModel.class,
				h -> users().getPointHistory(context(), token, "coin", PointHistoryOption.U, 1, 10, h));
		// totalCount is a string; option U lists only the spend (-30), while A counts both the add
		// and the spend, giving "2".
		assertEquals("1", used.getTotalCount());
		assertEquals(-30, used.getUserPointHistory().get(0).getPointValue());
		assertEquals("2", call(AstronUserPointHistoryModel.class, h -> users().getPointHistory(context(), token, "coin", PointHistoryOption.A, 1, 10, h)).getTotalCount());
	}

	@Test
	public void inventoryAddsUpListsCountsAndSums() throws AstronException {
		final String token = signedIn("gg-items");
		// tm01 is added twice and ip02 once, 2 each time.
		for (String contentId : new String[] { "tm01", "tm01", "ip02" }) {
			call(AstronRespBaseModel.class, h -> users().addItem(context(), token, "theme", "atomstore", contentId, 2, h));
		}
		final AstronUserItemListModel items = call(AstronUserItemListModel.class, h -> users().getItems(context(), token, "theme", 1, 10, h));
		// Two distinct items; the first entry, tm01, adds up to 4 (2 + 2).
		assertEquals(2, items.getTotalCount());
		assertEquals(4, items.getUserItemList().get(0).getCount());
		assertEquals(2, call(AstronUserItemListSizeModel.class, h -> users().getItemListSize(context(), token, "theme", null, null, null, null, null, h)).getTotalCount());
		// The sum for ip02 is its single add of 2.
		assertEquals(2, call(AstronUserItemListSumModel.class, h -> users().getItemListSum(context(), token, "theme", null, "ip02", null, null, null, h)).getTotalCount());
		// History counts every add, including tm01's repeat, giving 3.
		assertEquals(3, call(AstronUserItemHistoryListSizeModel.class,
				h -> users().getItemHistoryListSize(context(), token, "theme", null, null, null, null, null, h)).getTotalCount());
		// A fresh token() has no user signed in, so the same request reads as Unauthorized.
		assertEquals(ResultCodeType.Unauthorized, call(AstronUserItemListModel.class, h -> users().getItems(context(), token(), "theme", 1, 10, h)).getResultCode());
	}

	/** An error reply without a resultBody, handed to a handler the way a finished request is. */
	private static <T extends AstronRespBaseModel> T bodiless(Class<T> type) throws Exception {
		// The message says COMPLETED_STATUS and carries a JSON reply with resultCode 500 and no
		// resultBody; the model is expected at onSuccess, and answer.get(0) throws
		// IndexOutOfBoundsException if it is not delivered there.
		final List<T> answer = new ArrayList<T>();
		new AstronHandler<T>(type) {
			@Override
			public void onSuccess(T model) {
				answer.add(model);
			}

			@Override
			public void onFailure(AstronException exception) {
			}
		}.handleMessage(Message.obtain(null, IAstronProcess.COMPLETED_STATUS, new JSONObject("{\"resultCode\":500,\"resultMessage\":\"Error\"}")));
		return answer.get(0);
	}

	@Test
	public void repliesWithoutABodyReadAsNoneOrZero() throws Exception {
		// With no body, lists and the user name read as null and counts read as 0.
		assertNull(bodiless(AstronUserDeviceListModel.class).getUserDeviceList());
		assertNull(bodiless(AstronUserItemListModel.class).getUserItemList());
		assertEquals(0, bodiless(AstronUserItemListModel.class).getTotalCount());
		assertEquals(0, bodiless(AstronUserItemHistoryListSizeModel.class).getTotalCount());
		assertEquals(0, bodiless(AstronUserItemListSizeModel.class).getTotalCount());
		assertNull(bodiless(AstronUserPointHistoryModel.class).getUserPointHistory());
		assertNull(bodiless(AstronUserModel.class).getUserName());
	}
}
