/*
 * Base activity for theme list screens. It reads list parameters from the launching intent, builds
 * a ThemeItemProvider for them and shows a loading pop view. The provider reports back through
 * MemberOnItemReceiveListener, which only posts messages to a Handler made in onCreate, so
 * onUpdateInterface, onSpecificDataReceived and updateLoadingPopView run on that thread's Looper.
 * Subclasses start loads in requestItems, and ThemeListPagingController lets paging UI ask the
 * shared provider whether more pages remain.
 */
package com.velsanex.atom.store.theme;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsanex.atom.store.common.base.BaseSlideActivity;
import com.velsanex.atom.store.common.controller.PagingController;
import com.velsanex.atom.store.common.controller.provider.OnItemReceiveListener;
import com.velsanex.atom.store.theme.controller.ThemeItemProvider;
import com.brivario.astron.sdk.common.exception.AstronException;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.util.List;
import java.util.Map;

public abstract class ThemeListBaseActivity extends BaseSlideActivity {

	private static final String TAG = ThemeListBaseActivity.class
			.getSimpleName();

	/**
	 * Overwritten in initialize() from the "isPaging" extra, which also falls back to true when
	 * the extra is absent.
	 */
	protected boolean isPaging = true;

	protected String actionType;

	protected String pageTitle;

	protected String pageDesc;

	protected String subImagePath;

	protected String themeTypeId;

	private Handler handler;

	private ThemeItemProvider itemProvider;

	/**
	 * Copied from each successful data callback; it stays at the Java default 0 until the first
	 * one arrives.
	 */
	protected long contentsTotalSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize() has to run first, because handler and itemProvider stay null until it does,
		// and sendUiMessage and the getters dereference them.
		initialize();
		showLoadingPopView();
		StackLog.v(TAG, "onCreate");
	}

	private void initialize() {
		// A missing extra leaves its field null; a null actionType matches none of the provider's
		// request branches.
		actionType = getIntent().getStringExtra("actionType");
		pageTitle = getIntent().getStringExtra("pageTitle");
		pageDesc = getIntent().getStringExtra("pageDesc");
		subImagePath = getIntent().getStringExtra("subImage");
		themeTypeId = getIntent().getStringExtra("themeTypeId");
		isPaging = getIntent().getBooleanExtra("isPaging", true);
		initResource();
	}

	/**
	 * A subclass that overrides this must still create itemProvider and handler and attach the
	 * listener, or the later calls that use them fail.
	 */
	protected void initResource() {
		itemProvider = new ThemeItemProvider(this, actionType, themeTypeId);
		handler = new MemberHandler();

		itemProvider.setOnItemReceiveListener(new MemberOnItemReceiveListener());
	}

	/**
	 * The view follows the provider's running flag: it is shown while a request is in flight and
	 * hidden once success or failure has called setReady().
	 */
	protected void updateLoadingPopView() {
		if (itemProvider.isRunning()) {
			showLoadingPopView();
		} else {
			hideLoadingPopView();
		}
	}

	protected void onUpdateInterface() {
		updateLoadingPopView();
	}

	protected void onSpecificDataReceived(int id, Object data) {
		StackLog.d(TAG, String.format(
				"onSpecificDataReceived: id: %d, data: %s", id, data));
	}

	/**
	 * Callers pass one of MemberHandler's ids; any other id falls through the switch and is
	 * ignored.
	 */
	public void sendUiMessage(final int messageId) {
		handler.sendEmptyMessage(messageId);
	}

	protected abstract void requestItems();

	public ThemeItemProvider getItemProvider() {
		return itemProvider;
	}

	public List<Map<String, Object>> getItemList() {
		return itemProvider.getItemList();
	}

	public Map<String, Object> getItem(int index) {
		return itemProvider.getItem(index);
	}

	/**
	 * Each call builds a new controller, but it holds no state of its own and reads the shared
	 * provider, so instances behave alike.
	 */
	public ThemeListPagingController getPagingController() {
		return new ThemeListPagingController();
	}

	public class ThemeListPagingController extends PagingController {

		@Override
		public boolean isPageRemaining() {
			// Before the first response the provider's total is -1, so this reports pages
			// remaining; it turns false once the loaded count reaches the total.
			return !itemProvider.hasFullPage();
		}

		@Override
		public boolean isPageRequesting() {
			return itemProvider.isRunning();
		}

		@Override
		public void nextPage() {
			requestItems();
		}
	}

	protected class MemberHandler extends Handler {

		/**
		 * Ids are fixed offsets above 1024, so the three handled messages are 1025, 1026 and 1027.
		 */
		public static final int MESSAGE_ON_UPDATE_INTERFACE = 1024 + 1;

		public static final int MESSAGE_ON_SPECIFIC_DATA_RECEIVED = 1024 + 2;

		/**
		 * base value of the message ids
		 */
		private static final int MESSAGE_DEFAULT = 1024;

		public static final int MESSAGE_UPDATE_LOADING_POP_VIEW = 1024 + 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case MESSAGE_ON_UPDATE_INTERFACE:
				onUpdateInterface();
				break;

			case MESSAGE_ON_SPECIFIC_DATA_RECEIVED:
				// The provider's key travels in arg1 and the payload in obj, as packed by the
				// listener below.
				onSpecificDataReceived(msg.arg1, msg.obj);
				break;

			case MESSAGE_UPDATE_LOADING_POP_VIEW:
				updateLoadingPopView();
				break;

			}
		}
	}

	/**
	 * Runs on whatever thread the provider calls back on and touches the UI only by posting to
	 * handler.
	 */
	private class MemberOnItemReceiveListener implements OnItemReceiveListener {

		private final String TAG = ThemeListBaseActivity.TAG + "."
				+ MemberOnItemReceiveListener.class.getSimpleName();

		@Override
		public void onItemDataReceived(int itemSize, int page, int pageSize,
				long totalSize) {
			// The total is recorded before the update message is queued, so onUpdateInterface()
			// sees this value.
			contentsTotalSize = totalSize;
			handler.sendEmptyMessage(MemberHandler.MESSAGE_ON_UPDATE_INTERFACE);
			StackLog.d(
					TAG,
					String.format(
							"onItemDataReceived: itemSize: %d, page:%d, pageSize: %d, totalItemSize: %d",
							itemSize, page, pageSize, totalSize));
		}

		@Override
		public void onItemBitmapReceived(int position) {
			handler.sendEmptyMessage(MemberHandler.MESSAGE_ON_UPDATE_INTERFACE);
			StackLog.v(TAG, "onItemBitmapReceived");
		}

		@Override
		public void onSpecificDataReceived(int id, Object data) {
			// arg2 is unused and set to -1.
			handler.sendMessage(handler.obtainMessage(
					MemberHandler.MESSAGE_ON_SPECIFIC_DATA_RECEIVED, id, -1,
					data));
			StackLog.d(TAG, String.format(
					"onSpecificDataReceived: key: %d, data: %s", id, data));
		}

		@Override
		public void onItemReceivingFailed(AstronException e) {
			// A failure only refreshes the loading view, which by the time the message runs
			// reflects the provider's ready state.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_UPDATE_LOADING_POP_VIEW);
			StackLog.e(TAG, e);
		}
	}
}
