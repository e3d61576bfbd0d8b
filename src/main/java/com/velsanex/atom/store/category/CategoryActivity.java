/*
 * Shows a list of categories. onCreate shows a loading view, builds a CategoryItemProvider and the
 * list, then asks the provider for items. The provider reports progress through
 * MemberOnItemReceiveListener, which posts messages to MemberHandler. The handler then refreshes
 * the adapter and the loading view, whose visibility follows itemProvider.isRunning(). Tapping a
 * row opens ThemeListActivity for that category, passing its id and localized title.
 */
package com.velsanex.atom.store.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.category.controller.CategoryItemProvider;
import com.velsanex.atom.store.category.controller.CategoryListAdapter;
import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.common.controller.provider.ImageUrlSupplyable;
import com.velsanex.atom.store.common.controller.provider.OnItemReceiveListener;
import com.velsanex.atom.store.common.util.AnimationUtil;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.theme.ThemeListActivity;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.util.Map;

/**
 * 카테고리 목록을 보여주는 액티비티 입니다.
 * 
 */
public class CategoryActivity extends BaseSlideActivity {

	private static final String TAG = CategoryActivity.class.getSimpleName();
	
	private Handler messageHandler;
	private CategoryItemProvider itemProvider;
	private ViewHolder viewHolder;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		
		showLoadingPopView();
		// initialize must run before requestItems so the listener and handler exist before any
		// result is reported.
		initialize();
		requestItems();
	}

	private void initialize() {
		// initResource runs first because initInterface hands itemProvider to the adapter and the
		// click listener.
		initResource();
		initInterface();
	}

	private void initResource() {
		itemProvider = new CategoryItemProvider(this);
		// The Handler is created here, during onCreate on the main thread, so handleMessage and
		// the view updates it triggers run on that thread.
		messageHandler = new MemberHandler();

		itemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<Map<String, Object>>() {
			@Override
			public String getImageUrl(Map<String, Object> contentObject) {
				// Each item's image is taken from the promotionImageUrl entry of its content map.
				return (String) contentObject.get("promotionImageUrl");
            }
        });
		itemProvider.setOnItemReceiveListener(new MemberOnItemReceiveListener());
	}
	
	private void initInterface() {
		viewHolder = new ViewHolder();
		viewHolder.categoryListView = (ListView) findViewById(R.id.category_listview);
		viewHolder.categoryListView.setAdapter(new CategoryListAdapter(this, itemProvider));
		
		viewHolder.categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String contentsId = AstronContentsListModel.AstronContentsListModelUtil.getContentsId(itemProvider.getItem(position));
				Map<String, Object> contentsInfo = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(itemProvider.getItem(position));
				@SuppressWarnings("unchecked")
				Map<String, Object> titleData = (Map<String, Object>) contentsInfo.get("categoryTitle");
				String title = ContentsUtil.getLangValue(titleData);
				
				Intent intent = new Intent(CategoryActivity.this, ThemeListActivity.class);
				// ThemeListActivity receives the category id as themeTypeId together with
				// ACTION_THEMETYPE_CATEGORY.
				intent.putExtra("actionType", "ACTION_THEMETYPE_CATEGORY");
				intent.putExtra("pageTitle", title);
				intent.putExtra("themeTypeId", contentsId);
				startActivity(intent);
				
			}
		});
		viewHolder.categoryListView.setLayoutAnimation(AnimationUtil.getListCascadeLayoutAnimationController());
	}
	
	private void updateInterface() {
		// Refreshes the rows from the provider, then shows or hides the loading view depending on
		// whether the provider is still running.
		viewHolder.getCategoryListAdapter().notifyDataSetChanged();
		updateLoadingPopView();
	}


	private void updateLoadingPopView() {
		
		// isRunning() decides visibility, so a request still in flight keeps the loading view up
		// even after partial data has arrived.
		if (itemProvider.isRunning()) {
			showLoadingPopView();
		} else {
			hideLoadingPopView();
		}
	}

	
	private void requestItems() {
		itemProvider.requestItems();
	}

	@SuppressLint("HandlerLeak")
	private class MemberHandler extends Handler {
		
		/**
		 * Declared but no case handles it.
		 */
		private static final int MESSAGE_DEFAULT = 1024;
		
		/**
		 * Only 1025 and 1026 are acted on; any other what value falls through to default and is
		 * ignored.
		 */
		private static final int MESSAGE_UPDATE_INTERFACE = 1025;
		
		private static final int MESSAGE_UPDATE_LOADING_POP_VIEW = 1026;
		
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MESSAGE_UPDATE_INTERFACE:
				updateInterface();
				break;

			case MESSAGE_UPDATE_LOADING_POP_VIEW:
				updateLoadingPopView();
				break;

			default:
				break;
			}
		}
		
	}
	
	private class ViewHolder {

		public ListView categoryListView;

		public BaseAdapter getCategoryListAdapter() {
			BaseAdapter adapter = null;
			
			try {
				// If categoryListView has not been assigned, the caught NullPointerException makes
				// this return null.
				adapter = (BaseAdapter) categoryListView.getAdapter();
			} catch(NullPointerException e) {}
			
			return adapter;
		}
	}
	
	private class MemberOnItemReceiveListener implements OnItemReceiveListener {
		/**
		 * Resolves to "CategoryActivity.MemberOnItemReceiveListener" in log output.
		 */
		private final String TAG = CategoryActivity.TAG + "." + MemberOnItemReceiveListener.class.getSimpleName();
		@Override
		public void onItemDataReceived(int itemReceived, int page, int pageSize, long totalItemSize) {
			messageHandler.sendEmptyMessage(MemberHandler.MESSAGE_UPDATE_INTERFACE);
			StackLog.d(TAG, String.format(
					"onItemDataReceived: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d",
					itemReceived, page, pageSize, totalItemSize));
		}

		@Override
		public void onItemBitmapReceived(int itemImageReceived) {
			// A new bitmap also triggers a full list refresh, so rows can show images that arrived
			// after their data.
			messageHandler.sendEmptyMessage(MemberHandler.MESSAGE_UPDATE_INTERFACE);
			StackLog.v(TAG, "onItemBitmapReceived");
		}

		@Override
		public void onSpecificDataReceived(int order, Object data) {
			// Only logged; this data does not change the list.
			StackLog.d(TAG, String.format("onSpecificDataReceived: id: %d, data: %s", order, data));
		}

		@Override
		public void onItemReceivingFailed(AstronException exception) {
			// Only the loading view is updated, so the list does not ask again for an image that
			// failed.
			messageHandler.sendEmptyMessage(MemberHandler.MESSAGE_UPDATE_LOADING_POP_VIEW);
			StackLog.e(TAG, exception);
		}
		
	}
	
}
