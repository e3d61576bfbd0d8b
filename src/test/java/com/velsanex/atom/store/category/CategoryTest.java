/*
 * Opens the category screen from the main screen's left menu and checks its titles against the
 * data. Then it opens the second category and checks the theme list that follows: title, icon,
 * count and theme names. Each wait polls the app through host.runUntil until the views are filled,
 * so the assertions read rows built from the server's answer.
 */
package com.velsanex.atom.store.category;

import static com.velsanex.atom.store.theme.ThemeListTest.names;
import static com.velsanex.atom.store.theme.ThemeListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.theme.ThemeListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The category list that the left menu opens, and the theme list of a category. Expected values
 * come from stubs/data/astron-data.json (the disabled category Hidden is not listed).
 */
public class CategoryTest extends AppTestCase {

	@Test
	public void categoryMenuListsCategoriesAndOneOpensItsThemes() throws Exception {
		startApp().findViewById(R.id.left_category_btn).performClick();
		CategoryActivity categories = waitForTop(CategoryActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.category_listview);
		// The wait needs both a non-empty adapter and an image in the first row, so the titles
		// below are read from an adapter that the server's answer has already filled.
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() > 0
				&& ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.category_list_image)).getDrawable() != null, 10000));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.category_list_title));
		}
		assertEquals(Arrays.asList("Simple", "Cute", "Dark"), titles);

		// Position 1 is the second row, Cute, the title the theme list must then show; a null view
		// is enough for the click to reach the list's listener.
		list.performItemClick(null, 1, 0);
		ThemeListActivity themes = waitForTop(ThemeListActivity.class);
		assertTrue(host.runUntil(() -> text(themes, R.id.themeListCountTextView).length() > 0, 10000));
		assertEquals("Cute", text(themes, R.id.themeListTitleTextView));
		assertEquals(View.VISIBLE, themes.findViewById(R.id.themeListTitleIconImageView).getVisibility());
		// The count text starts with a space, so it is compared exactly as the screen shows it.
		assertEquals(" 8", text(themes, R.id.themeListCountTextView));
		assertEquals(Arrays.asList("Calm Pick", "Candy Icons", "Battery Widget", "Ocean Blue", "Clock Widget", "Round Icons", "Spring Pick",
				"Paper Craft"), names(themes));
	}
}
