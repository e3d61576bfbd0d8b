package com.brivario.astron.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.brivario.astron.sdk.auth.BasicCredential;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.interfaces.IAuthManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.astron.AstronStubServer;

/**
 * Base of the SDK tests: starts the stand-in server before any SDK class loads, and runs SDK calls
 * the way their caller does, waiting on the main looper for the handler's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class StubServerCase {

	@BeforeClass
	public static void startServer() {
		// start is also called by DownloadTest to get the base address, so it runs more than once
		// per process.
		AstronStubServer.start();
	}

	/** A call that hands its answer to the handler it is given. */
	protected interface Call<T extends AstronRespBaseModel> {
		void send(AstronHandler<T> handler) throws AstronException;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The process-wide client, with the service's key and id from stubs/data/astron-data.json. */
	@SuppressWarnings("unchecked")
	protected static <M> M manager(AstronClient.AstronServiceType type) throws AstronException {
		// The unchecked cast means a wrong target type fails with ClassCastException where the
		// caller assigns it.
		return (M) AstronClient.getInstance(new BasicCredential("YOUR_SECURE_KEY", "YOUR_SERVICE_ID")).getAstronServiceManger(type);
	}

	protected static String token() throws AstronException {
		final IAuthManager auth = manager(AstronClient.AstronServiceType.Auth);
		return call(AstronTokenModel.class, handler -> auth.getToken(context(), handler)).getToken();
	}

	/** Sends the call and returns the model that its handler got; a failure is thrown. */
	protected static <T extends AstronRespBaseModel> T call(Class<T> type, Call<T> call) throws AstronException {
		// Holds either a model or an AstronException, whichever the handler gets first.
		final List<Object> answer = new ArrayList<Object>();
		call.send(new AstronHandler<T>(type) {
			@Override
			public void onSuccess(T model) {
				answer.add(model);
			}

			@Override
			public void onFailure(AstronException exception) {
				answer.add(exception);
			}
		});
		waitFor(() -> !answer.isEmpty());
		// Only the first answer counts; a failure is rethrown to the test.
		if (answer.get(0) instanceof AstronException) {
			throw (AstronException) answer.get(0);
		}
		return type.cast(answer.get(0));
	}

	/** Runs the main looper until done holds (AsyncTask results arrive there). */
	protected static void waitFor(BooleanSupplier done) {
		// The deadline is 20 s from the first call.
		final long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Handler callbacks are delivered on the main looper. Without idling it, no answer
			// ever arrives.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// Checked after done, so an answer that lands right at the deadline still passes.
			assertTrue("no answer within 20 s", System.currentTimeMillis() < end);
			try {
				// The short sleep lets background request threads progress between idles.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
