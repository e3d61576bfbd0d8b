/*
 * Fetches the category list from the network and keeps it for the list adapter. requestItems marks
 * the provider running and passes an auth token and an inner response handler to the network
 * helper. The handler appends each successful batch to itemList, copies the same batch into
 * recentItemList, reports the counts to the listener and marks the provider ready; failures go
 * through onReceiveFailed. Bitmap results from the base class are forwarded to the same listener.
 */
package com.velsanex.atom.store.category.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velsanex.atom.store.common.controller.provider.BaseItemProvider;
import com.velsanex.atom.store.common.controller.provider.OnItemReceiveListener;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryItemProvider extends BaseItemProvider<Map<String, Object>> {
    private static final String TAG = CategoryItemProvider.class
            .getSimpleName();

    /**
     * No-op listener in place until setOnItemReceiveListener is called, so every notify call can
     * run without a null check.
     */
    private static final OnItemReceiveListener NULL_ON_ITEM_RECEIVE_LISTENER = new OnItemReceiveListener() {
    	@Override
        public void onItemDataReceived(final int itemSize, final int page, final int pageSize, final long totalItemSize) {
            // DoNothing
        }

        @Override
        public void onSpecificDataReceived(final int viewId, final Object data) {
            // DoNothing
        }

        @Override
        public void onItemReceivingFailed(final AstronException e) {
            // DoNothing
        }

        @Override
        public void onItemBitmapReceived(final int itemPosition) {
        	// DoNothing
        }
    };

    private String contentsDomain;
    private long contentsTotalSize;
    private List<Map<String, Object>> itemList;
    private List<Map<String, Object>> recentItemList;
    private OnItemReceiveListener onItemReceiveListener;
    private RemoteItemReceiveHandler remoteItemReceiveHandler;

    public CategoryItemProvider(final Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        initResource();
    }

    private void initResource() {
        // -1 means no response yet, which keeps isFullPage false until the first success sets the
        // real total.
        this.contentsTotalSize = -1;
        this.itemList = new ArrayList<Map<String, Object>>();
        this.recentItemList = new ArrayList<Map<String, Object>>();
        this.onItemReceiveListener = NULL_ON_ITEM_RECEIVE_LISTENER;
        this.remoteItemReceiveHandler = new RemoteItemReceiveHandler();
    }

    @Override
    public void onBitmapTakingCompleted(final String mBitmapUrl, final Bitmap mBitmap) {
    	// -1 is passed rather than a row index, since only the URL is known here.
    	onItemReceiveListener.onItemBitmapReceived(-1);
        StackLog.d(TAG, String.format("onBitmapTaked: fileUrl: %s", mBitmapUrl));
    }

    @Override
    public void onBitmapTakingFailed(final String mBitmapUrl, final Exception e) {
    	// The bitmap error is wrapped so the listener sees the same exception type as network
    	// failures.
    	onItemReceiveListener.onItemReceivingFailed(new AstronException(null, e));
        StackLog.e(TAG, "onBitmapFailed: fileUrl: " + mBitmapUrl);
        StackLog.e(TAG, e);
    }

    public void requestItems() {
        // While setRunning reports the provider busy, the call returns here without notifying
        // anyone.
        if (!setRunning()) {
            return;
        }

        try {
            NetworkDataServiceHelper.getCategoryList(SharedPreferencesUtil.getAuthToken(context), remoteItemReceiveHandler);
            StackLog.i(TAG, "requestItems");
        } catch (final AstronException e) {
            onReceiveFailed(e);
        }
    }

    /**
     * Every failure path must call this, otherwise setRunning keeps rejecting requests. The
     * listener is notified first, then the running state is cleared.
     */
    protected void onReceiveFailed(final AstronException e) {
        onItemReceiveListener.onItemReceivingFailed(e);
        setReady();
        StackLog.e(TAG, e);
    }

    public void clear() {
        // Both lists are emptied in place because the adapter holds a reference to itemList;
        // contentsTotalSize is kept, so a total of 0 makes isFullPage true right after clearing.
        itemList.clear();
        recentItemList.clear();
    }

    public boolean isFullPage() {
        // True once the loaded count reaches the server total: a total of 30 with 30 items gives
        // true, 29 gives false, and -1 before any response gives false.
        return contentsTotalSize >= 0 && itemList.size() >= (contentsTotalSize);
    }

    public String getContentsDomain() {
        return contentsDomain;
    }

    public List<Map<String, Object>> getItemList() {
        // Returns the live list rather than a copy; the adapter shows it directly, so items
        // appended here appear in the list.
        return itemList;
    }

    public List<Map<String, Object>> getRecentItemList() {
        return recentItemList;
    }

    public Map<String, Object> getItem(final int position) {
        return itemList.get(position);
    }

    // Pages hold 15 items each
    public int getCurrentPage() {
        // Integer division counts only full pages: at 15 per page, 20 items give page 1 and 30
        // give page 2.
        return itemList.size() / SIZE_ITEMS_PER_PAGE;
    }

    public void setOnItemReceiveListener(final OnItemReceiveListener onItemReceiveListener) {
        // Expects a non-null listener, since callbacks are invoked without checks.
        this.onItemReceiveListener = onItemReceiveListener;
    }

    /**
     * Receives the response callbacks for requestItems; its TAG shadows the outer one to add the
     * inner class name.
     */
    private class RemoteItemReceiveHandler extends AstronRespParseHandler {
        private final String TAG = CategoryItemProvider.TAG
                + "." + RemoteItemReceiveHandler.class.getSimpleName();

        public RemoteItemReceiveHandler() {
            super(AstronContentsListModel.class);
        }

        @Override
        public void onFailure(final AstronException e) {
            onReceiveFailed(e);
        }

        @Override
        public void onSuccess(final AstronRespBaseModel responseModel) {
            if (responseModel.getResultCode().equals(AstronRespBaseModel.ResultCodeType.Unauthorized)) {
                // Requires that the provider was built with an Activity context, or this cast
                // fails.
                CommonUtil.authTokenFail((Activity)context);
            } else if(responseModel.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)) {
	            final AstronContentsListModel categoryListModel = (AstronContentsListModel)responseModel;
	            if (categoryListModel != null) {
	            	contentsDomain = (categoryListModel.getContentsDomain());
		        	contentsTotalSize = (categoryListModel.getContentsTotalSize());
		
		        	// itemList accumulates across pages while recentItemList is replaced with only
		        	// this batch, so a second batch of 15 leaves 30 and 15.
		        	itemList.addAll(categoryListModel.getContentsInfoList());
		        	recentItemList.clear();
		        	recentItemList.addAll(categoryListModel.getContentsInfoList());
		        	onItemReceiveListener.onItemDataReceived(itemList.size(), getCurrentPage(),
		        			SIZE_ITEMS_PER_PAGE, contentsTotalSize);
		            setReady();
		
		            StackLog.i(TAG, String.format("onSuccess: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d",
		            		itemList.size(), getCurrentPage(), SIZE_ITEMS_PER_PAGE, contentsTotalSize));
	            }
            } else {
            	onReceiveFailed(new AstronException(null, new RuntimeException("Category list model is null")));
            }
        }
    }
}
