/*
 * Turns an array of help URLs into pager pages. It builds one SettingHelpFragment per URL up
 * front, each carrying its URL under the helpUrl argument, and returns them by position. A null
 * array yields an adapter with zero pages.
 */
package com.velsanex.atom.store.setting.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.velsanex.atom.store.common.base.BaseFragment;
import com.velsanex.atom.store.setting.fragment.SettingHelpFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> settingHelpFragments = new ArrayList<>();

    public HelpFragmentPagerAdapter(FragmentManager fm, String[] helpUrlArray) {
        super(fm);
        if(helpUrlArray == null) return;

        for(String helpUrl : helpUrlArray) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putString("helpUrl", helpUrl);

            SettingHelpFragment settingHelpFragment = new SettingHelpFragment();
            settingHelpFragment.setArguments(fragmentArgs);

            settingHelpFragments.add(settingHelpFragment);
        }

    }

    @Override
    public Fragment getItem(int position) {
        return settingHelpFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
        // all pages are rebuilt instead of being kept by position.
        return POSITION_NONE; // 데이터가 변경되면 페이지 다시 그림
    }

    @Override
    public int getCount() {
        return settingHelpFragments.size();
    }
}
