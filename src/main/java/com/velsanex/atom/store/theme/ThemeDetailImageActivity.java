/*
 * Shows the preview image URLs passed from the theme detail screen as swipeable pages. The list
 * stored under "thumbnailImageUrlList" is handed to a pager adapter that is attached to the
 * ViewPager.
 */
package com.velsanex.atom.store.theme;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseActivity;
import com.velsanex.atom.store.theme.adapter.DetailImageFragmentPagerAdapter;

import java.util.List;

public class ThemeDetailImageActivity extends BaseActivity {
	
	private List<String> thumbUrls = null;
	
	private ViewPager viewPager = null;
	private DetailImageFragmentPagerAdapter pagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_detail_image);
		
		viewPager = (ViewPager) findViewById(R.id.fragment_image_pager);
		
		
		// The key must match the one ThemeDetailActivity uses when it starts this screen, and the
		// list keeps that screen's preview order.
		thumbUrls = getIntent().getStringArrayListExtra("thumbnailImageUrlList");
		
		pagerAdapter = new DetailImageFragmentPagerAdapter(getFragmentManager(), thumbUrls);
		
		viewPager.setAdapter(pagerAdapter);
	}
	
}
