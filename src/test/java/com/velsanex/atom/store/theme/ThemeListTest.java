package com.velsanex.atom.store.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.InterstitialAdActivity;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.splash.SplashActivity;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronContentsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.launcher.AndroidHost;

/**
 * The theme lists that the left menu opens through the main screen. Expected names are those of
 * stubs/data/astron-data.json that each list's query selects (en/US, Google Play: not the
 * disabled Old Theme, the not yet open Coming Icons, the Korea-only Korea Widget nor the
 * T store-only Store Only Pick), in the order that the query asks for.
 */
public class ThemeListTest extends AppTestCase {

	/** Clicks a left-menu button of the screen on top and waits for the list that it opens. */
	private ThemeListActivity open(int button) throws Exception {
		// Waits until the list's count is shown.
		return open(button, true);
	}

	private ThemeListActivity open(int button, boolean loaded) throws Exception {
		// Kept so that the wait can tell a new list from a list already on top.
		final Activity from = host.top();
		from.findViewById(button).performClick();
		// With loaded false only the new screen is awaited, for lists whose count never fills, as
		// with an expired token.
		assertTrue(host.runUntil(() -> host.top() != from && host.top() instanceof ThemeListActivity
				&& (!loaded || text(host.top(), R.id.themeListCountTextView).length() > 0), 30000));
		return (ThemeListActivity) host.top();
	}

	public static List<String> names(Activity list) {
		GridView grid = (GridView) list.findViewById(R.id.themeListGridView);
		List<String> names = new ArrayList<String>();
		// (a rule-set grid's first row is its header)
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View title = cell(grid, i).findViewById(R.id.theme_list_title);
			// Header cells have no title view and are skipped.
			if (title != null) {
				names.add(((TextView) title).getText().toString());
			}
		}
		return names;
	}

	private static View cell(GridView grid, int position) {
		// Asks the adapter, not the grid's children, so positions beyond those laid out can be
		// read.
		return grid.getAdapter().getView(position, null, grid);
	}

	public static String text(Object view, int id) {
		View found = view instanceof Activity ? ((Activity) view).findViewById(id) : ((View) view).findViewById(id);
		return ((TextView) found).getText().toString();
	}

	/** The message of the dialog shown last, "" when there is none. */
	public static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that is no longer showing counts as none.
		View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.alert_dialog_message_textview);
		return message == null ? "" : ((TextView) message).getText().toString();
	}

	/** The theme's view count as the server holds it now, read the way the app reads a theme. */
	static long views(AndroidHost host, String contentsId) {
		// A holder the callback can write. It ends up holding the count or, on failure, the
		// exception.
		final Object[] count = new Object[1];
		try {
			NetworkDataServiceHelper.getContents(SharedPreferencesUtil.getAuthToken(RuntimeEnvironment.getApplication()), contentsId,
				new AstronRespParseHandler(AstronContentsModel.class) {
					@Override
					public void onSuccess(AstronRespBaseModel model) {
						count[0] = ((AstronContentsModel) model).getContentsInfoMap().get("themeViewCount");
					}

					@Override
					public void onFailure(AstronException e) {
						count[0] = e;
					}
				});
			assertTrue(host.runUntil(() -> count[0] != null, 10000));
		} catch (Exception | AstronException e) {
			throw new AssertionError(e);
		}
		// After a failure this parses the exception's text, so the NumberFormatException fails the
		// test.
		return Long.parseLong(count[0].toString());
	}

	@Test
	public void menuButtonsOpenTheirListsWithTitleCountOrderAndPages() throws Exception {
		startApp();
		// Each row: menu button, list title, total count, and every name in query order.
		Object[][] lists = {
			{ R.id.left_new_btn, "New", 18, Arrays.asList("Calm Pick", "Memo Widget", "Candy Icons", "Retro Pixel", "Bold Pick", "Battery Widget",
					"Mono Icons", "Forest Walk", "Ocean Blue", "Night City", "Editor's Pick", "Clock Widget", "Round Icons", "Cherry Blossom",
					"Spring Pick", "Weather Widget", "Flat Line", "Paper Craft") },
			{ R.id.left_hot_btn, "Hot", 18, Arrays.asList("Retro Pixel", "Calm Pick", "Memo Widget", "Candy Icons", "Bold Pick", "Ocean Blue",
					"Battery Widget", "Mono Icons", "Forest Walk", "Night City", "Clock Widget", "Editor's Pick", "Round Icons", "Cherry Blossom",
					"Flat Line", "Spring Pick", "Weather Widget", "Paper Craft") },
			{ R.id.left_free_btn, "Free", 6, Arrays.asList("Memo Widget", "Bold Pick", "Forest Walk", "Editor's Pick", "Cherry Blossom", "Flat Line") },
			{ R.id.left_theme_btn, "Themes", 6, Arrays.asList("Retro Pixel", "Forest Walk", "Ocean Blue", "Night City", "Cherry Blossom", "Paper Craft") },
			{ R.id.left_iconpack_btn, "Icon packs", 4, Arrays.asList("Candy Icons", "Mono Icons", "Round Icons", "Flat Line") },
			{ R.id.left_widget_btn, "Widgets", 4, Arrays.asList("Memo Widget", "Battery Widget", "Clock Widget", "Weather Widget") },
			{ R.id.left_recommended_btn, "Recommended", 4, Arrays.asList("Calm Pick", "Bold Pick", "Editor's Pick", "Spring Pick") },
		};
		for (Object[] expected : lists) {
			ThemeListActivity list = open((Integer) expected[0]);
			List<?> all = (List<?>) expected[3];
			assertEquals(expected[1], text(list, R.id.themeListTitleTextView));
			assertEquals(View.VISIBLE, list.findViewById(R.id.themeListTitleIconImageView).getVisibility());
			// The count is shown with a leading space, as in " 18".
			assertEquals(" " + expected[2], text(list, R.id.themeListCountTextView));
			// a page holds 15 themes; the next one comes when the grid's end is scrolled into view
			assertEquals(all.subList(0, Math.min(15, all.size())), names(list));
			GridView grid = (GridView) list.findViewById(R.id.themeListGridView);
			// each theme shows its provider and the icon of its own detail type
			assertFalse(text(cell(grid, 0), R.id.theme_list_releaser_text).isEmpty());
			ImageView type = (ImageView) cell(grid, 0).findViewById(R.id.theme_list_type_image);
			// The fallback icon would mean the detail type was not recognised.
			assertNotEquals(R.drawable.ico_contents_etc, shadowOf(type.getDrawable()).getCreatedFromResId());
			// Scrolling to the end asks for the next page. Lists of 15 or fewer already match, so
			// the wait's result is not asserted.
			grid.setSelection(grid.getCount() - 1);
			host.runUntil(() -> grid.getAdapter().getCount() == all.size(), 5000);
			// Lets the grid lay out the added page before the names are read.
			host.run(100);
			assertEquals(all, names(list));
		}
	}

	@Test
	public void gridCellsSortDialogHelpAndItemClicks() throws Exception {
		startApp();
		ThemeListActivity list = open(R.id.left_theme_btn);
		GridView grid = (GridView) list.findViewById(R.id.themeListGridView);
		// Ocean Blue: paid, hot, its original price struck through; Cherry Blossom: free; Paper Craft: neither hot nor new
		View paid = cell(grid, 2);
		assertEquals("$2.99", text(paid, R.id.theme_list_price));
		assertEquals("$3.99", text(paid, R.id.theme_list_orgprice));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.theme_list_orgprice).getVisibility());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.theme_list_badge).getVisibility());
		View free = cell(grid, 4);
		assertEquals("Free", text(free, R.id.theme_list_price));
		assertEquals(View.GONE, free.findViewById(R.id.theme_list_price_currency_image).getVisibility());
		assertEquals(View.GONE, free.findViewById(R.id.theme_list_orgprice).getVisibility());
		assertEquals(View.GONE, cell(grid, 5).findViewById(R.id.theme_list_badge).getVisibility());

		list.findViewById(R.id.theme_list_sort_btn).performClick();
		AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(sort.isShowing());
		assertEquals("Notice", ((TextView) sort.findViewById(R.id.alert_dialog_title_textview)).getText().toString());
		// The first option is preselected, and picking it closes the dialog and names it on the
		// button.
		assertTrue(sort.findViewById(R.id.single_select_dialog_select_img_01).isSelected());
		sort.findViewById(R.id.single_select_dialog_layout_01).performClick();
		assertFalse(sort.isShowing());
		assertEquals("Default order", text(list, R.id.theme_list_sort_btn));

		list.findViewById(R.id.theme_list_help_btn).performClick();
		ThemeHelpActivity help = waitForTop(ThemeHelpActivity.class);
		help.findViewById(R.id.themeHelpCloseImageView).performClick();
		assertTrue(host.runUntil(() -> host.top() == list, 5000));

		// Forest Walk goes straight to the market, and its view is counted on the server
		long before = views(host, "tm06");
		// Position 1 is Forest Walk.
		grid.performItemClick(null, 1, 0);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.velsanex.theme.tm06", market.getDataString());
		// The server's count must rise by exactly one for this click.
		assertTrue(host.runUntil(() -> views(host, "tm06") == before + 1, 10000));
		// Ocean Blue shows an ad first, which is handed the market URL and name
		grid.performItemClick(null, 2, 0);
		Intent ad = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(InterstitialAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("market://details?id=com.velsanex.theme.tm01", ad.getStringExtra("themeMarketUrl"));
		assertEquals("Ocean Blue", ad.getStringExtra("themeName"));
	}

	/** Leaving while the ad still loads opens the market once, and the ad is not shown after it. */
	@Test
	public void leavingWhileTheAdLoadsOpensTheMarketOnce() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdActivity.class)
				.putExtra("themeMarketUrl", "market://details?id=com.velsanex.theme.tm01").putExtra("themeName", "Ocean Blue");
		ActivityController<InterstitialAdActivity> ad = Robolectric.buildActivity(InterstitialAdActivity.class, intent);
		// runPaused makes create and finish happen before any posted work, so the activity is gone
		// before the ad can load.
		shadowOf(Looper.getMainLooper()).runPaused(() -> ad.create().get().finish());
		shadowOf(Looper.getMainLooper()).idle();
		int markets = 0;
		// Drains every started activity and counts the market views among them.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			markets += Intent.ACTION_VIEW.equals(next.getAction()) ? 1 : 0;
		}
		assertEquals(1, markets);
	}

	@Test
	public void anExpiredTokenAsksToRestartTheApp() throws Exception {
		startApp();
		// The app's stored token is replaced with one the server rejects.
		SharedPreferencesUtil.setAuthToken(RuntimeEnvironment.getApplication(), "tk-expired");
		open(R.id.left_theme_btn, false);
		assertTrue(host.runUntil(() -> dialogMessage().equals("Your session has expired. The app will restart."), 10000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog restarts the app from the splash screen.
		assertTrue(host.runUntil(() -> host.top() instanceof SplashActivity, 10000));
	}

	@Test
	public void namesFollowTheLanguageAndCountryPicksWhatIsListed() throws Exception {
		// Kept so the default locale is restored for the tests that follow.
		Locale locale = Locale.getDefault();
		try {
			startApp();
			// Set after startApp and before the list opens, so only the list's query uses it.
			Locale.setDefault(Locale.KOREA);
			// Korea Widget is sold in KR only; names come in Korean
			assertEquals(Arrays.asList("메모 위젯", "배터리 위젯", "한국 위젯", "시계 위젯", "날씨 위젯"), names(open(R.id.left_widget_btn)));
			// no Japanese names: English ones stand in
			Locale.setDefault(Locale.JAPAN);
			assertEquals(Arrays.asList("Memo Widget", "Battery Widget", "Clock Widget", "Weather Widget"), names(open(R.id.left_widget_btn)));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
