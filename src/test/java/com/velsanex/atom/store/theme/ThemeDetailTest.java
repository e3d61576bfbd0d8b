package com.velsanex.atom.store.theme;

import static com.velsanex.atom.store.theme.ThemeListTest.text;
import static com.velsanex.atom.store.theme.ThemeListTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The theme detail screen, opened by promotion pr03 ("dt", theme tm02 of
 * stubs/data/astron-data.json) as the main screen's third banner.
 */
public class ThemeDetailTest extends AppTestCase {

	/** Waits for the detail on top to show its theme and all its preview thumbnails. */
	private ThemeDetailActivity waitForDetail(int thumbnails) throws Exception {
		ThemeDetailActivity detail = waitForTop(ThemeDetailActivity.class);
		ViewGroup thumbs = (ViewGroup) detail.findViewById(R.id.scroll_image);
		// Done only when no thumbnail shows its default logo, that is, every preview has loaded.
		assertTrue(host.runUntil(() -> {
			for (int i = 0; i < thumbs.getChildCount(); i++) {
				if (thumbs.getChildAt(i).findViewById(R.id.thumb_default_logo).getVisibility() != View.GONE) {
					return false;
				}
			}
			return thumbs.getChildCount() == thumbnails && text(detail, R.id.theme_detail_title).length() > 0;
		}, 10000));
		return detail;
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	@Test
	public void dtBannerOpensTheDetailWithPreviewsShareMarketAndViewCount() throws Exception {
		MainActivity main = startApp();
		// Read before opening, so the screen's own increment can be measured against it.
		long before = views(host, "tm02");
		RuleSetListTest.clickBanner(host, main, 2);
		ThemeDetailActivity detail = waitForDetail(3);
		assertEquals("Night City", text(detail, R.id.theme_detail_title));
		assertEquals("Night City for the Atom launcher.\nIcons, wallpaper and widgets in one pack.", text(detail, R.id.theme_detail_desc));
		assertEquals("$3.99", text(detail, R.id.theme_detail_price));
		// read while the screen's own view count is on its way
		String count = text(detail, R.id.theme_detail_download_count);
		// Either value is accepted, depending on whether the screen's view has been counted on the
		// server yet.
		assertTrue(count, count.equals("Downloads: " + before) || count.equals("Downloads: " + (before + 1)));
		// The first thumbnail's background must be a decoded bitmap.
		assertTrue(detail.findViewById(R.id.thumb_image_view).getBackground() instanceof BitmapDrawable);

		detail.findViewById(R.id.scroll_image).performClick();
		ThemeDetailImageActivity images = waitForTop(ThemeDetailImageActivity.class);
		// One pager page per preview image: 3 for tm02.
		assertEquals(3, ((ViewPager) images.findViewById(R.id.fragment_image_pager)).getAdapter().getCount());
		assertTrue(host.runUntil(() -> ((ImageView) images.findViewById(R.id.theme_thumb_image)).getDrawable() instanceof BitmapDrawable, 10000));
		images.finish();
		assertTrue(host.runUntil(() -> host.top() == detail, 5000));

		detail.findViewById(R.id.theme_share).performClick();
		// The started activity is a chooser; the ACTION_SEND intent is wrapped in its
		// EXTRA_INTENT.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Launcher themes, icon packs and widgets in Atom Store\nalstorelink://sendurl\nmarket://details?id=com.velsanex.atom.store",
				share.getStringExtra(Intent.EXTRA_TEXT));
		// Runs posted work before the next click.
		host.run(0);

		detail.findViewById(R.id.theme_detail_price).performClick();
		assertEquals("market://details?id=com.velsanex.theme.tm02", started().getDataString());
		// one view for opening the screen, one for going to the market
		assertTrue(host.runUntil(() -> views(host, "tm02") == before + 2, 10000));
	}

	@Test
	public void freeThemeOnePreviewUnknownAndMissingIds() throws Exception {
		startApp();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class);
		// Cherry Blossom is free: "Free" in place of its $0.00
		host.start(new Intent(open).putExtra("contentsId", "tm03"));
		// tm03 has four preview images.
		assertEquals("Free", text(waitForDetail(4), R.id.theme_detail_price));
		// Retro Pixel has only its first preview image
		host.start(new Intent(open).putExtra("contentsId", "tm05"));
		assertEquals("Retro Pixel", text(waitForDetail(1), R.id.theme_detail_title));
		// a theme that the server does not know: the network-failure dialog
		host.start(new Intent(open).putExtra("contentsId", "zz99"));
		// An unknown id gets the same dialog as a network failure.
		assertTrue(host.runUntil(() -> ThemeListTest.dialogMessage().equals("Cannot connect to the network. The app will close."), 10000));
		ShadowDialog.getLatestDialog().dismiss();
		// no id: the screen closes at once
		ThemeDetailActivity shown = host.find(ThemeDetailActivity.class);
		host.start(open);
		assertTrue(host.top() == shown);
	}
}
