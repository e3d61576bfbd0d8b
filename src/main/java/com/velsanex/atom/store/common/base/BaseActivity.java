/*
 * Reports each activity start and stop to StatisticsUtil, and lets subclasses show or hide a
 * shared loading view.
 */
package com.velsanex.atom.store.common.base;

import android.app.Activity;
import android.view.View;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.util.StatisticsUtil;

/**
 * 모든 액티비티 클래스가 상속받아야 하는 부모 액티비티
 *  - 액티비티 통계 작업을 위한 화면 이동 시점 전달
 *
 */
public abstract class BaseActivity extends Activity {
    @Override
    public void onStart() {
        super.onStart();
        // Reported after super.onStart, so the framework has finished starting the activity before
        // the statistics call.
        StatisticsUtil.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtil.activityStop(this);
    }

    /**
     * Does nothing when the current layout has no loading_progress view, and any exception from
     * the lookup is ignored. hideLoadingPopView follows the same rules.
     */
    protected void showLoadingPopView() {
        try {
            View loadingProgress = findViewById(R.id.loading_progress);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    protected void hideLoadingPopView() {

        try {
            View loadingProgress = findViewById(R.id.loading_progress);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }
}
