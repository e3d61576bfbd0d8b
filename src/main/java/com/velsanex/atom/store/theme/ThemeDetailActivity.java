/*
 * Shows one theme's detail screen. It reads a contents id from the intent, fetches that theme's
 * data from the server, and fills in the title, description, price, download count and a strip of
 * preview thumbnails. Each preview URL gets an inflated view, which is stored in thumbViews under
 * that URL. BitmapManager then loads the image, and its callbacks post Messages to the handler,
 * which draws each finished bitmap into the view stored for its URL. Tapping the strip opens the
 * full-size viewer with the URL list, and tapping the price opens the market and reports a view
 * count.
 */
package com.velsanex.atom.store.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.common.controller.provider.BitmapManager;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.ShareViaUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StatisticsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronAddEditableNunericFieldValueModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * BitmapManager callbacks arrive through the listener methods below, which hand the result to the
 * handler instead of touching views directly.
 */
public class ThemeDetailActivity extends BaseSlideActivity implements BitmapManager.OnBitmapTakeListener {
	
	/**
	 * Read from the "contentsId" intent extra. If it is blank, the activity finishes in onCreate
	 * without any request; otherwise it is used for the detail fetch and for every view-count
	 * report.
	 */
	private String contentsId = null;
	
	private BitmapManager bitmapManager = null;
	
	private ViewGroup scrollImageView = null;
	
	/**
	 * Holds the preview URLs in slot order, at most five. It is cleared and rebuilt from each
	 * successful response, and the whole list is passed to ThemeDetailImageActivity.
	 */
	private ArrayList<String> thumbUrls = new ArrayList<String>();
	/**
	 * Maps each preview URL to its inflated thumbnail view so a bitmap callback, which carries
	 * only the URL, can find its target. If two slots share a URL, only the last view is kept.
	 */
	private Map<String, View> thumbViews = new HashMap<String, View>();
	
	
	/**
	 * These codes travel in Message.arg1, not Message.what. The handler only has a case for the
	 * completed code, so a failed download leaves the default logo visible.
	 */
	private static final int MSG_BITMAP_DOWNLOAD_COMPLETED	= 7001;
	private static final int MSG_BITMAP_DOWNLOAD_FAILED 	= 7002;
	
	private Map<String, Integer> installedPackages = new HashMap<String, Integer>();
	
	/**
	 * A Handler built without a Looper binds to the thread that creates it. This field is set up
	 * while the activity is being built on the main thread, so handleMessage can safely change
	 * views.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.arg1) {
				case MSG_BITMAP_DOWNLOAD_COMPLETED:
					
					// 종료 중인 Activity에는 이미지를 적용하지 않는다.
					if(ThemeDetailActivity.this != null && !ThemeDetailActivity.this.isFinishing() ) {
						BitmapData bitmapData = (BitmapData)msg.obj;
						// The view was put in the map before requestBitmap was called for this
						// URL, so the lookup finds the thumbnail that belongs to this bitmap.
						View view = thumbViews.get(bitmapData.fileUrl);
						
						view.findViewById(R.id.thumb_default_logo).setVisibility(View.GONE);
						
						ImageView thumbImageView = (ImageView) view.findViewById(R.id.thumb_image_view);
						
						// The default logo is hidden first so the bitmap, set as the background of
						// the image view, is not covered.
						thumbImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmapData.bitmap));
					}
					
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove Side Menu (touch mode none)
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		setContentView(R.layout.activity_theme_detail);
		
		// The loading popup stays until one of the response paths below calls hideLoadingPopView.
		showLoadingPopView();
		
		scrollImageView = (ViewGroup) findViewById(R.id.scroll_image);
		scrollImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Taps are ignored until at least one preview URL has been collected from the
				// response.
				if(thumbUrls != null && !thumbUrls.isEmpty()) {
					
					Intent imageIntent = new Intent(ThemeDetailActivity.this, ThemeDetailImageActivity.class);
					imageIntent.putStringArrayListExtra("thumbnailImageUrlList", thumbUrls);
					
					startActivity(imageIntent);
				}
			}
		});
		
		bitmapManager = new BitmapManager(this);
		bitmapManager.setOnBitmapTakeListener(this);
		
		contentsId = getIntent().getStringExtra("contentsId");
		
		// A missing or blank id closes the screen at once. None of the listeners or requests in
		// the else branch are set up in that case.
		if(StringUtil.isNullSpace(contentsId)) {
			finish();
		}
		else {
			View view = findViewById(R.id.theme_share);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String shareTitle = getString(R.string.theme_0001);
					String shareText = getString(R.string.theme_0002);
					String localAppLaunch = "alstorelink://sendurl";
					String marketLaunch = MarketType.GOOGLE_PLAY.getMarketUrl();
					
					// shareText is a format string: its first placeholder gets the in-app link and
					// its second gets the Google Play market URL, in that order.
					shareText = String.format(shareText, localAppLaunch, marketLaunch);
					
					ShareViaUtil.shareViaText(ThemeDetailActivity.this, shareTitle, shareText);
				}
			});
			
			try {
				// The result comes back through the handler's callbacks. A synchronous
				// AstronException is handled by the catch below, which does the same failure
				// handling as onFailure.
				NetworkDataServiceHelper.getContents(SharedPreferencesUtil.getAuthToken(this), contentsId, new AstronRespParseHandler(AstronContentsModel.class) {

					@Override
					public void onSuccess(AstronRespBaseModel astronResp) {
						// Token validation check
						if(astronResp.getResultCode().equals(AstronRespBaseModel.ResultCodeType.Unauthorized)) {
							CommonUtil.authTokenFail(ThemeDetailActivity.this);
						}
						
						// 테마 상세 정보
						else if(astronResp.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {
							AstronContentsModel cModel = (AstronContentsModel) astronResp;
							
							if(cModel != null) {
								// Most fields are nested maps. ContentsUtil.getLangValue picks the
								// displayed string out of each one.
								Map<String, Object> map = cModel.getContentsInfoMap();
								
								// 테마명
								@SuppressWarnings("unchecked")
								final Map<String, Object> themeNameMap = (Map<String, Object>) map.get("themeName");
								final String themeName = ContentsUtil.getLangValue(themeNameMap);
								((TextView)findViewById(R.id.theme_detail_title)).setText(themeName);
								
								// 테마 설명
								@SuppressWarnings("unchecked")
								Map<String, Object> themeDescMap = (Map<String, Object>) map.get("themeDesc");
								String themeDesc = ContentsUtil.getLangValue(themeDescMap);
								// The regex matches a literal backslash followed by n. For
								// example, server text "a\nb" written as those two characters
								// becomes two lines.
								themeDesc = themeDesc.replaceAll("\\\\n", "\n");
								((TextView)findViewById(R.id.theme_detail_desc)).setText(themeDesc);
								
								
								// 테마 가격 (무료)
								@SuppressWarnings("unchecked")
								Map<String, Object> themePriceMap = (Map<String, Object>) map.get("themePrice");
								final String themePrice = ContentsUtil.getLangValue(themePriceMap);
								String themeFreeState = (String) map.get("themeFreeState");
								TextView tPriceTextView = (TextView) findViewById(R.id.theme_detail_price);
								// Only the exact value "Y" shows the free label. Any other value,
								// including null, shows themePrice.
								if("Y".equals(themeFreeState)) {
									tPriceTextView.setText(R.string.purchase_0004);
								}
								else {
									tPriceTextView.setText(themePrice);
								}
								
								// 테마 마켓 URL
								@SuppressWarnings("unchecked")
								Map<String, Object> themeMarketUrlMap = (Map<String, Object>) map.get("themeMarketUrl");
								// The URL is picked by the current market's type initial, and
								// getNullToSpace turns a missing entry into its default string.
								final String themeMarketUrl = StringUtil.getNullToSpace(themeMarketUrlMap.get(MarketType.getCurrentMarket().getTypeInitial()));
								tPriceTextView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Opening the market also reports a view count. Both
										// callbacks and the exception are ignored, so a failed
										// report has no visible effect.
										CommonUtil.goMarket(ThemeDetailActivity.this, themeMarketUrl, themeName);
										
										try {
											NetworkDataServiceHelper.addContentsViewCount(SharedPreferencesUtil.getAuthToken(ThemeDetailActivity.this), contentsId, new AstronRespParseHandler(AstronAddEditableNunericFieldValueModel.class) {
												@Override
												public void onSuccess(AstronRespBaseModel astronResp) {}
												@Override
												public void onFailure(AstronException e) {}
											});
										} catch (AstronException e) {}
									}
								});
								
								// 테마 미리보기 이미지
								thumbUrls.clear();
								String contentsDomain = cModel.getContentsDomain();
								String wallpaperPreviewImageFilePath1 = "";
								String wallpaperPreviewImageFilePath2 = "";
								String wallpaperPreviewImageFilePath3 = "";
								String wallpaperPreviewImageFilePath4 = "";
								String wallpaperPreviewImageFilePath5 = "";
								
								@SuppressWarnings("unchecked")
								Map<String, Object> previewImage1Map = (Map<String, Object>) map.get("previewImage1");
								@SuppressWarnings("unchecked")
								Map<String, Object> previewImage2Map = (Map<String, Object>) map.get("previewImage2");
								@SuppressWarnings("unchecked")
								Map<String, Object> previewImage3Map = (Map<String, Object>) map.get("previewImage3");
								@SuppressWarnings("unchecked")
								Map<String, Object> previewImage4Map = (Map<String, Object>) map.get("previewImage4");
								@SuppressWarnings("unchecked")
								Map<String, Object> previewImage5Map = (Map<String, Object>) map.get("previewImage5");
								// A slot counts only when its map exists and its filePath is not
								// blank. The full URL is the contents domain followed by that
								// path.
								if(previewImage1Map != null && !StringUtil.isNullSpace(previewImage1Map.get("filePath"))) {
									wallpaperPreviewImageFilePath1 = contentsDomain + (String) previewImage1Map.get("filePath");
								}
								if(previewImage2Map != null && !StringUtil.isNullSpace(previewImage2Map.get("filePath"))) {
									wallpaperPreviewImageFilePath2 = contentsDomain + (String) previewImage2Map.get("filePath");
								}
								if(previewImage3Map != null && !StringUtil.isNullSpace(previewImage3Map.get("filePath"))) {
									wallpaperPreviewImageFilePath3 = contentsDomain + (String) previewImage3Map.get("filePath");
								}
								if(previewImage4Map != null && !StringUtil.isNullSpace(previewImage4Map.get("filePath"))) {
									wallpaperPreviewImageFilePath4 = contentsDomain + (String) previewImage4Map.get("filePath");
								}
								if(previewImage5Map != null && !StringUtil.isNullSpace(previewImage5Map.get("filePath"))) {
									wallpaperPreviewImageFilePath5 = contentsDomain + (String) previewImage5Map.get("filePath");
								}
								
								// Empty slots are skipped and order is kept. For example, if only
								// previews 2 and 4 have paths, thumbUrls holds two entries, with 2
								// first.
								if(!StringUtil.isNullSpace(wallpaperPreviewImageFilePath1))
									thumbUrls.add(wallpaperPreviewImageFilePath1);
								if(!StringUtil.isNullSpace(wallpaperPreviewImageFilePath2))
									thumbUrls.add(wallpaperPreviewImageFilePath2);
								if(!StringUtil.isNullSpace(wallpaperPreviewImageFilePath3))
									thumbUrls.add(wallpaperPreviewImageFilePath3);
								if(!StringUtil.isNullSpace(wallpaperPreviewImageFilePath4))
									thumbUrls.add(wallpaperPreviewImageFilePath4);
								if(!StringUtil.isNullSpace(wallpaperPreviewImageFilePath5))
									thumbUrls.add(wallpaperPreviewImageFilePath5);
								
								for(String url : thumbUrls) {
									LayoutInflater inflaterInt = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View thumbView = inflaterInt.inflate(R.layout.data_detailimage_listview, null);
									
									// A right padding of 7dp on each thumbnail makes the gap
									// between neighbours in the strip.
									int padding = (int) CommonUtil.convertDpToPixel(7, ThemeDetailActivity.this);
									thumbView.setPadding(0, 0, padding, 0);
									
									scrollImageView.addView(thumbView);
									
									// The view must be registered before the request. Otherwise a
									// quick completion callback would find no view for its URL.
									thumbViews.put(url, thumbView);
									
									bitmapManager.requestBitmap(url);
								}
								
								// 테마 다운로드 카운트
								try {
									// If themeViewCount is missing, toString throws, and if it is
									// not a whole number, parseLong throws. Either way the catch
									// hides the count line instead of showing a wrong number.
									long downloadCount = Long.parseLong(map.get("themeViewCount").toString());
									TextView textView = (TextView)findViewById(R.id.theme_detail_download_count);
									textView.setText(String.format(getString(R.string.detail_0002), downloadCount));
									
									findViewById(R.id.theme_detail_download_count).setVisibility(View.VISIBLE);
								}
								catch(Exception e) {
									findViewById(R.id.theme_detail_download_count).setVisibility(View.GONE);
								}
								
								// 구글 분석 용 트래킹
								StatisticsUtil.sendGoogleActionLog(ThemeDetailActivity.this, "Theme Detail", themeName, MarketType.getCurrentMarket().getTypeInitial(), 1L);
							}
							
							// Reached for every OK response, even when the cast model is null, so
							// the popup never stays on after success.
							hideLoadingPopView();
						}
						// Network fail, Not Found
						else {
							hideLoadingPopView();
							CommonUtil.networkFail(ThemeDetailActivity.this);
						}
					}

					@Override
					public void onFailure(AstronException astronException) {
						hideLoadingPopView();
						CommonUtil.networkFail(ThemeDetailActivity.this);
					}
				});
			} catch (AstronException e) {
				hideLoadingPopView();
				CommonUtil.networkFail(ThemeDetailActivity.this);
			}
			
			// This count is sent on every open with a valid id, whatever the outcome of the detail
			// fetch, and its response is ignored.
			try {
				NetworkDataServiceHelper.addContentsViewCount(SharedPreferencesUtil.getAuthToken(ThemeDetailActivity.this), contentsId, new AstronRespParseHandler(AstronAddEditableNunericFieldValueModel.class) {
					@Override
					public void onSuccess(AstronRespBaseModel astronResp) {}
					@Override
					public void onFailure(AstronException e) {}
				});
			} catch (AstronException e) {}
		}
	}

	/**
	 * Wraps the URL and bitmap in one object and posts it, so the view change happens on the
	 * handler's thread rather than the callback's thread.
	 */
	@Override
	public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap) {
		
		BitmapData bitmapData = new BitmapData(bitmap, fileUrl);
		
		Message msg = Message.obtain();
		msg.obj = bitmapData;
		msg.arg1 = MSG_BITMAP_DOWNLOAD_COMPLETED;
		
		handler.sendMessage(msg);
	}

	/**
	 * Posts the failed code with a null bitmap. The handler has no case for it, so the thumbnail
	 * keeps its default logo.
	 */
	@Override
	public void onBitmapTakingFailed(String fileUrl, Exception e) {
		
		BitmapData bitmapData = new BitmapData(null, fileUrl);
		
		Message msg = Message.obtain();
		msg.obj = bitmapData;
		msg.arg1 = MSG_BITMAP_DOWNLOAD_FAILED;
		
		handler.sendMessage(msg);
	}
	
	/**
	 * Carries the bitmap and its URL together through Message.obj, because the handler needs the
	 * URL to find the target view.
	 */
	private class BitmapData {
		Bitmap bitmap;
		String fileUrl;
		
		public BitmapData(Bitmap bitmap, String fileUrl) {
			this.bitmap = bitmap;
			this.fileUrl = fileUrl;
		}
	}
}
