/*
 * Callback for an insert that yields a long result or an exception.
 */
package com.velsanex.atom.store.common.database.interfaces;

public interface OnDBInsertResultListner {
	void onSuccess(long result);
	void onFail(Exception e);
}
