package com.velsanex.atom.store.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StatisticsUtil;

/**
 * Settings entry screen; the public methods taking a View are click handlers bound by name from
 * the layout.
 */
public class SettingMainActivity extends BaseSlideActivity {
    private CheckBox nofiticationCheck = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);

        // 버전 정보 셋팅
        TextView versionTextView = (TextView) findViewById(R.id.setting_main_version_name_textview);
        // The version name is substituted into a format string resource, so that string must hold
        // a matching placeholder.
        versionTextView.setText(String.format(getString(R.string.setting_0012), CommonUtil.getVersionName()));

        // 알림 OnOff 주기능 연동
        nofiticationCheck = (CheckBox) findViewById(R.id.notification_check);
        // The checkbox is set before the listener is attached, so loading the stored value does
        // not write it back.
        nofiticationCheck.setChecked(SharedPreferencesUtil.getNotification(this));
        nofiticationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every check change is saved here, including those made from setNotification
                // below.
                SharedPreferencesUtil.setNotification(SettingMainActivity.this, isChecked);
            }
        });
    }

    /**
     * @brief 알림 활성화 변경
     * @param view : 해당 컴포넌트
     */
    public void setNotification(View view) {
        // Toggling the checkbox already triggers onCheckedChanged, which saves the value; the next
        // line saves the same value again.
        nofiticationCheck.setChecked( !nofiticationCheck.isChecked() );
        SharedPreferencesUtil.setNotification(this, nofiticationCheck.isChecked());
    }

    /**
     * @brief 페이스북 연동
     * @param view : 해당 컴포넌트
     */
    public void goFacebook(View view) {
        Uri uri = Uri.parse("http://www.facebook.com/example.page");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The view intent needs an app that can open the link; the statistic is only sent once
        // startActivity returns.
        startActivity(intent);

     // 통계 전송
      StatisticsUtil.sendAppView(this,"/info_facebook");
    }

    /**
     * @brief 블로그 연동
     * @param view : 해당 컴포넌트
     */
    public void goBlog(View view) {
        Uri uri = Uri.parse("http://blog.naver.com/exampleblog");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

     // 통계 전송
      StatisticsUtil.sendAppView(this,"/info_blog");
    }

    /**
     * @brief 이메일 문의 연동
     * @param view : 해당 컴포넌트
     */
    public void goEmail(View view) {

        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        Uri uri = Uri.parse("mailto:" + "support@company.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);

     // 통계 전송
      StatisticsUtil.sendAppView(this,"/info_csmail");
    }

    /**
     * @brief 마켓 연동
     * @param view : 해당 컴포넌트
     */
    public void goMarket(View view) {
        CommonUtil.goMarket(this, MarketType.getCurrentMarket().getMarketUrl());

        // 통계 전송
        StatisticsUtil.sendAppView(this,"/info_market");

    }

    /**
     * @brief 버전 정보 화면 연동
     * @param view : 해당 컴포넌트
     */
    public void goInfoMain(View view) {
        // Opens the version screen, which does its own server lookup.
        Intent intent = new Intent(this, SettingInfoMainActivity.class);
        startActivity(intent);
    }

    /**
     * @brief 오픈소스 라이센스 연동
     * @param view : 해당 컴포넌트
     */
    public void goOpensourceLicense(View view) {
        Intent intent = new Intent(this, SettingOpensourceLicenseActivity.class);
        startActivity(intent);
    }

}
