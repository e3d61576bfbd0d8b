/*
 * Callbacks for item receiving: a data page with its size, page number and total count, item
 * bitmaps, other typed data, and failure.
 */
package com.velsanex.atom.store.common.controller.provider;

import com.brivario.astron.sdk.common.exception.AstronException;

public interface OnItemReceiveListener {
	public void onItemDataReceived(int dataType, int dataSize, int pageNumber, long totalCount);

	public void onItemBitmapReceived(int dataType);

	public void onItemReceivingFailed(AstronException e);

	public void onSpecificDataReceived(int dataType, Object data);
}
