/*
 * Callback pairs for database work: selections deliver a CommonCursor, executions deliver a row
 * id, and either kind can report an exception.
 */
package com.velsanex.atom.store.common.database.interfaces;

import com.velsanex.atom.store.common.database.common.CommonCursor;

public interface ICommonDBModel {
	interface OnDBSelectionListener {
		void onDBSelection(CommonCursor c);
	    void onFailure(Exception err);
	}
	
	interface OnDBExecutionListener {
		void onDBExecution(long rowId);
	    void onFailure(Exception err);
	}
}
