/*
 * Shows a swipeable set of help pages for one help group, built from the title, start index and
 * URL array passed in the launching intent. onCreate reads the extras and hands the URLs to
 * HelpFragmentPagerAdapter, which makes one page per URL. It opens the pager at the requested page
 * and then draws a row of indicator icons. setIndicator rebuilds that row from scratch on each
 * page selection, reading the pager and adapter fields that onCreate sets, so it does nothing
 * until both exist.
 */
package com.velsanex.atom.store.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.setting.controller.HelpFragmentPagerAdapter;

public class SettingHelpActivity extends BaseSlideActivity {
    private ViewPager helpViewPager = null;
    private HelpFragmentPagerAdapter helpFragmentPageAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_help);

        String helpGroupTitle = getIntent().getStringExtra("helpGroupTitle");
        // Falls back to the first page when the launching intent carries no start index.
        int childPosition = getIntent().getIntExtra("childPosition", 0);
        String[] helpUrlArray = getIntent().getStringArrayExtra("helpUrlArray");

        // 제목 및 Url이 없으면 종료
        if(helpGroupTitle == null || helpUrlArray == null) {
            // Without a title or URL list there is nothing to show, so the screen closes before
            // any view is wired; the return also keeps the indicator and listener setup from
            // running.
            finish();
            return;
        }

        // 제목설정
        TextView titleTextView = (TextView) findViewById(R.id.setting_help_title);
        titleTextView.setText(helpGroupTitle);

        // ViewPager 관련 구성
        helpViewPager = (ViewPager) findViewById(R.id.setting_help_viewpager);
        helpFragmentPageAdapter = new HelpFragmentPagerAdapter(this.getFragmentManager(), helpUrlArray);
        helpViewPager.setAdapter(helpFragmentPageAdapter);
        // Setting the limit to the page count keeps every help page alive; with 4 URLs the pager
        // retains all 4 fragments instead of only the neighbours of the current one.
        helpViewPager.setOffscreenPageLimit(helpFragmentPageAdapter.getCount());   // 전부 로드
        helpViewPager.setCurrentItem(childPosition);

        // 페이지 인디케이터 연동
        setIndicator();

        // 페이지 전환 리스너
        helpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only a settled selection matters here, so the indicator is redrawn once per page
            // change and not while dragging.
            @Override public void onPageSelected(int position) { setIndicator(); }
            @Override public void onPageScrollStateChanged(int state) { }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });
    }


    /**
     * Clears the indicator container and adds one icon per page. The current page gets the on
     * image and no click handler, and each other page gets the off image and a click that
     * smooth-scrolls to it; e.g. 3 pages with page 1 showing gives off, on, off, with taps active
     * on icons 0 and 2.
     */
    private void setIndicator() {
        if(helpViewPager == null || helpFragmentPageAdapter == null) return;

        int pageNum = helpViewPager.getCurrentItem();
        ViewGroup indicatorLayout = (ViewGroup) findViewById(R.id.setting_help_indicator);


        // 초기 화
        indicatorLayout.removeAllViews();


        for(int i=0; i < helpFragmentPageAdapter.getCount(); i++) {


            // 함수에서 사용하기 위하여 임시변수
            final int pagePostion = i;

            // 인디케이터 아이콘 생성
            final ImageView indicatorIcon = new ImageView(this);

            if( i == pageNum ) {  // 선택된 경우
                indicatorIcon.setImageResource(R.drawable.help_ico_on);
            } else {              // 선택이 안된 경우
                indicatorIcon.setImageResource(R.drawable.help_ico_off);

                // 클릭시 해당 페이지로 변경
                indicatorIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpViewPager.setCurrentItem(pagePostion, true);
                    }
                });
            }

            indicatorLayout.addView(indicatorIcon);
        }
    }
}
