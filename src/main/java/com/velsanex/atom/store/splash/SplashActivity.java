package com.velsanex.atom.store.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.base.BaseActivity;
import com.velsanex.atom.store.common.base.BaseThread;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.GcmUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StatisticsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.velsanex.atom.store.common.widget.CspAlertDialog;
import com.velsanex.atom.store.main.MainActivity;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;

import java.io.File;

/**
 * Splash Activity
 * #0 Splash View 1초 대기
 * #1 네트워크 연결상태 체크
 * #2 모바일 사용가능 체크
 * #3 토큰 요청 및 저장
 * #4 메인 진입
 */
public class SplashActivity extends BaseActivity {

	private static final int SPLASH_DELAY_MILLIS = 1000;
	
	/**
	 * The thread that runs the delay is kept so that its threadStop can stop the Handler message
	 * before it is sent.
	 */
	private SplashActivity.UIThread uiThread = null;
	
	// 1. Splash 1초 대기 후 처리를 위한 핸들러
	protected Handler recieveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// The 1-second delay can end after the user has left; skipping the check then keeps
			// network dialogs from showing on a closing activity.
			if (!isFinishing()) {

				// #1 네트워크 연결상태 체크
				checkNetwork();
			} // if
		} // handleMessage
	}; // recieveHandler
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// #0 Splash View 1초 대기
		if (uiThread != null) {
			uiThread.threadStop();
		} // if

		// 디버그 표시 파일이 있으면 안내 후 진행
		if (new File(Environment.getExternalStorageDirectory(), "as_cms_debug").exists()) {
			new CspAlertDialog.Builder(this).setTitle(R.string.common_0006).setMessage("Debug 모드로 동작합니다.").setPositiveButton(R.string.common_0001, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					uiThread = new UIThread();
					uiThread.start();
				} // onClick
			}).show();
		} else {
			uiThread = new UIThread();
			uiThread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		// A destroyed splash (finished, or recreated on rotation) sends no message.
		if (uiThread != null) {
			uiThread.threadStop();
		}
		super.onDestroy();
	}

	/**
	 * #0 Splash View 1초 대기
	 */
	class UIThread extends BaseThread {

		@Override
		public void run() {
			
			try {
				// An interrupt only shortens the wait; whether the message is still sent depends
				// on isRun alone.
				Thread.sleep(SPLASH_DELAY_MILLIS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try~catch

			// A thread stopped through threadStop sends nothing, so checkNetwork does not run for
			// it.
			if(isRun) {
				recieveHandler.sendEmptyMessage(0);
			} // if
		} // run
	} // UIThread
	
	/**
	 * #1 네트워크 연결상태 체크
	 */
	private void checkNetwork() {
		
		// Wired networks go straight to the token request; mobile data needs the stored permission
		// or a confirm, and no connection ends in networkFail.
		if (CommonUtil.isCurrNetwork(this)) { // 1. 네트워크 연결

			// 2. 모바일 네트워크 사용시
			if (CommonUtil.isCurrMobileNetwork(this)) {

				// #2 모바일 사용가능 체크
				if (SharedPreferencesUtil.isUseMobileNetwork(SplashActivity.this)) { // 2-1. 모바일 네트워크 사용

					// #3 토큰 요청 및 저장
					nextActivity();
				} else {

					String title = null;
					View view = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, null);
					view.findViewById(R.id.skip_checkbox_layout).setVisibility(View.VISIBLE);
					final CheckBox dontShowAgain = (CheckBox)view.findViewById(R.id.skip);
					title = getResources().getString(R.string.common_0007);
					new CspAlertDialog.Builder(this, view).setMessage(title)
							.setPositiveButton(R.string.common_0001, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// 모바일 네트워크 사용 설정 저장
									SharedPreferencesUtil.setUseMobileNetwork(SplashActivity.this, dontShowAgain.isChecked());

									// #3 토큰 요청 및 저장
									nextActivity();
								} // onClick
							}).setNegativeButton(R.string.common_0002, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									CommonUtil.finishApp(SplashActivity.this);
								} // onClick
							}).show();
				} // if
			} else { // 2-2. 유선 네트워크 사용
				
				// #3 토큰 요청 및 저장
				nextActivity();
			} // if
		} else { // 3. 네트워크 연결 실패
			
			CommonUtil.networkFail(this);
		} // if
	} // checkNetwork
	
	/**
	 * #3 토큰 요청 및 저장
	 */
	private void nextActivity() {
		
		try {
			NetworkDataServiceHelper.getToken(new AstronRespParseHandler(AstronTokenModel.class) {

				@Override
				public void onSuccess(AstronRespBaseModel respBase) {
					
					if (!SplashActivity.this.isFinishing()) {
						if (respBase.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {
							
							AstronTokenModel astronTokenModel = (AstronTokenModel)respBase;

							// The token is stored before MainActivity starts, so the next screen
							// can read it from preferences.
							SharedPreferencesUtil.setAuthToken(SplashActivity.this, astronTokenModel.getToken());
							
							// 런처 배너 요청
							Intent bannerIntent = new Intent("com.velsanex.atom.store.action.ACTION_GET_LAUNCHER_BANNER");
							SplashActivity.this.sendBroadcast(bannerIntent);
							
							// #4 메인 진입
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							// Deep-link extras pass through unchanged; they stay null when the
							// launch intent had none.
							intent.putExtra("linkType", SplashActivity.this.getIntent().getStringExtra("linkType"));
							intent.putExtra("link", SplashActivity.this.getIntent().getStringExtra("link"));
							
							SplashActivity.this.startActivity(intent);
							
							// 앱 실행 로그
							StatisticsUtil.sendExecuteLog(SplashActivity.this);
							
							// GCM 서비스 체크
							SplashActivity.this.initGcm(SplashActivity.this);
							
							// finish comes last so that the log and GCM calls above still run with
							// this activity as their Context.
							SplashActivity.this.finish();
						} else {
							
							// A reply that is not OK is handled the same as a network failure.
							CommonUtil.networkFail(SplashActivity.this);
						} // if
					} // if
				} // onSuccess
				
				@Override
				public void onFailure(AstronException e) {
					
					if (!SplashActivity.this.isFinishing()) {
						
						CommonUtil.networkFail(SplashActivity.this);
					} // if
				} // onFailure
			});
		} catch (AstronException e) {
			
			if (!isFinishing()) {
				
				CommonUtil.networkFail(this);
			} // if
		} // try~catch
	} // nextActivity
	
	/**
	 * GCM 등록
	 * 
	 * @param context
	 *            호출 Context
	 */
	private void initGcm(Context context) {
		// GCM problems are only logged, so they never block entry to the main screen.
		try {
			if (GcmUtil.checkPlayServices(context)) {
				Logger.d("GCM 지원");

				// GCM 등록 ID 구하기
				String regid = GcmUtil.getRegistrationId(context);

				// Registration runs only when no ID is stored, so on later launches this step does
				// nothing.
				if (StringUtil.isNullSpace(regid)) {
					Logger.d("GCM Registration ID 존재안함 - GCM 등록 시도");
					GcmUtil.regist(context);
				} else {
					Logger.d("GCM Registration ID 존재");
				}
			} else {
				Logger.d("GCM 지원 안함");
			}
		} catch (Exception e) {
			Logger.e("" + e);
		}
	}
} // SplashActivity
