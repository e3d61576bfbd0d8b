/*
 * Walks every left-menu button in turn, each time from whatever screen is on top. For each one it
 * checks that the menu opens, that the expected screen replaces the previous one, and that the
 * same main screen stays underneath. Finally it checks that the title logo returns to main. The
 * loop depends on order, because each pass starts from the screen the previous pass opened.
 */
package com.velsanex.atom.store.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.category.CategoryActivity;
import com.velsanex.atom.store.main.MainActivity;
import com.velsanex.atom.store.setting.SettingMainActivity;
import com.velsanex.atom.store.theme.ThemeListActivity;

import org.junit.Test;

/** Each left-menu button, from whatever screen shows it, reaches its screen through the main screen; the title logo goes home. */
public class SlideMenuTest extends AppTestCase {

	@Test
	public void eachMenuButtonOpensItsScreenOverMainAndTheLogoGoesHome() throws Exception {
		MainActivity main = startApp();
		int[] buttons = { R.id.left_new_btn, R.id.left_hot_btn, R.id.left_free_btn, R.id.left_theme_btn, R.id.left_iconpack_btn,
				R.id.left_widget_btn, R.id.left_recommended_btn, R.id.left_category_btn, R.id.left_setting_btn };
		// The seven titles match the first seven buttons, which open theme lists whose header text
		// must equal that page title.
		int[] titles = { R.string.page_title_0001, R.string.page_title_0002, R.string.page_title_0003, R.string.page_title_0004,
				R.string.page_title_0005, R.string.page_title_0006, R.string.page_title_0007 };
		for (int i = 0; i < buttons.length; i++) {
			BaseSlideActivity from = (BaseSlideActivity) host.top();
			from.findViewById(R.id.menu_left_btn).performClick();
			assertTrue("the menu button opens the menu", from.getSlidingMenu().isMenuShowing());
			from.findViewById(buttons[i]).performClick();
			// The index picks the expected screen: 0 to 6 a theme list, exactly 7 the category
			// button, and 8 the settings button.
			Class<?> screen = i < titles.length ? ThemeListActivity.class : i == titles.length ? CategoryActivity.class : SettingMainActivity.class;
			assertTrue(screen.getSimpleName() + " opens", host.runUntil(() -> host.top() != from && screen.isInstance(host.top()), 10000));
			Activity opened = host.top();
			if (i < titles.length) {
				assertEquals(opened.getString(titles[i]), ((TextView) opened.findViewById(R.id.themeListTitleTextView)).getText().toString());
			}
			// On the first pass from is the main screen, which must survive; on every later pass
			// the screen the button was clicked on must be destroyed.
			assertTrue("the screen it was opened from is cleared", from == main || from.isDestroyed());
			assertSame(main, host.find(MainActivity.class));
		}
		assertFalse("leaving closes the main screen's menu", main.getSlidingMenu().isMenuShowing());

		host.top().findViewById(R.id.common_title_imageview).performClick();
		host.run(0);
		assertSame(main, host.top());
	}
}
