/*
 * Displays the installed app version next to the newest version reported by the server. It enables
 * a button that opens the current market page only when the server's version code is higher.
 * onCreate shows a loading overlay, reads the local version code and name, and then sends the
 * stored auth token to NetworkDataServiceHelper.getCurrentShopInfo. The success handler, the
 * failure callback and the catch block each end by writing a version into the new-version text and
 * hiding the overlay, whether the request succeeds, fails or cannot be sent.
 */
package com.velsanex.atom.store.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import java.util.List;
import java.util.Map;

/**
 * @class public class SettingInfoMainActivity extends BaseSlideActivity
 * @brief 버전 정보 관련 화면
 */
public class SettingInfoMainActivity extends BaseSlideActivity {
    private TextView shopInfoCurrentVersion = null;
    private TextView shopInfoNewVersion = null;
    private Button shopInfoMarketUpdate = null;

    /**
     * Kept as fields so the asynchronous response handler can compare against them; -1 and null
     * hold only until onCreate fills them.
     */
    private int currentVersionCode = -1;
    private String currentVersionName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_info_main);

        // Shown before the request is made; hideLoadingPopView in the response handler or the
        // catch block removes it.
        showLoadingPopView();

        // 화면 연동
        shopInfoCurrentVersion = (TextView) findViewById(R.id.shop_info_current_version);
        shopInfoNewVersion = (TextView) findViewById(R.id.shop_info_new_version);
        shopInfoMarketUpdate = (Button) findViewById(R.id.shop_info_market_update);
        shopInfoMarketUpdate.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page of whichever market MarketType reports as current.
                CommonUtil.goMarket(SettingInfoMainActivity.this, MarketType.getCurrentMarket().getMarketUrl());
            }
        });

        // 버전 정보 확인
        currentVersionCode = CommonUtil.getVersionCode();
        currentVersionName = CommonUtil.getVersionName();
        shopInfoCurrentVersion.setText(currentVersionName);

        // 최신 샵 정보 조회
        try {
            NetworkDataServiceHelper.getCurrentShopInfo(SharedPreferencesUtil.getAuthToken(this), new AstronRespParseHandler(AstronContentsListModel.class) {
                @Override
                public void onSuccess(AstronRespBaseModel model) {
                    // updateVersionCode starts at the local code, so any response without usable
                    // data leaves the two codes equal and the update button disabled.
                    boolean isUpdate = false;
                    int updateVersionCode = currentVersionCode;

                    // 인증토큰 실패
                    if(model.getResultCode().equals(AstronRespBaseModel.ResultCodeType.Unauthorized)) {
                        // A rejected token is handed to CommonUtil.authTokenFail, after which the
                        // code falls through and shows the local version as the newest.
                        CommonUtil.authTokenFail(SettingInfoMainActivity.this);

                        // 인증성공한 경우에만 데이터 셋팅
                    } else if(model.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {
                        AstronContentsListModel astronContentsListModel = (AstronContentsListModel) model;

                        // 가장 최신 샵에 대한 컨텐츠정보 가져옴
                        List<Map<String, Object>> currentShopInfoMapList = astronContentsListModel.getContentsInfoList();
                        if (currentShopInfoMapList != null && currentShopInfoMapList.size() > 0) {
                            // Only the first entry of the list is treated as the latest shop
                            // record, and getContentsInfoMap pulls its contents map out of it.
                            Map<String, Object> currentShopInfoMap = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(currentShopInfoMapList.get(0));

                            // contentsInfoMap 존재하는 경우에만 처리
                            if (currentShopInfoMap != null) {
                                // The server's version code and name come from the map's
                                // updateVersionCode and updateVersionName keys.
                                updateVersionCode = (Integer) currentShopInfoMap.get("updateVersionCode");

                                // 버전정보 가져옴
                                String updateVersionName = (String) currentShopInfoMap.get("updateVersionName");

                                // 업데이트 여부 확인
                                if (currentVersionCode < updateVersionCode) {
                                    isUpdate = true;
                                    shopInfoNewVersion.setText(updateVersionName);
                                }
                            }

                        }
                    }

                    // 버튼 셋팅
                    shopInfoMarketUpdate.setEnabled(updateVersionCode > currentVersionCode ? true : false);

                    // 업데이트 대상이 아닌경우는 현재 버전을 보여줌
                    if(isUpdate == false) {
                        shopInfoNewVersion.setText(currentVersionName);
                    }

                    hideLoadingPopView();
                }
                @Override
                public void onFailure(AstronException e) {
                    // On a network failure the local version is shown as the newest, and the
                    // update button is left as it is.
                    shopInfoNewVersion.setText(currentVersionName);
                    hideLoadingPopView();
                }
            });
        } catch (AstronException e) {
            // Reached when the request cannot be started; this is handled the same way as
            // onFailure.
            shopInfoNewVersion.setText(currentVersionName);
            hideLoadingPopView();
        }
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
