/*
 * Moves database results from whichever thread produces them to the thread that created the model.
 * onSelected, onExecuted and onFailure wrap the value in a Message, and the handler unpacks it by
 * its what code and calls the listener. Each constructor sets only one listener, so a model
 * reports either selections or executions.
 */
package com.velsanex.atom.store.common.database.model;

import android.os.Handler;
import android.os.Message;

import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.database.common.CommonCursor;
import com.velsanex.atom.store.common.database.common.DatabaseConstants;
import com.velsanex.atom.store.common.database.interfaces.ICommonDBModel;

public class CommonDBModelBase implements ICommonDBModel {
	
	ICommonDBModel.OnDBSelectionListener onSelectListener = null;
	ICommonDBModel.OnDBExecutionListener onExecuteListener = null;
	
	public CommonDBModelBase(OnDBExecutionListener onExecuteListener) {
		this.onExecuteListener = onExecuteListener;
	}
	
	public CommonDBModelBase(OnDBSelectionListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the model. That thread needs a Looper, and every listener call runs on it.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case DatabaseConstants.DATABASE_SELECTION:
					if (onSelectListener != null) {
						onSelectListener.onDBSelection((CommonCursor) msg.obj);
					}
					break;
				case DatabaseConstants.DATABASE_EXECUTION:
					if (onExecuteListener != null) {
						onExecuteListener.onDBExecution((Long) msg.obj);
					}
					break;
				// A failure is logged, then goes to whichever listener is set.
				case DatabaseConstants.DATABASE_FAILURE:
					Logger.e("Database Failure Exception : " + ((Exception) msg.obj).toString());
					if (onSelectListener != null) {
						onSelectListener.onFailure((Exception) msg.obj);
					}
					if (onExecuteListener != null) {
						onExecuteListener.onFailure((Exception) msg.obj);
					}
					break;
			}
		}
	};
	
	public void onSelected(CommonCursor c) {
		Message msg = handler.obtainMessage();
		msg.what = DatabaseConstants.DATABASE_SELECTION;
		msg.obj = c;
		
		handler.sendMessage(msg);
	}
	
	public void onExecuted(long rowId) {
		Message msg = handler.obtainMessage();
		msg.what = DatabaseConstants.DATABASE_EXECUTION;
		// The long is boxed to Long here, which matches the cast in handleMessage.
		msg.obj = rowId;
		
		handler.sendMessage(msg);
	}
	
	public void onFailure(Exception err) {
		Message msg = handler.obtainMessage();
		msg.what = DatabaseConstants.DATABASE_FAILURE;
		msg.obj = err;
		
		handler.sendMessage(msg);
	}
}
