/*
 * Shows a grid of themes of one kind (new, hot, free, category, content type or a promotion
 * ruleset), with a sort picker and a banner ad. The items come from the base class's item
 * provider. A promotion opened by id is fetched first by getRuleSetData, which fills the base page
 * fields, switches actionType to the ruleset form and then runs initialize. Every other kind runs
 * initialize at once. initialize builds the views and starts loading items, either by attaching
 * the paging scroll listener or by calling requestItems; a ruleset waits until its header image is
 * in memory or fails to load. onUpdateInterface refreshes the count, header image and grid, and
 * tapping an item opens the market and reports a view.
 */
package com.velsanex.atom.store.theme;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.InterstitialAdActivity;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.controller.provider.BitmapManager;
import com.velsanex.atom.store.common.network.NetworkConstants;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.velsanex.atom.store.common.widget.CspAlertDialog;
import com.velsanex.atom.store.theme.controller.ThemeListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronAddEditableNunericFieldValueModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;
import com.brivario.astron.sdk.services.contents.model.AstronContentsModel;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.util.Map;

public class ThemeListActivity extends ThemeListBaseActivity {
	private static final String TAG = ThemeListActivity.class.getSimpleName();

	/**
	 * Holds the views of the current layout; initialize creates a new one on each run, so lookups
	 * always match the content view it just set.
	 */
	private class ViewHolder {
		public GridView themeListGridView;
		public ImageView themeListTitleIconImageView;
		public TextView themeListTitleTextView;
		public TextView themeListCountTextView;

		/**
		 * Found only in the non-ruleset layout, so it stays null on ruleset pages.
		 */
		public ImageView themeHelpImageView;

		/**
		 * The promotion fields are filled only by the ruleset branch of initialize and stay null
		 * otherwise; onUpdateInterface checks the background image for null before using it.
		 */
		public TextView promotionTitleTextView;
		public TextView promotionDescTextView;
		public ImageView promotionTitleBackgroundImageView;
		public View promotionTextDescMarginView;

		/**
		 * Returns the adapter set by initialize, cast to BaseAdapter so callers can refresh the
		 * grid.
		 */
		public BaseAdapter getThemeGridAdapter() {
			return (BaseAdapter) themeListGridView.getAdapter();
		}
	}

	/**
	 * Created by initialize; the lifecycle methods forward resume, pause and destroy only when it
	 * exists, because a promotion opened by id creates it only after its data arrives.
	 */
	private AdView adView;
	/**
	 * Created only for ruleset pages; every other path leaves it null, and the header-image checks
	 * rely on that.
	 */
	private BitmapManager bitmapManager;
	private ViewHolder viewHolder;
	/**
	 * Label for the sort button; initialize resets it to the default label and the sort dialog
	 * updates it.
	 */
	private String sortStr = null;
	/**
	 * Current sort order; setDialogLayout reads it to mark the matching row when the dialog opens.
	 */
	private NetworkConstants.ORDER_TYPE orderType = NetworkConstants.ORDER_TYPE.DEFAULT;
	private Button sortBtn = null;
	private ThemeListAdapter themeListAdapter = null;
	/**
	 * Created at most once, on ruleset pages, once the header image is available; both creation
	 * sites check for null first.
	 */
	private QuickReturnGridView quickReturnGridView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A promotion opened by id needs its data first. The layout is set here so the loading
		// popup has a screen, and initialize runs later from getRuleSetData's callback.
		if ("ACTION_THEMETYPE_RULESET_ID".equals(actionType)) {
			setContentView(R.layout.activity_theme_list_ruleset);

			String contentsId = StringUtil.getNullToSpace(getIntent().getStringExtra("promotionId"));
			if (contentsId != null) {
				showLoadingPopView();

				getRuleSetData(contentsId);
			} else {
				finish();
			}

		} else {

			// Every other action type already has its page fields, so the views are built right
			// away.
			initialize();
		}

		StackLog.v(TAG, "onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}

		// themeListAdapter is still null while a promotion opened by id waits for its data.
		if (themeListAdapter != null) {
			themeListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Fetches a promotion by id, copies its name, description, link and sub image into the base
	 * page fields, and rebuilds the screen as a ruleset page. A non-OK result, a failed request or
	 * an exception while sending each close the activity.
	 */
	private void getRuleSetData(String contentsId) {
		try {
			NetworkDataServiceHelper.getPromotionContents(SharedPreferencesUtil.getAuthToken(this), contentsId, new AstronRespParseHandler(AstronContentsModel.class) {
				@Override
				public void onSuccess(AstronRespBaseModel model) {

					if (model.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {

						AstronContentsModel astronContentsModel = (AstronContentsModel) model;

						String contentsDomain = astronContentsModel.getContentsDomain();
						Map<String, Object> contentsInfoMap = astronContentsModel.getContentsInfoMap();

						// Name and description are maps keyed by language, reduced to one string
						// by ContentsUtil.getLangValue.
						Map<String, Object> promotionNameMap = (Map<String, Object>) contentsInfoMap.get("promotionName");
						String promotionName = ContentsUtil.getLangValue(promotionNameMap);

						Map<String, Object> promotionDescMap = (Map<String, Object>) contentsInfoMap.get("promotionDesc");
						String promotionDesc = ContentsUtil.getLangValue(promotionDescMap);

						String promotionLink = (String) contentsInfoMap.get("promotionLink");

						// The sub image key carries the user's locale language; for example, if
						// that is "ko" the key is promotionSubImage_ko. When that key is missing,
						// promotionSubImage_en is used.
						Map<String, Object> promotionImageMap = (Map<String, Object>) contentsInfoMap.get("promotionSubImage_" + CommonUtil.getUserLocaleLanguage());
						if (null == promotionImageMap) {
							promotionImageMap = (Map<String, Object>) contentsInfoMap.get("promotionSubImage_en");
						}

						// Stays empty when there is no image map or file path, so subImagePath
						// becomes empty rather than null.
						String imagePath = "";
						if (promotionImageMap != null && !StringUtil.isNullSpace(promotionImageMap.get("filePath"))) {
							// String concatenation turns a null domain into the text "null" instead
							// of throwing.
							imagePath = contentsDomain + (String) promotionImageMap.get("filePath");
						}

						// The plain ruleset value makes initialize take its ruleset branch; the
						// promotion link is stored as themeTypeId.
						actionType = "ACTION_THEMETYPE_RULESET";
						pageTitle = promotionName;
						pageDesc = promotionDesc;
						subImagePath = imagePath;
						themeTypeId = promotionLink;

						// Ruleset pages load their items with one request instead of paging on
						// scroll.
						isPaging = false;

						// Base resources are set up again now that the page fields hold the
						// promotion's values, and before initialize builds views from them.
						ThemeListActivity.super.initResource();
						initialize();
						themeListAdapter.notifyDataSetChanged();

					} else {
						finish();
					}
				}

				@Override
				public void onFailure(AstronException e) {
					finish();
				}

			});
		} catch (AstronException e) {
			finish();
		}
	}

	/**
	 * Builds the layout for the current actionType, fills the title area, attaches the adapter and
	 * starts the item load, then wires item clicks, the sort dialog and the banner ad.
	 * setContentView is called here even when onCreate already set a layout, so every view is
	 * looked up afresh.
	 */
	private void initialize() {

		viewHolder = new ViewHolder();

		if ("ACTION_THEMETYPE_RULESET".equals(actionType)) {
			setContentView(R.layout.activity_theme_list_ruleset);

			// The ruleset layout's grid is a HeaderGridView; the help button exists only in the
			// other layout.
			viewHolder.themeListGridView = (HeaderGridView) this.findViewById(R.id.themeListGridView);
		} else {
			setContentView(R.layout.activity_theme_list);

			viewHolder.themeHelpImageView = (ImageView) this.findViewById(R.id.theme_list_help_btn);
			viewHolder.themeHelpImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ThemeListActivity.this, ThemeHelpActivity.class);
					startActivity(intent);
				}
			});

			viewHolder.themeListGridView = (GridView) this.findViewById(R.id.themeListGridView);
		}

		showLoadingPopView();

		viewHolder.themeListTitleIconImageView = (ImageView) this.findViewById(R.id.themeListTitleIconImageView);
		viewHolder.themeListTitleTextView = (TextView) this.findViewById(R.id.themeListTitleTextView);
		viewHolder.themeListCountTextView = (TextView) this.findViewById(R.id.themeListCountTextView);

		if ("ACTION_THEMETYPE_NEW".equals(actionType)) {
			viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
			viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_new_b);
		} else if ("ACTION_THEMETYPE_HOT".equals(actionType)) {
			viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
			viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_hot_b);
		} else if ("ACTION_THEMETYPE_FREE".equals(actionType)) {
			viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
			viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_free_b);
		} else if ("ACTION_THEMETYPE_RULESET".equals(actionType)) {

			bitmapManager = new BitmapManager(ThemeListActivity.this);
			final View titleFrameLayout = this.findViewById(R.id.promotion_title_framelayout);

			// Both callbacks post to the main looper before touching views or starting a load.
			bitmapManager.setOnBitmapTakeListener(new BitmapManager.OnBitmapTakeListener() {
				@Override
				public void onBitmapTakingCompleted(String path, Bitmap bitmap) {

					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Shows the cached header image and creates the quick-return header
							// once, then starts the item load the same way the non-ruleset path
							// does.
							if (bitmapManager != null && viewHolder.promotionTitleBackgroundImageView != null && subImagePath != null) {
								viewHolder.promotionTitleBackgroundImageView.setImageDrawable(bitmapManager.getMemoryDrawable(subImagePath));

								if (quickReturnGridView == null && "ACTION_THEMETYPE_RULESET".equals(actionType)) {
									quickReturnGridView = new QuickReturnGridView(ThemeListActivity.this, viewHolder.themeListGridView, titleFrameLayout);
								}
							}

							if (isPaging == true) {
								viewHolder.themeListGridView.setOnScrollListener(getPagingController());
							} else {
								requestItems();
							}
						}
					});
				}

				@Override
				public void onBitmapTakingFailed(String path, Exception e) {
					StackLog.e(TAG, e);
					// Without its header image (none given, or not loaded) the list still loads. Each
					// update asks for the image again, so a loaded list is not requested again.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (isPaging == true) {
								viewHolder.themeListGridView.setOnScrollListener(getPagingController());
							} else if (!getItemProvider().hasFullPage()) {
								requestItems();
							}
						}
					});
				}
			});

			viewHolder.promotionTitleTextView = (TextView) this.findViewById(R.id.promotion_title);
			viewHolder.promotionDescTextView = (TextView) this.findViewById(R.id.promotion_desc);

			viewHolder.promotionTitleBackgroundImageView = (ImageView) this.findViewById(R.id.promotion_title_background_image);
			viewHolder.promotionTitleTextView.setText(StringUtil.getNullToSpace(pageTitle));
			// The regex \\\\n matches a literal backslash followed by n, so server text holding
			// the four characters a\nb is shown as two lines.
			viewHolder.promotionDescTextView.setText(StringUtil.getNullToSpace(pageDesc).replaceAll("\\\\n", "\n"));

			// If the image is already in memory, the header and item load are set up right now.
			// Otherwise they wait for the listener above, which requests the items on a failed
			// image load too.
			Bitmap bitmap = bitmapManager.getMemoryBitmap(subImagePath);
			if (bitmap != null) {
				viewHolder.promotionTitleBackgroundImageView.setImageBitmap(bitmap);

				if (quickReturnGridView == null && "ACTION_THEMETYPE_RULESET".equals(actionType)) {
					quickReturnGridView = new QuickReturnGridView(ThemeListActivity.this, viewHolder.themeListGridView, findViewById(R.id.promotion_title_framelayout));
				}

				if (isPaging == true) {
					viewHolder.themeListGridView.setOnScrollListener(getPagingController());
				} else {
					requestItems();
				}
			}

			viewHolder.promotionTextDescMarginView = this.findViewById(R.id.promotion_title_desc_margin);

			if (StringUtil.isNullSpace(pageTitle) == true) {
				viewHolder.promotionTitleTextView.setVisibility(View.GONE);
			}
			if (StringUtil.isNullSpace(pageDesc) == true) {
				viewHolder.promotionDescTextView.setVisibility(View.GONE);
			}

			// The margin shows only when title and description are both non-blank; a title with an
			// empty description hides both the description and the margin.
			if (!StringUtil.isNullSpace(pageTitle) && !StringUtil.isNullSpace(pageDesc)) {
				viewHolder.promotionTextDescMarginView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.promotionTextDescMarginView.setVisibility(View.GONE);
			}

		} else if ("ACTION_THEMETYPE_CONTENTS".equals(actionType)) {
			// 테마
			if ("tm".equals(themeTypeId)) {
				// Only tm, ip, wg and rc set an icon here; ls and any other id leave the icon as
				// the layout defines it.
				viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
				viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_theme_b);
			} else if ("ls".equals(themeTypeId)) {
				// 잠금화면 지원하지 않음
			}
			// 아이콘팩
			else if ("ip".equals(themeTypeId)) {
				viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
				viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_iconpack_b);
			}
			// 위젯
			else if ("wg".equals(themeTypeId)) {
				viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
				viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_widget_b);
			}
			// 매니저 추천
			else if ("rc".equals(themeTypeId)) {
				viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
				viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_recommended_b);
			}
		} else if ("ACTION_THEMETYPE_CATEGORY".equals(actionType)) {
			viewHolder.themeListTitleIconImageView.setVisibility(View.VISIBLE);
			viewHolder.themeListTitleIconImageView.setImageResource(R.drawable.icon_tap_category_b);
		} else {
			// Any other action type, an unknown one included, hides the icon.
			viewHolder.themeListTitleIconImageView.setVisibility(View.GONE);
		}

		viewHolder.themeListTitleTextView.setText(pageTitle);

		// The adapter reads from the base class's item provider, so the grid and the click handler
		// share the same items and positions.
		themeListAdapter = new ThemeListAdapter(this, getItemProvider());
		viewHolder.themeListGridView.setAdapter(themeListAdapter);

		// Ruleset pages start their load from the header-image path instead, so they are skipped
		// here.
		if (!"ACTION_THEMETYPE_RULESET".equals(actionType)) {

			// With paging, loading is left to the scroll listener; otherwise a single request
			// fetches the items.
			if (isPaging == true) {
				viewHolder.themeListGridView.setOnScrollListener(getPagingController());
			} else {
				requestItems();
			}
		}

		viewHolder.themeListGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap is ignored when either the item or its nested info map is null.
				Map<String, Object> contentsListInfoMap = getItemProvider().getItem(position);
				Map<String, Object> contentsInfoMap = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(contentsListInfoMap);

				if (contentsListInfoMap != null && contentsInfoMap != null) {
					String contentsId = (String) contentsListInfoMap.get("contentsId");

					Map<String, Object> themeMarketUrlMap = (Map<String, Object>) contentsInfoMap.get("themeMarketUrl");
					// The market URL map is keyed by the current market's type initial.
					String themeMarketUrl = StringUtil.getNullToSpace(themeMarketUrlMap.get(MarketType.getCurrentMarket().getTypeInitial()));
					Map<String, Object> themeNameMap = (Map<String, Object>) contentsInfoMap.get("themeName");
					String themeName = ContentsUtil.getLangValue(themeNameMap);

					String themeAdState = (String) contentsInfoMap.get("themeAdState");
					// Items whose themeAdState is Y open InterstitialAdActivity with the URL and
					// name as extras; all other items open the market directly.
					if ("Y".equals(themeAdState) == true) {
						Intent intent = new Intent(ThemeListActivity.this, InterstitialAdActivity.class);
						intent.putExtra("themeMarketUrl", themeMarketUrl);
						intent.putExtra("themeName", themeName);

						startActivity(intent);
					} else {
						CommonUtil.goMarket(ThemeListActivity.this, themeMarketUrl, themeName);
					}

					// The view count is reported after navigation starts; its result and any
					// exception are ignored, so a failed report never stops the theme from
					// opening.
					try {
						NetworkDataServiceHelper.addContentsViewCount(SharedPreferencesUtil.getAuthToken(ThemeListActivity.this), contentsId, new AstronRespParseHandler(AstronAddEditableNunericFieldValueModel.class) {
							@Override
							public void onSuccess(AstronRespBaseModel model) {
							}

							@Override
							public void onFailure(AstronException e) {
							}
						});
					} catch (AstronException e) {
					}
				}
			}
		});

		// Resets the label to the default sort text; the button's own text changes only after a
		// choice in the dialog.
		sortStr = getString(R.string.themelist_0005);

		sortBtn = (Button) findViewById(R.id.theme_list_sort_btn);
		sortBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClickClass onClickClass = new OnClickClass();
				CspAlertDialog.Builder alertDialog = new CspAlertDialog.Builder(ThemeListActivity.this, setDialogLayout(onClickClass));
				alertDialog.setTitle(R.string.common_0006);

				AlertDialog dialog = alertDialog.show();
				// The dialog exists only after show() returns, so it is handed to the listener
				// here; row taps come later on the UI thread, once dialog is set.
				onClickClass.dialog = dialog;
			}
		});

		/* Ad view */
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Kept hidden until onAdLoaded, so a failed load leaves no empty banner; failures are only
		// logged.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				Logger.d("onAdFailedToLoad : " + errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				adView.setVisibility(View.VISIBLE);
			}
		});

		ViewGroup layout = (ViewGroup) findViewById(R.id.contents_layout);
		layout.addView(adView);

		// The request registers the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * Inflates the five-row sort dialog, gives every row the same listener and marks the row that
	 * matches orderType. Only DEFAULT has a case, so any other orderType opens the dialog with no
	 * row marked.
	 */
	private View setDialogLayout(OnClickClass onClickClass) {
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_select_dialog, null);
		
		LinearLayout layout_01 = (LinearLayout) view.findViewById(R.id.single_select_dialog_layout_01);
		LinearLayout layout_02 = (LinearLayout) view.findViewById(R.id.single_select_dialog_layout_02);
		LinearLayout layout_03 = (LinearLayout) view.findViewById(R.id.single_select_dialog_layout_03);
		LinearLayout layout_04 = (LinearLayout) view.findViewById(R.id.single_select_dialog_layout_04);
		LinearLayout layout_05 = (LinearLayout) view.findViewById(R.id.single_select_dialog_layout_05);
		
		layout_01.setOnClickListener(onClickClass);
		layout_02.setOnClickListener(onClickClass);
		layout_03.setOnClickListener(onClickClass);
		layout_04.setOnClickListener(onClickClass);
		layout_05.setOnClickListener(onClickClass);
		
		// Mark the entry for the current sort order as selected
		switch (orderType) {
		  case DEFAULT: initDialogSelected(layout_01);
		  				layout_01.setSelected(true);
						// The row's last child is marked too; onClick does the same, so both show
						// the chosen state.
						layout_01.getChildAt(layout_01.getChildCount() - 1).setSelected(true);
						break;    				
		}
		
		return view;
	}
	
	/**
	 * Handles a row tap: clears every mark, marks the tapped row and its last child, then
	 * dismisses the dialog and puts sortStr on the sort button. Only row 1 sets sortStr and
	 * orderType; rows 2 to 5 leave both unchanged, so the button keeps its previous text.
	 */
	class OnClickClass implements View.OnClickListener {
		AlertDialog dialog = null;
		
		@Override
		public void onClick(View v) {
			initDialogSelected(v);
			v.setSelected(true);
			((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1).setSelected(true);

			  switch (v.getId()) {
			    case R.id.single_select_dialog_layout_01: sortStr = getString(R.string.themelist_0005); orderType = NetworkConstants.ORDER_TYPE.DEFAULT; break;
			  }

			dialog.dismiss();
			sortBtn.setText(sortStr);
		}
	}
	
	/**
	 * Clears the selected state of all five rows and their select images, found through v's
	 * parent, so v must be a row directly inside the dialog layout.
	 */
	private void initDialogSelected(View v) {
		View parent = (View) v.getParent();
		parent.findViewById(R.id.single_select_dialog_layout_01).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_layout_02).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_layout_03).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_layout_04).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_layout_05).setSelected(false);
		
		parent.findViewById(R.id.single_select_dialog_select_img_01).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_select_img_02).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_select_img_03).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_select_img_04).setSelected(false);
		parent.findViewById(R.id.single_select_dialog_select_img_05).setSelected(false);
	}

	@Override
	protected void onUpdateInterface() {
		super.onUpdateInterface();

		// The count gets a leading space; for example, contentsTotalSize 12 is shown as " 12".
		viewHolder.themeListCountTextView.setText(" " + contentsTotalSize);

		// Reads the header image from memory on each update; bitmapManager is set only on ruleset
		// pages.
		if (bitmapManager != null && viewHolder.promotionTitleBackgroundImageView != null && subImagePath != null) {
			viewHolder.promotionTitleBackgroundImageView.setImageDrawable(bitmapManager.getMemoryDrawable(subImagePath));
		}

		viewHolder.getThemeGridAdapter().notifyDataSetChanged();

		updateLoadingPopView();
	}

	@Override
	protected void requestItems() {
		// Sends the item request with the stored auth token, then updates the loading popup.
		getItemProvider().requestContentsItems(SharedPreferencesUtil.getAuthToken(this));

		updateLoadingPopView();
	}

}
