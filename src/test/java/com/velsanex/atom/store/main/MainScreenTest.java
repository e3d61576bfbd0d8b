/*
 * Tests the main screen against stubs/data/astron-data.json. The helpers visible, recommended,
 * fields, num and lang rebuild from that JSON what the screen should show for the current locale.
 * Each test then compares the list, banners, started intents or server logs with that expectation.
 * The tests drive clicks, back presses, scrolling and dialogs through host, and read what
 * AstronStubServer received; after a theme click, the market intent is looked for in host.outside.
 */
package com.velsanex.atom.store.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.StartActivity;
import com.velsanex.atom.store.category.CategoryActivity;
import com.velsanex.atom.store.common.AdActivity;
import com.velsanex.atom.store.common.InterstitialAdActivity;
import com.velsanex.atom.store.common.controller.provider.BaseItemProvider;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.splash.SplashActivity;
import com.velsanex.atom.store.theme.ThemeDetailActivity;
import com.velsanex.atom.store.theme.ThemeListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.astron.AstronStubServer;

/** The main screen's banners, paged theme list, item clicks, push consent and exit screen. */
@SuppressWarnings("unchecked")
public class MainScreenTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bannersAndThemesInServerOrderEachBannerTypeOpensItsTarget() throws Exception {
		ListView list = (ListView) startApp().findViewById(R.id.main_listview);
		List<Map<String, Object>> promotions = visible("524c2325e4b04557736d3d62", "promotion", null);
		// Banners go by promotionOrder ascending, ties by newest modifyDate first; e.g. two
		// banners with order 1 and dates 5 and 9 give 9 before 5. The header's children must
		// follow this order.
		promotions.sort(Comparator.comparingLong((Map<String, Object> p) -> num(p, "promotionOrder")).thenComparingLong(p -> -num(p, "modifyDate")));
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		// Adapter position 0 is the header, one child per banner; the wait needs every child and
		// the last one's image, so the loop sees a fully built header.
		assertTrue("a row with its image for each banner", host.runUntil(() -> header.getChildCount() == promotions.size()
				&& ((ImageView) header.getChildAt(promotions.size() - 1).findViewById(R.id.header_list_image)).getDrawable() != null, 10000));
		assertEquals(names(recommended()), titles(list));

		int actionLogs = AstronStubServer.received("actionLog").size();
		int followed = 0;
		for (int i = 0; i < promotions.size(); i++) {
			Map<String, Object> promotion = fields(promotions.get(i));
			String type = (String) promotion.get("promotionType");
			TextView title = header.getChildAt(i).findViewById(R.id.header_list_title);
			// The banner title shows the localized name only when showPromotionName is Y;
			// otherwise it must be empty.
			assertEquals("Y".equals(promotion.get("showPromotionName")) ? lang(promotion.get("promotionName")) : "", title.getText().toString());
			header.getChildAt(i).performClick();
			// getNextStartedActivity consumes the intent, so each click is checked on its own. A
			// type other than rs, dt, web or mk must start nothing and is not counted.
			Intent opened = shadowOf(app).getNextStartedActivity();
			if ("rs".equals(type)) {
				assertEquals(ThemeListActivity.class.getName(), opened.getComponent().getClassName());
				assertEquals(lang(promotion.get("promotionName")), opened.getStringExtra("pageTitle"));
				assertEquals(promotion.get("promotionLink"), opened.getStringExtra("themeTypeId"));
			} else if ("dt".equals(type)) {
				assertEquals(ThemeDetailActivity.class.getName(), opened.getComponent().getClassName());
				assertEquals(promotion.get("promotionLink"), opened.getStringExtra("contentsId"));
			} else if ("web".equals(type) || "mk".equals(type)) {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				// A web banner opens its promotionLink, a market banner the gp entry of
				// promotionMarketLink.
				assertEquals("web".equals(type) ? promotion.get("promotionLink") : ((Map<String, Object>) promotion.get("promotionMarketLink")).get("gp"),
						opened.getDataString());
			} else {
				assertNull("a promotion of another type opens nothing", opened);
				continue;
			}
			followed++;
		}
		// Only followed banners send an action log, so the total must be the earlier count plus
		// followed.
		int sent = actionLogs + followed;
		assertTrue("each followed banner sends a Main Promotion log", host.runUntil(() -> AstronStubServer.received("actionLog").size() == sent, 10000));
	}

	@Test
	public void themeClickGoesThroughAdOrToMarketAndCountsAView() throws Exception {
		ListView list = (ListView) startApp().findViewById(R.id.main_listview);
		// Adapter positions include the header views, so data index i sits at adapter position i +
		// headers.
		int headers = list.getHeaderViewsCount();
		List<Map<String, Object>> before = new ArrayList<Map<String, Object>>();
		for (int i = headers; i < list.getAdapter().getCount(); i++) {
			before.add((Map<String, Object>) list.getAdapter().getItem(i));
		}
		List<Integer> clicked = new ArrayList<Integer>();
		// One theme of each ad state is clicked, the first found with it. Y must go through
		// InterstitialAdActivity; N must start an intent with no component before the market
		// intent.
		for (String adState : new String[] { "Y", "N" }) {
			int index = 0;
			while (!adState.equals(fields(before.get(index)).get("themeAdState"))) {
				index++;
			}
			clicked.add(index);
			list.performItemClick(list.getAdapter().getView(index + headers, null, list), index + headers, index + headers);
			Intent next = shadowOf(app).peekNextStartedActivity();
			assertEquals("Y".equals(adState) ? InterstitialAdActivity.class.getName() : null, next.getComponent() == null ? null : next.getComponent().getClassName());
			// The market intent is looked for after the current size of host.outside, so the
			// previous click's intent is not read again.
			int sent = host.outside.size();
			assertTrue(host.runUntil(() -> host.outside.size() > sent, 10000));
			Intent market = host.outside.get(sent);
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals(((Map<String, Object>) fields(before.get(index)).get("themeMarketUrl")).get("gp"), market.getDataString());
		}
		// Restarting from StartActivity reads the list again from the server. Only the two clicked
		// themes may show a view count one higher there.
		host.start(new Intent(app, StartActivity.class));
		waitForTop(MainActivity.class);
		ListView again = (ListView) waitForMain().findViewById(R.id.main_listview);
		for (int i = 0; i < before.size(); i++) {
			long views = num(before.get(i), "themeViewCount") + (clicked.contains(i) ? 1 : 0);
			assertEquals("a second read shows the clicked themes' views one higher", views,
					num((Map<String, Object>) again.getAdapter().getItem(i + headers), "themeViewCount"));
		}
	}

	@Test
	public void pushConsentIsAskedAndBackOpensTheExitScreen() throws Exception {
		MainActivity main = startApp();
		// The consent dialog must already be showing once the main screen starts. After the
		// negative button, notifications must be off while getPushAgree still returns true.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		assertEquals(app.getString(R.string.setting_0020), ((TextView) consent.findViewById(R.id.alert_dialog_message_textview)).getText().toString());
		consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(0);
		assertFalse(SharedPreferencesUtil.getNotification(app));
		assertTrue(SharedPreferencesUtil.getPushAgree(app));

		// Back opens AdActivity. The common_0002 button must lead back to main, and the
		// common_0001 button must leave no activity on top.
		main.onBackPressed();
		button(waitForTop(AdActivity.class), R.string.common_0002).performClick();
		waitForTop(MainActivity.class).onBackPressed();
		button(waitForTop(AdActivity.class), R.string.common_0001).performClick();
		host.run(0);
		assertNull("exit ends the app", host.top());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void nextPageArrivesOnScrollAndARefusedTokenRestartsFromTheSplash() throws Exception {
		// The fr-rFR qualifier sets Locale.getDefault, so visible keeps the items sold in FR and
		// lang picks French names where present.
		List<String> all = names(recommended());
		int pageSize = BaseItemProvider.SIZE_ITEMS_PER_PAGE;
		assertTrue("the data holds more than one page for a user in France", all.size() > pageSize);
		ListView list = (ListView) startApp().findViewById(R.id.main_listview);
		assertEquals(all.subList(0, pageSize), titles(list));

		// With a token the server refuses, scrolling to the last row asks for the next page. That
		// request must show the session-expired dialog and lead to SplashActivity.
		SharedPreferencesUtil.setAuthToken(app, "no-longer-accepted");
		list.setSelection(list.getCount() - 1);
		AlertDialog refused = waitForDialog();
		assertEquals("Your session has expired. The app will restart.", ((TextView) refused.findViewById(R.id.alert_dialog_message_textview)).getText().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(0);
		assertTrue(host.top() instanceof SplashActivity);

		ListView again = (ListView) waitForMain().findViewById(R.id.main_listview);
		// After the restart a different token is in place, so the same scroll fetches the second
		// page and fills the list up to every expected theme after the headers.
		assertNotEquals("no-longer-accepted", SharedPreferencesUtil.getAuthToken(app));
		again.setSelection(again.getCount() - 1);
		assertTrue("the second page arrives", host.runUntil(() -> again.getAdapter().getCount() == again.getHeaderViewsCount() + all.size(), 10000));
		assertEquals(all, titles(again));
	}

	@Test
	public void anImageThatTheServerLacksIsNotAskedForAgainOnceTheScreenSettles() throws Exception {
		ListView main = (ListView) startApp().findViewById(R.id.main_listview);
		// Scrolling to the first data row keeps that row on screen when its image path is changed.
		main.setSelection(main.getHeaderViewsCount());
		assertNotAskedForAgain(main, main.getHeaderViewsCount(), "themeThumbImage");

		host.top().findViewById(R.id.left_category_btn).performClick();
		ListView categories = (ListView) waitForTop(CategoryActivity.class).findViewById(R.id.category_listview);
		assertTrue(host.runUntil(() -> categories.getAdapter().getCount() > 0, 10000));
		assertNotAskedForAgain(categories, 0, "categoryImage");
	}

	/** Points a shown row's image at a file that the server answers with 404, and counts the requests for it. */
	private void assertNotAskedForAgain(ListView list, int position, String image) throws Exception {
		String missing = "/" + image + "/missing.png";
		((Map<String, Object>) fields((Map<String, Object>) list.getAdapter().getItem(position)).get(image)).put("filePath", missing);
		list.invalidateViews();
		// Counts the file requests received whose path ends with the missing path, including any
		// made earlier in this run.
		Supplier<Long> asked = () -> AstronStubServer.received("file").stream().filter(file -> file.get("path").toString().endsWith(missing)).count();
		assertTrue("the row asks for its image", host.runUntil(() -> asked.get() > 0, 10000));
		// The requests under way end while the app runs in short steps; each tries the file five times.
		host.runUntil(() -> false, 2000);
		long settled = asked.get();
		// Once the count has settled, no request may arrive in the next wait; a row that keeps
		// retrying fails here.
		assertFalse(image + " is asked for no more after " + settled + " requests", host.runUntil(() -> asked.get() > settled, 3000));
	}

	private Button button(android.app.Activity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view showing the string's text and casts it to Button, so a non-button
		// match throws.
		return (Button) found.get(0);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.theme_list_title)).getText().toString());
		}
		return titles;
	}

	/** The recommended themes that the data holds for this user, in the order the main list asks for. */
	private static List<Map<String, Object>> recommended() throws Exception {
		List<Map<String, Object>> themes = visible("52492336e4b07d90e956e802", "theme", "recommend");
		// Sorts by themeOrder ascending, then themeHotState in reverse string order, then newest
		// modifyDate first; e.g. with equal order, Y comes before N.
		themes.sort(Comparator.comparingLong((Map<String, Object> t) -> num(t, "themeOrder"))
				.thenComparing(t -> (String) fields(t).get("themeHotState"), Comparator.reverseOrder()).thenComparingLong(t -> -num(t, "modifyDate")));
		return themes;
	}

	private static List<String> names(List<Map<String, Object>> themes) {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> theme : themes) {
			names.add(lang(fields(theme).get("themeName")));
		}
		return names;
	}

	/** Items of a content type that are enabled, open, and sold in this country and market. */
	private static List<Map<String, Object>> visible(String typeId, String prefix, String detailType) throws Exception {
		Map<String, Object> data = new ObjectMapper().readValue(new File("stubs/data/astron-data.json"), Map.class);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : (List<Map<String, Object>>) ((Map<String, Object>) data.get("contents")).get(typeId)) {
			Map<String, Object> f = fields(item);
			// An item is kept when its detail type matches (or none was asked for), its Enable
			// flag is Y, its market list holds gp, its openDate is past, and it sells in every
			// country or in the locale's country. The field names take the prefix, e.g.
			// themeEnable.
			if ((detailType == null || detailType.equals(f.get("themeDetailType"))) && "Y".equals(f.get(prefix + "Enable"))
					&& ((List<?>) f.get(prefix + "MarketType")).contains("gp") && num(item, "openDate") < System.currentTimeMillis()
					&& ("Y".equals(f.get("isAllCountry")) || ((List<?>) f.get("sellCountry")).contains(Locale.getDefault().getCountry()))) {
				items.add(item);
			}
		}
		return items;
	}

	private static Map<String, Object> fields(Map<String, Object> item) {
		return (Map<String, Object>) item.get("contentsFieldSet");
	}

	private static long num(Map<String, Object> item, String key) {
		// Reads key from the top-level item when present, else from contentsFieldSet, so callers
		// need not know which level holds it; any JSON number becomes a long.
		return ((Number) (item.containsKey(key) ? item : fields(item)).get(key)).longValue();
	}

	private static String lang(Object values) {
		Map<String, Object> map = (Map<String, Object>) values;
		// Picks the entry for the default locale's language and falls back to en; e.g. under
		// fr-rFR a map without fr gives its en string.
		return (String) (map.containsKey(Locale.getDefault().getLanguage()) ? map.get(Locale.getDefault().getLanguage()) : map.get("en"));
	}
}
