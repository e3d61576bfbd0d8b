package com.velsanex.atom.store.setting;

import android.os.Bundle;
import android.view.View;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseSlideActivity;

/**
 * @class public class SettingOpensourceLicenseActivity extends BaseSlideActivity

 * @brief 오픈소스 라이센스 정보 화면
 */
public class SettingOpensourceLicenseActivity extends BaseSlideActivity {
    /**
     * Static license screen; all content comes from the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_opensource_license);
    }

    /**
     * @brief 정책 상세 화면
     * @param view : 해당 컴포넌트
     */
    public void goPolicyMain(View view) {
        // 사용하지 않음
    }

    /**
     * @brief 오픈소스 라이센스 화면
     * @param view : 해당 컴포넌트
     */
    public void goOpensourceLicense(View view) {
        // 사용하지 않음
    }
}
