/*
 * Finishes the activity only when back is pressed twice within two seconds. Otherwise it shows a
 * toast prepared in the constructor and records the press time in backKeyPressedTime.
 */
package com.velsanex.atom.store.common.controller;

import android.app.Activity;
import android.widget.Toast;

import com.velsanex.atom.store.R;

/**
 * 백키(뒤로가기버튼)를 선택했을 때 처리를 도와주는 핸들러
 * 2번을 2초 내에 선택하면 액티비티를 종료하고 그 외 경우에는 가이드 토스트를 노출한다.
 *
 */
public class BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;

    private Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
        toast = Toast.makeText(activity, R.string.common_0012, Toast.LENGTH_SHORT);
    }

    public void onBackPressed() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Example: a press at 10000 ms stores 10000 and shows the guide, and a press at 11500 ms
        // falls within 12000 and finishes. The initial 0 makes the first press always show the
        // guide.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
        } else if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            activity.finish();
            toast.cancel();
        }
    }

    private void showGuide() {
        if (toast != null) {
            toast.show();
        }
    }
}
