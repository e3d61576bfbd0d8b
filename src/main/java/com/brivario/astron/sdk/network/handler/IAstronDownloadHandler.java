/*
 * Declares callbacks for reporting download progress, completion, failure and cancellation with a
 * status code.
 */
package com.brivario.astron.sdk.network.handler;

/**
 * Download progress receiver
 */
public interface IAstronDownloadHandler {
    /**
	 * ダウンロード進捗通知
	 *
	 * @param byteSize
	 */
	public void onDownloaded(Integer... byteSize);

	public void onDownloadCompleted();

	public void onFailure(Exception ex);

	public void onCancelled(int statusCode);
}
