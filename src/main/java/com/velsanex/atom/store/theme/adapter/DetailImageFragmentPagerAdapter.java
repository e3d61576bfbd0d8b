/*
 * Pager adapter with one DetailImageFragment per thumbnail URL; all fragments are built up front,
 * each holding its URL under the "thumbUrl" argument.
 */
package com.velsanex.atom.store.theme.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.velsanex.atom.store.theme.fragment.DetailImageFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailImageFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<DetailImageFragment> detailImageFragments;

	public DetailImageFragmentPagerAdapter(FragmentManager fm,
			List<String> thumbUrlList) {
		super(fm);

		detailImageFragments = new ArrayList<DetailImageFragment>();
		for (String thumbUrl : thumbUrlList) {
			Bundle args = new Bundle();
			args.putString("thumbUrl", thumbUrl);

			DetailImageFragment fragment = new DetailImageFragment();
			fragment.setArguments(args);

			detailImageFragments.add(fragment);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return detailImageFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager tears
		// down its current pages and asks getItem again.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return detailImageFragments.size();
	}
}
