/*
 * Defines the status codes carried in a message's what field and the callbacks that AstronHandler
 * maps them to over a request's lifecycle.
 */
package com.brivario.astron.sdk.network.handler;

import com.brivario.astron.sdk.common.exception.AstronException;

import org.json.JSONObject;

/**
 * Handler messages receiver
 *
 * @param <T>
 *            The class of server response
 */
public interface IAstronProcess<T> {
    /** リクエスト準備できた */
    public static final int START_STATUS = 0;
    /** リクエストを投げている */
    public static final int REQUESTING_STATUS = 1;
    /** レスポンスを受信した */
    public static final int COMPLETED_STATUS = 2;
    /** リクエスト失敗 */
    public static final int FAILURE_STATUS = 3;
    /** リクエスト投げて正しい応答が帰ってきたときのみ */
    public static final int SUCCESS_STATUS = 4;
    /** リクエストをキャンセルするとき */
    public static final int CANCELLED_STATUS = 5;
    
    public void onStart();

    /**
     * 進捗通知
     *
     * @param byteSize
     */
    public void onProcessing(int byteSize);

    public void onCompleted(JSONObject response);

    /**
     * Called with the raw JSON text when the handler has no parser; the overload taking T receives
     * the parsed model instead.
     */
    public void onSuccess(String resultData);

    public void onSuccess(T data);

    /**
     * Receives parse failures as well as request failures, both wrapped as a General
     * AstronException by AstronHandler.
     */
    public void onFailure(AstronException exception);

    public void onCancelled();
}
