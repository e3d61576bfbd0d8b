/*
 * Callback delivering a list with elements of any type, or an exception.
 */
package com.velsanex.atom.store.common.database.interfaces;

import java.util.ArrayList;

public interface OnDBResultListner {
	void onSuccess(ArrayList<?> dataList);
	void onFail(Exception e);
}
