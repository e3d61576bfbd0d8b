package com.velsanex.atom.store.theme;

import static com.velsanex.atom.store.theme.ThemeListTest.names;
import static com.velsanex.atom.store.theme.ThemeListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.StartActivity;
import com.velsanex.atom.store.main.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.launcher.AndroidHost;

/**
 * The rule-set list: promotion pr01 ("rs", rule set rs01 of stubs/data/astron-data.json) as the
 * main screen's first banner, and the as_rs link that names the promotion.
 */
public class RuleSetListTest extends AppTestCase {

	/** Clicks the main screen's promotion banner at this index, once the banners are there. */
	static void clickBanner(AndroidHost host, MainActivity main, int index) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		// The banners sit in the list's first row and arrive after loading, hence the wait for
		// more than index children.
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertTrue(host.runUntil(() -> header.getChildCount() > index, 10000));
		header.getChildAt(index).performClick();
	}

	/** The list that rs01 holds, in its own order, under pr01's header; not paged. */
	private ThemeListActivity assertSpringCollection() throws Exception {
		ThemeListActivity list = waitForTop(ThemeListActivity.class);
		// The count text is set once the list has loaded, so it marks the end of loading.
		assertTrue(host.runUntil(() -> text(list, R.id.themeListCountTextView).length() > 0, 10000));
		assertEquals("Spring collection", text(list, R.id.promotion_title));
		assertEquals("Hand-picked themes for spring.", text(list, R.id.promotion_desc));
		// A rule set with a header image shows title, description, the margin between them and the
		// image.
		assertEquals(View.VISIBLE, list.findViewById(R.id.promotion_title_desc_margin).getVisibility());
		assertNotNull(((ImageView) list.findViewById(R.id.promotion_title_background_image)).getDrawable());
		// The count is shown with a leading space: " 4" for rs01's four themes.
		assertEquals(" 4", text(list, R.id.themeListCountTextView));
		assertEquals(Arrays.asList("Cherry Blossom", "Flat Line", "Clock Widget", "Spring Pick"), names(list));
		return list;
	}

	@Test
	public void rsBannerOpensTheRuleSetList() throws Exception {
		clickBanner(host, startApp(), 0);
		GridView grid = (GridView) assertSpringCollection().findViewById(R.id.themeListGridView);
		// the first theme, below the header row of three cells
		grid.performItemClick(null, 3, 0);
		// Peek leaves the intent in the queue.
		assertEquals("Cherry Blossom", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("themeName"));
	}

	/** In native graphics, as on a device, an image that cannot be had does not decode. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void asRsLinkOpensThePromotionsListAndAnUnknownOneClosesIt() throws Exception {
		// StartActivity handles the link: "as_rs" with "pr01" opens the promotion's list.
		host.start(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), StartActivity.class)
				.putExtra("linkType", "as_rs").putExtra("link", "pr01"));
		ThemeListActivity list = assertSpringCollection();

		list.finish();
		// An unknown promotion id closes the list and leaves the main screen on top.
		host.start(new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class)
				.putExtra("actionType", "ACTION_THEMETYPE_RULESET_ID").putExtra("promotionId", "pr99"));
		assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 10000));

		// a rule-set banner with no header image (the main screen passes "") lists its themes all the same
		host.start(new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class).putExtra("actionType", "ACTION_THEMETYPE_RULESET")
				.putExtra("pageTitle", "Spring collection").putExtra("subImage", "").putExtra("themeTypeId", "rs01").putExtra("isPaging", false));
		ThemeListActivity plain = waitForTop(ThemeListActivity.class);
		assertTrue(host.runUntil(() -> text(plain, R.id.themeListCountTextView).length() > 0, 10000));
		// A further second gives a repeated load time to add names; the list must still hold the
		// four once.
		host.run(1000);
		assertEquals("loaded once", Arrays.asList("Cherry Blossom", "Flat Line", "Clock Widget", "Spring Pick"), names(plain));
	}
}
