/*
 * Shows a help page in a WebView, loading the URL passed in the fragment arguments under "helpUrl"
 * with the current time appended as a query string. The inner client is handed the layout's
 * progress bar: it shows the bar when a link inside the page is followed and hides it when any
 * page finishes loading.
 */
package com.velsanex.atom.store.setting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseFragment;

/**
 * 도움말 프래그먼트
 */
public class SettingHelpFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		
		View viewGroup = inflater.inflate(R.layout.fragment_setting_help, null);

		WebView helpWebview = (WebView)viewGroup.findViewById(R.id.help_webview);
		helpWebview.setBackgroundColor(Color.parseColor("#313136"));
		helpWebview.setWebChromeClient(new WebChromeClient());
		// If the layout has no progress view with this id, the client gets null and skips every
		// visibility change.
		helpWebview.setWebViewClient(new CustomWebClient((ProgressBar)viewGroup.findViewById(R.id.help_webview_progress)));
		 
		// 캐시 회피용 타임스탬프를 붙여 도움말 페이지열기
		helpWebview.loadUrl(getArguments().getString("helpUrl") + "?" + System.currentTimeMillis());

		return viewGroup;
	}
	
	/**
	 * WebView ProgressBar 처리
	 */
	class CustomWebClient extends WebViewClient {
		/**
		 * Null means no progress indicator; both callbacks check for it before touching
		 * visibility.
		 */
		private View progress = null;
		
		public CustomWebClient(View prgsbar){
			progress = prgsbar;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(progress != null){
				progress.setVisibility(View.VISIBLE);
			}
			// Links are loaded in this same WebView, and returning true tells the WebView the app
			// has handled the navigation. The first page comes from loadUrl and does not pass
			// through here, so its progress visibility is whatever the layout starts with.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(progress != null){
				progress.setVisibility(View.GONE);
			}
		}
	}
}
