/*
 * Execution model that carries a wish-row IDX, which stays -1 until setIdx is called, and reports
 * results through the execution listener.
 */
package com.velsanex.atom.store.common.database.model.wish;

import com.velsanex.atom.store.common.database.model.CommonDBModelBase;

public class DeleteDBWishModel extends CommonDBModelBase {
	private int idx = -1;
	
	public DeleteDBWishModel(OnDBExecutionListener onExecuteListener) {
		super(onExecuteListener);
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}
}
