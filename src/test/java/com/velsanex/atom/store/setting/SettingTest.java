/*
 * Drives the settings screens and checks what they show and start. It covers the notification
 * switch and whether it stays set across reopening, the version row, the mail, market and licence
 * rows, and the version-info screen. The info screen gets the newest version asynchronously, and
 * the tests compare it with the installed one and check how an expired token is handled. The help
 * screen shows one pager page per URL and has a page indicator. The helpers open screens through
 * the test host and read back the intent that the last click started.
 */
package com.velsanex.atom.store.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: notification switch, version and its info screen, licence, mail and market links, help pages. */
public class SettingTest extends AppTestCase {

	/** Newest entry of the version-info data (updateVersionCode 3). */
	private static final String NEWEST_VERSION = "1.2.0";

	@Test
	public void settingsKeepTheSwitchAndOpenTheirScreens() throws Exception {
		MainActivity main = startApp();
		// Answering the consent dialog with its negative button is what makes the switch start
		// unchecked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SettingMainActivity setting = openSettings(main);
		CheckBox check = (CheckBox) setting.findViewById(R.id.notification_check);
		assertFalse("the consent answer 'no' is shown", check.isChecked());
		((View) check.getParent()).performClick();
		// The click goes to the checkbox's parent row, so the row toggles the box.
		assertTrue(check.isChecked());
		// Closing and reopening the screen shows the value is read back from storage, not kept in
		// the view.
		setting.finish();
		host.run(0);
		setting = openSettings(main);
		assertTrue("kept", ((CheckBox) setting.findViewById(R.id.notification_check)).isChecked());
		String version = "1.0.0"; // the manifest's versionName
		TextView versionRow = (TextView) setting.findViewById(R.id.setting_main_version_name_textview);
		assertEquals("Version " + version, versionRow.getText().toString());

		// Each row's click starts an intent whose data string is compared; no activity is run for
		// mail or market.
		assertEquals("mailto:support@company.example", click(setting, R.string.setting_email).getDataString());
		assertEquals("market://details?id=com.velsanex.atom.store", click(setting, R.string.setting_market).getDataString());
		host.start(click(setting, R.string.setting_license));
		waitForTop(SettingOpensourceLicenseActivity.class).finish();
		host.run(0);

		// The info screen loads the newest version over the network, so the test waits, up to
		// 10000 ms, until that row has text.
		versionRow.performClick();
		SettingInfoMainActivity info = waitForTop(SettingInfoMainActivity.class);
		host.runUntil(() -> text(info, R.id.shop_info_new_version).length() > 0, 10000);
		assertEquals(version, text(info, R.id.shop_info_current_version));
		assertEquals(NEWEST_VERSION, text(info, R.id.shop_info_new_version));
		View update = info.findViewById(R.id.shop_info_market_update);
		// Installed "1.0.0" is older than NEWEST_VERSION, so the update button is enabled.
		assertTrue(update.isEnabled());
		update.performClick();
		assertEquals("market://details?id=com.velsanex.atom.store", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	/** An installed version as new as the server's keeps the update off; a rejected token restarts the session. */
	@Test
	public void infoScreenComparesVersionsAndHandlesAnExpiredToken() throws Exception {
		startApp();
		// Raising the installed versionCode to 3 makes the installed version match the newest
		// entry, which is why both rows match and the update button is disabled.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 3;
		SettingInfoMainActivity info = open(SettingInfoMainActivity.class);
		host.runUntil(() -> text(info, R.id.shop_info_new_version).length() > 0, 10000);
		assertEquals(text(info, R.id.shop_info_current_version), text(info, R.id.shop_info_new_version));
		assertFalse(info.findViewById(R.id.shop_info_market_update).isEnabled());

		// The stored token is replaced before the screen opens again, so its request goes out with
		// the rejected token.
		SharedPreferencesUtil.setAuthToken(info, "expired");
		open(SettingInfoMainActivity.class);
		// runUntil returns true only if the check passes before the timeout; the dialog may not
		// exist yet, hence the null checks.
		assertTrue(host.runUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.alert_dialog_message_textview);
			return message != null && "Your session has expired. The app will restart.".equals(message.getText().toString());
		}, 10000));
	}

	/** Help pages: one pager page per URL, starting at the given one, the indicator marking it; without a title the screen closes. */
	@Test
	public void helpShowsOnePagePerUrl() throws Exception {
		String[] urls = { "http://127.0.0.1/help/1.html", "http://127.0.0.1/help/2.html", "http://127.0.0.1/help/3.html" };
		host.start(new Intent(RuntimeEnvironment.getApplication(), SettingHelpActivity.class).putExtra("helpUrlArray", urls));
		// The first start passes no helpGroupTitle, so the screen closes at once and the host
		// finds no instance of it.
		assertNull("no title: the screen closes", host.find(SettingHelpActivity.class));

		SettingHelpActivity help = open(new Intent(RuntimeEnvironment.getApplication(), SettingHelpActivity.class)
				.putExtra("helpGroupTitle", "Getting started").putExtra("helpUrlArray", urls).putExtra("childPosition", 1));
		assertEquals("Getting started", text(help, R.id.setting_help_title));
		ViewPager pager = (ViewPager) help.findViewById(R.id.setting_help_viewpager);
		// childPosition 1 puts the pager on its second page, not the first.
		assertEquals(1, pager.getCurrentItem());
		// A TreeSet sorts the loaded URLs and drops repeats; a trailing "?digits" is stripped from
		// each URL. The given URLs are already in sorted order, so the list compares equal only if
		// every one of the three was loaded by some page.
		TreeSet<String> loaded = new TreeSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			loaded.add(shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.help_webview)).getLastLoadedUrl().replaceAll("\\?\\d+$", ""));
		}
		assertEquals(Arrays.asList(urls), new ArrayList<String>(loaded));
		ViewGroup indicator = (ViewGroup) help.findViewById(R.id.setting_help_indicator);
		// One indicator image per URL: 3 for the 3 URLs.
		assertEquals(3, indicator.getChildCount());
		indicator.getChildAt(2).performClick();
		// The 500 ms let the pager's scroll to page 2 finish before the current item and the
		// indicator's "on" image are checked.
		host.run(500);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.help_ico_on, shadowOf(((ImageView) indicator.getChildAt(2)).getDrawable()).getCreatedFromResId());
	}

	private SettingMainActivity openSettings(MainActivity main) throws Exception {
		main.findViewById(R.id.left_setting_btn).performClick();
		// Lets the click's start request reach the host before waiting for the settings screen.
		host.run(0);
		return waitForTop(SettingMainActivity.class);
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent intent) throws Exception {
		host.start(intent);
		return (T) host.top();
	}

	private <T extends Activity> T open(Class<T> type) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Clicks the row showing this text and returns the intent it started. */
	private Intent click(Activity activity, int textId) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects every view in the window whose text matches the row's string; the first one is
		// clicked, and the call throws if none matched.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Takes the started intent off Robolectric's record, so a second call reads the next
		// start, not this one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
