/*
 * Drives the app from a launcher intent through AndroidHost. It covers the splash wait, taking a
 * token and push registration, and a relaunch after the SDK client field is cleared. It also
 * covers the no-network and mobile-network dialogs, and deep links carried as linkType and link
 * extras. launch builds each intent; text reads a TextView from a dialog or an activity. Where a
 * test needs a launch free of earlier activities it makes a new host.
 */
package com.velsanex.atom.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivario.astron.sdk.AstronClient;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.main.MainActivity;
import com.velsanex.atom.store.splash.SplashActivity;
import com.velsanex.atom.store.theme.ThemeListActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.astron.AstronStubServer;

/** The start from the launcher, its network rules and the deep links of the launch intent. */
public class StartTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashWaitsThenTakesTokenRegistersAndOpensMain() throws Exception {
		// Counted before launch so the wait below looks for a new execute log rather than one from
		// an earlier test.
		int executeLogs = AstronStubServer.received("executeLog").size();
		host.start(launch(null, null));
		// 300 ms into the launch the splash must still be on top.
		host.run(300);
		assertTrue("the splash still shows within its second", host.top() instanceof SplashActivity);

		MainActivity main = waitForMain();
		assertSame(main, host.top());
		assertFalse(SharedPreferencesUtil.getAuthToken(app).isEmpty());
		boolean banner = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			banner |= "com.velsanex.atom.store.action.ACTION_GET_LAUNCHER_BANNER".equals(sent.getAction());
		}
		assertTrue("the launcher banners are asked for", banner);
		// The execute log and the stored registration id may both arrive after main shows, so they
		// are waited for together.
		assertTrue(host.runUntil(() -> AstronStubServer.received("executeLog").size() > executeLogs
				&& !app.getSharedPreferences("ATOM_STORE", Context.MODE_PRIVATE).getString("GCM_REG_ID", "").isEmpty(), 10000));
		String regId = app.getSharedPreferences("ATOM_STORE", Context.MODE_PRIVATE).getString("GCM_REG_ID", "");
		boolean registered = false;
		// Registration counts if any recorded push body carries the stored id.
		for (Map<String, Object> device : AstronStubServer.received("push")) {
			registered |= regId.equals(device.get("deviceId"));
		}
		assertTrue("the device is registered for push with its GCM id", registered);
	}

	@Test
	public void aLaunchInANewProcessWithTheStoredTokenReachesMain() throws Exception {
		startApp();
		// A new process: the token stays stored and the SDK's one client is made anew.
		Field client = AstronClient.class.getDeclaredField("instance");
		client.setAccessible(true);
		// Clears the static instance by reflection so the next launch builds the client again
		// while the stored token stays.
		client.set(null, null);
		// A new host holds none of the activities from the first launch.
		host = new stub.launcher.AndroidHost();
		host.start(launch(null, null));
		waitForMain();
	}

	@Test
	public void noNetworkShowsFailureThenEnds() throws Exception {
		// No active network at all, which leads to the closing dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.start(launch(null, null));
		AlertDialog dialog = waitForDialog();
		assertEquals("Cannot connect to the network. The app will close.", text(dialog, R.id.alert_dialog_message_textview));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// run(0) processes what the click queued, so the finish has taken effect before the check.
		host.run(0);
		assertNull("the app has ended", host.top());
	}

	@Test
	public void mobileNetworkAsksQuitsOrRemembers() throws Exception {
		// An active, connected mobile network makes the app ask before going on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		host.start(launch(null, null));
		AlertDialog dialog = waitForDialog();
		assertEquals(app.getString(R.string.common_0007), text(dialog, R.id.alert_dialog_message_textview));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(0);
		assertNull("cancel quits the app", host.top());

		// Relaunch after cancel; this time the skip box is ticked before OK, which stores the
		// answer.
		host.start(launch(null, null));
		dialog = waitForDialog();
		((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainActivity first = waitForMain();
		assertTrue(SharedPreferencesUtil.isUseMobileNetwork(app));
		host.start(launch(null, null));
		// A third launch must reach a new MainActivity without the dialog, since the stored answer
		// is used.
		assertTrue("a remembered answer is not asked again", host.runUntil(() -> host.top() instanceof MainActivity && host.top() != first, 10000));
	}

	@Test
	public void deepLinksOpenTheirListsOverMainAnUnknownOneNothing() throws Exception {
		// An unknown link type leaves main on top even after half a second more.
		host.start(launch("zz", "hot"));
		MainActivity main = waitForMain();
		host.run(500);
		assertSame(main, host.top());

		host = new stub.launcher.AndroidHost();
		host.start(launch("as", "hot"));
		ThemeListActivity hot = waitForTop(ThemeListActivity.class);
		// as with hot opens the theme list titled page_title_0002 over main, which stays in the
		// stack.
		assertEquals(app.getString(R.string.page_title_0002), text(hot, R.id.themeListTitleTextView));
		assertTrue(host.find(MainActivity.class) != null);

		host = new stub.launcher.AndroidHost();
		host.start(launch("as_rs", "pr01"));
		ThemeListActivity ruleSet = waitForTop(ThemeListActivity.class);
		// The promotion title fills in only after the list opens, hence the wait for its text.
		assertTrue(host.runUntil(() -> "Spring collection".equals(text(ruleSet, R.id.promotion_title)), 10000));
	}

	private Intent launch(String linkType, String link) {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class)
				.putExtra("linkType", linkType).putExtra("link", link);
	}

	private static String text(Object holder, int id) {
		// AlertDialog and Activity share no findViewById supertype, so the holder is cast by case;
		// a missing view gives null.
		TextView view = (TextView) (holder instanceof AlertDialog ? ((AlertDialog) holder).findViewById(id) : ((android.app.Activity) holder).findViewById(id));
		return view == null ? null : view.getText().toString();
	}
}
