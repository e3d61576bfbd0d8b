package com.velsanex.atom.store;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.velsanex.atom.store.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.astron.AstronStubServer;
import stub.launcher.AndroidHost;

/**
 * Base of the app's tests: the stand-in server is up before any SDK class loads, and each test
 * runs the app in the host's activity stack, as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * A new host per test keeps activity stacks from carrying over between tests.
	 */
	protected AndroidHost host;

	@BeforeClass
	public static void startServer() {
		AstronStubServer.start();
	}

	@Before
	public void newHost() {
		host = new AndroidHost();
	}

	/** Starts the app from the launcher icon and waits for the main screen's first page of themes. */
	protected MainActivity startApp() throws Exception {
		// The same intent the launcher icon sends.
		host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
		return waitForMain();
	}

	/** Runs the app until the main screen shows its first page of themes, and returns it. */
	protected MainActivity waitForMain() throws Exception {
		final MainActivity[] main = new MainActivity[1];
		assertTrue("the main screen lists themes", host.runUntil(() -> {
			main[0] = host.find(MainActivity.class);
			if (main[0] == null) {
				return false;
			}
			ListView list = (ListView) main[0].findViewById(R.id.main_listview);
			// Header views count as adapter items, so only a count above the headers means at
			// least one theme row has loaded.
			return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
		}, 30000));
		return main[0];
	}

	/** Runs the app until an activity of this type is on top, and returns it. */
	protected <T extends Activity> T waitForTop(final Class<T> type) throws Exception {
		assertTrue(type.getSimpleName() + " on top", host.runUntil(() -> type.isInstance(host.top()), 30000));
		return type.cast(host.top());
	}

	/** Runs the app until a new dialog shows, and returns it. */
	protected AlertDialog waitForDialog() throws Exception {
		// The previous latest dialog is kept so that one left from earlier in the test is not
		// taken for the new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("a dialog shows", host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
