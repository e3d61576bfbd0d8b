/*
 * Loads theme content lists page by page from the remote service and accumulates them.
 * requestContentsItems picks a NetworkDataServiceHelper call by actionType and runs only when the
 * base class's setRunning() returns true. RemoteItemReceiveHandler appends each OK response to
 * itemList, replaces recentItemList with that page, records total size, domain and server time,
 * then notifies the listener and calls setReady(). Request and response failures both go through
 * onReceiveFailed, which also calls setReady(). The current page is derived from how many items
 * are loaded.
 */
package com.velsanex.atom.store.theme.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velsanex.atom.store.common.controller.provider.BaseItemProvider;
import com.velsanex.atom.store.common.controller.provider.OnItemReceiveListener;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeItemProvider extends BaseItemProvider<Map<String, Object>> {

	private static final String TAG = ThemeItemProvider.class.getSimpleName();

	/**
	 * Base for the keys handed to onSpecificDataReceived.
	 */
	public static final int KEY_DEFAULT = 1024;

	public static final int KEY_PROMOTION_DESCRIPTION_STRING = KEY_DEFAULT + 2;

	public static final int KEY_PROMOTION_TITLE_STRING = KEY_DEFAULT + 1;

	public static final int KEY_PROMOTION_TITLE_IMAGE_URL = KEY_DEFAULT + 3;

	/**
	 * Installed by initResource and replaced by setOnItemReceiveListener, so callbacks need no
	 * null checks before a real listener is set.
	 */
	private static final OnItemReceiveListener NULL_ON_ITEM_RECEIVE_LISTENER = new OnItemReceiveListener() {

		@Override
		public void onItemDataReceived(int itemSize, int page, int pageSize,
				long totalSize) {
			// Do nothing.
		}

		@Override
		public void onItemBitmapReceived(int position) {
			// Do nothing.
		}

		@Override
		public void onSpecificDataReceived(int key, Object data) {
			// Do nothing.
		}

		@Override
		public void onItemReceivingFailed(AstronException e) {
			// Do nothing.
		}
	};

	/**
	 * Server time from the latest list response; it stays 0 until one arrives.
	 */
	private long astronCurrentTime = 0;
	
	private String contentsDomain;

	private String actionType;
	
	private String themeTypeId;

	/**
	 * -1 means no response yet, which hasFullPage treats as an unknown total.
	 */
	private long contentsTotalSize;

	private OnItemReceiveListener onItemReceiveListener;

	private List<Map<String, Object>> itemList;
	
	/**
	 * Holds only the page from the most recent successful list response.
	 */
	private List<Map<String, Object>> recentItemList;
	
	private AstronRespParseHandler remoteItemReceiveHandler;

	public ThemeItemProvider(Context context, String actionType, String themeTypeId) {
		super(context);

		this.actionType = actionType;
		this.themeTypeId = themeTypeId;
		this.remoteItemReceiveHandler = new RemoteItemReceiveHandler();

		initialize();
	}

	private void initialize() {
		initResource();
	}

	private void initResource() {
		contentsTotalSize = -1;
		itemList = new ArrayList<Map<String, Object>>();
		recentItemList = new ArrayList<Map<String, Object>>();
		onItemReceiveListener = NULL_ON_ITEM_RECEIVE_LISTENER;
	}

	@Override
	public void onBitmapTakingCompleted(String fileURL, Bitmap bitmap) {
		// -1 is not a list position; the receiver is only told that something changed.
		onItemReceiveListener
				.onItemBitmapReceived(-1);
		StackLog.d(TAG, String.format("onBitmapTaked: fileUrl: %s", fileURL));
	}

	@Override
	public void onBitmapTakingFailed(String fileURL, final Exception e) {

		onItemReceiveListener.onItemReceivingFailed(new AstronException(null, e));
		StackLog.e(TAG, "onBitmapFailed: fileUrl: " + fileURL);
		StackLog.e(TAG, e);
	}

	public void requestPopularItems(String token) {

	}

	public void requestContentsItems(final String token) {
		// The next page comes from the loaded count: with 45 items and a page size of 20, the
		// current page is 45 / 20 = 2, so page 3 is requested.
		requestContentsItems(token, getCurrentPage() + 1, SIZE_ITEMS_PER_PAGE);
	}

	public void requestContentsItems(final String token, final int pageNum, final int pageSize) {
		// When setRunning() returns false the call does nothing and the listener is not told.
		if (setRunning()) {
			try {
				// Comparing from the constant side means a null actionType throws nothing and
				// matches no branch.
				if ("ACTION_THEMETYPE_NEW".equals(actionType)) {
					NetworkDataServiceHelper.getNewContentsList(token, pageNum, pageSize, remoteItemReceiveHandler);
				} else if("ACTION_THEMETYPE_HOT".equals(actionType)) {
					NetworkDataServiceHelper.getHotContentsList(token, pageNum, pageSize, remoteItemReceiveHandler);
				} else if("ACTION_THEMETYPE_FREE".equals(actionType)) {
					NetworkDataServiceHelper.getFreeContentsList(token, pageNum, pageSize, remoteItemReceiveHandler);
				} else if("ACTION_THEMETYPE_CONTENTS".equals(actionType)) {
					NetworkDataServiceHelper.getContentsList(token, themeTypeId, pageNum, pageSize, remoteItemReceiveHandler);
				} else if("ACTION_THEMETYPE_CATEGORY".equals(actionType)) {
					NetworkDataServiceHelper.getCategoryContentsList(token, themeTypeId, pageNum, pageSize, remoteItemReceiveHandler);
				} else if("ACTION_THEMETYPE_RULESET".equals(actionType)) {
					// The ruleset call takes no paging arguments; here pageNum and pageSize only
					// reach the log.
					NetworkDataServiceHelper.getRuleSetContentsList(token, themeTypeId, remoteItemReceiveHandler);
				}

				StackLog.i(
						TAG,
						String.format(
								"requestItems: token: %s, pageNum: %d, pageSize: %d",
								token, pageNum, pageSize));
			} catch (AstronException e) {
				// A synchronous failure from the helper takes the same path as a failed response,
				// including setReady().
				onReceiveFailed(e);
			}
		}
	}

	protected void onReceiveFailed(AstronException e) {
		onItemReceiveListener.onItemReceivingFailed(e);
		// The listener hears of the failure before setReady(); a listener that checks isRunning()
		// synchronously still sees the request as running.
		setReady();
		StackLog.e(TAG, e);
	}

	protected void onSpecificDataReceived(final int key, final Object object) {
		onItemReceiveListener.onSpecificDataReceived(key, object);
		StackLog.d(TAG, String.format(
				"onSpecificDataReceived: key: %d, data: %s", key, object));
	}

	/**
	 * Total size and running state are kept; getCurrentPage() returns 0 afterwards.
	 */
	public void clear() {
		itemList.clear();
		recentItemList.clear();
	}

	public boolean hasFullPage() {
		// Example: with a total of 45, 40 loaded items give false and 45 give true; a total of 0
		// with an empty list gives true.
		return contentsTotalSize >= 0
				&& itemList.size() >= contentsTotalSize;
	}

	public String getContentsDomain() {
		return contentsDomain;
	}
	public List<Map<String, Object>> getItemList() {
		return itemList;
	}

	public List<Map<String, Object>> getRecentItemList() {
		return recentItemList;
	}

	public long getAstronCurrentTime() {
		return astronCurrentTime;
	}
	
	public Map<String, Object> getItem(int pos) {
		return itemList.get(pos);
	}

	public int getCurrentPage() {
		// Integer division, so a partly filled last page does not count.
		return itemList.size() / SIZE_ITEMS_PER_PAGE;
	}

	public void setOnItemReceiveListener(
			OnItemReceiveListener onItemReceiveListener) {
		this.onItemReceiveListener = onItemReceiveListener;
	}

	private class RemoteItemReceiveHandler extends AstronRespParseHandler {

		private final String TAG = ThemeItemProvider.TAG + "."
				+ RemoteItemReceiveHandler.class.getSimpleName();

		public RemoteItemReceiveHandler() {
			super(AstronContentsListModel.class);	
		}

		@Override
		public void onSuccess(AstronRespBaseModel respModel) {
			// The context is cast to Activity here, so the provider has to be built with one; this
			// branch neither notifies the listener nor calls setReady().
			if (respModel.getResultCode().equals(
					AstronRespBaseModel.ResultCodeType.Unauthorized)) {
				CommonUtil.authTokenFail((Activity) context);
			} else if(respModel.getResultCode().equals(
					AstronRespBaseModel.ResultCodeType.OK)) {
				AstronContentsListModel astronListModel = (AstronContentsListModel)respModel;
				
				if (astronListModel != null) {
					contentsDomain = astronListModel.getContentsDomain();
					contentsTotalSize = astronListModel.getContentsTotalSize();
					astronCurrentTime = astronListModel.getAstronCurrentTime();
					// Appending before the callback means itemList.size() and getCurrentPage()
					// passed on already include this page.
					itemList.addAll(astronListModel.getContentsInfoList());
					recentItemList.clear();
					recentItemList.addAll(astronListModel.getContentsInfoList());
		
					onItemReceiveListener.onItemDataReceived(itemList.size(), getCurrentPage(),
							SIZE_ITEMS_PER_PAGE, contentsTotalSize);
		
					// setReady() comes after the callback; ThemeListBaseActivity's listener only
					// posts a message, so its later isRunning() check sees the ready state.
					setReady();
					StackLog.i(TAG, String
							.format("onSuccess: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d",
									itemList.size(), getCurrentPage(),
									SIZE_ITEMS_PER_PAGE, contentsTotalSize));
				}
			} else {
				// Any result code other than Unauthorized or OK is reported as a failure.
				onReceiveFailed(new AstronException(null, new RuntimeException(
						"Theme list model is null")));
			}

		}

		@Override
		public void onFailure(AstronException e) {
			onReceiveFailed(e);
		}
	}

	/**
	 * On OK it updates the same fields and appends to itemList, but unlike
	 * RemoteItemReceiveHandler it leaves recentItemList, the listener and the running state
	 * untouched.
	 */
	private class RemotePromotionItemReceiveHandler extends AstronRespParseHandler {

		private final String TAG = ThemeItemProvider.TAG + "."
				+ RemotePromotionItemReceiveHandler.class.getSimpleName();

		public RemotePromotionItemReceiveHandler() {
			super(AstronContentsListModel.class);
		}

		@Override
		public void onSuccess(AstronRespBaseModel respModel) {
			if (respModel.getResultCode().equals(
					AstronRespBaseModel.ResultCodeType.Unauthorized)) {
				CommonUtil.authTokenFail((Activity) context);
			} else if(respModel.getResultCode().equals(
					AstronRespBaseModel.ResultCodeType.OK)) {
				AstronContentsListModel astronListModel = (AstronContentsListModel)respModel;

				if (astronListModel != null) {
					contentsDomain = astronListModel.getContentsDomain();
					contentsTotalSize = astronListModel.getContentsTotalSize();
					astronCurrentTime = astronListModel.getAstronCurrentTime();
					itemList.addAll(astronListModel.getContentsInfoList());
				}
			} else {
				onReceiveFailed(new AstronException(null, new RuntimeException(
						"Theme list model is null")));
			}

		}

		@Override
		public void onFailure(AstronException e) {
			onReceiveFailed(e);
		}
	}

}
