package com.velsanex.atom.store.main.controller;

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

/**
 * Loads the main screen's theme list, the recommended themes, page by page and keeps the
 * accumulated list. Only one request runs at a time, guarded by setRunning and setReady, and
 * results are reported to one listener.
 */
public class MainItemProvider extends BaseItemProvider<Map<String, Object>> {

	private static final String TAG = MainItemProvider.class.getSimpleName();

	/**
	 * No-op listener used until a real one is set, so callbacks never need a null check.
	 */
	private static final OnItemReceiveListener NULL_ON_ITEM_RECEIVE_LISTENER = new OnItemReceiveListener() {

		@Override
		public void onItemDataReceived(int itemSize, int page, int pageSize, long totalSize) {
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

	private String contentsDomain;

	private long contentsTotalSize;

	private OnItemReceiveListener onItemReceiveListener;

	private List<Map<String, Object>> itemList;

	private AstronRespParseHandler remoteItemReceiveHandler;

	public MainItemProvider(Context context) {
		super(context);

		// -1 means no response yet, so isFullPage stays false until the server reports a total.
		contentsTotalSize = -1;
		itemList = new ArrayList<Map<String, Object>>();
		onItemReceiveListener = NULL_ON_ITEM_RECEIVE_LISTENER;
		// One handler, built once and reused for every page.
		remoteItemReceiveHandler = new RemoteItemReceiveHandler();
	}

	@Override
	public void onBitmapTakingCompleted(String fileURL, Bitmap bitmap) {
		// -1: a bitmap arrival only triggers a general refresh.
		onItemReceiveListener.onItemBitmapReceived(-1);
		StackLog.d(TAG, String.format("onBitmapTaked: fileUrl: %s", fileURL));
	}

	@Override
	public void onBitmapTakingFailed(String fileURL, Exception e) {
		// No message; the bitmap error travels as the cause.
		onItemReceiveListener.onItemReceivingFailed(new AstronException(null, e));
		StackLog.e(TAG, "onBitmapFailed: fileUrl: " + fileURL);
		StackLog.e(TAG, e);
	}

	/**
	 * Requests the page after the loaded ones. Does nothing while a request is in flight.
	 * @param token
	 */
	public void requestItems(String token) {
		// false means a request is already in flight; this call is dropped, not queued.
		if (!setRunning()) {
			return;
		}

		try {
			// Pages count from 1: with 40 items and pages of 20, page 3 is asked.
			NetworkDataServiceHelper.getRecommendContentsList(token, getCurrentPage() + 1, SIZE_ITEMS_PER_PAGE, remoteItemReceiveHandler);
			StackLog.i(TAG, String.format("requestItems: token: %s, pageNum: %d", token, getCurrentPage() + 1));
		} catch (AstronException e) {
			onReceiveFailed(e);
		}
	}

	/**
	 * Notifies the listener, then allows new requests again.
	 */
	protected void onReceiveFailed(AstronException e) {
		onItemReceiveListener.onItemReceivingFailed(e);
		// The listener runs before setReady, so a requestItems call made inside it is dropped.
		setReady();
		StackLog.e(TAG, e);
	}

	public boolean isFullPage() {
		// A total of 0 counts as full at once; -1 keeps loading open.
		return contentsTotalSize >= 0 && itemList.size() >= contentsTotalSize;
	}

	public String getContentsDomain() {
		return contentsDomain;
	}

	public List<Map<String, Object>> getItemList() {
		return itemList;
	}

	/**
	 * @return the item, or null for a position outside the list (such as the list header's)
	 */
	public Map<String, Object> getItem(int position) {
		if (position < 0 || position >= itemList.size()) {
			return null;
		}
		return itemList.get(position);
	}

	public int getCurrentPage() {
		// Integer division, so a short last page is not counted: 45 items in pages of 20 gives 2.
		return itemList.size() / SIZE_ITEMS_PER_PAGE;
	}

	public void setOnItemReceiveListener(OnItemReceiveListener onItemReceiveListener) {
		this.onItemReceiveListener = onItemReceiveListener;
	}

	private class RemoteItemReceiveHandler extends AstronRespParseHandler {

		/**
		 * Hides the outer TAG inside this handler.
		 */
		private final String TAG = MainItemProvider.TAG + "." + RemoteItemReceiveHandler.class.getSimpleName();

		public RemoteItemReceiveHandler() {
			super(AstronContentsListModel.class);
		}

		@Override
		public void onSuccess(AstronRespBaseModel respModel) {
			// Unauthorized never calls setReady, so the provider stays busy while the app
			// restarts.
			if (respModel.getResultCode().equals(AstronRespBaseModel.ResultCodeType.Unauthorized)) {
				// The provider is built with MainActivity as its context.
				CommonUtil.authTokenFail((Activity) context);
			} else if (respModel.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {
				AstronContentsListModel astronListModel = (AstronContentsListModel) respModel;

				contentsDomain = astronListModel.getContentsDomain();
				contentsTotalSize = astronListModel.getContentsTotalSize();
				// Each page is appended, while the domain and total from the latest response
				// replace the earlier ones.
				itemList.addAll(astronListModel.getContentsInfoList());

				// Reported before setReady, so requestItems called from this callback is ignored.
				onItemReceiveListener.onItemDataReceived(itemList.size(), getCurrentPage(), SIZE_ITEMS_PER_PAGE, contentsTotalSize);
				setReady();
				StackLog.i(TAG, String.format("onSuccess: itemSize: %d, totalItemSize: %d", itemList.size(), contentsTotalSize));
			} else {
				// Any other result code is treated like a network failure and frees the provider.
				onReceiveFailed(new AstronException(null, new RuntimeException("Main list result: " + respModel.getResultCode())));
			}
		}

		@Override
		public void onFailure(AstronException e) {
			onReceiveFailed(e);
		}
	}
}
