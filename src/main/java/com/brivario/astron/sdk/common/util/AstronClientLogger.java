/*
 * Wraps android.util.Log, using either the fixed tag AstronSDK or a tag the caller supplies. Each
 * method replaces a null message with the text "null" before logging. Warn, info, verbose and
 * debug output is written only while the static isDebug flag is true, whereas error output is
 * always written.
 */
package com.brivario.astron.sdk.common.util;

import android.util.Log;

/**
 * [클래스 개요]
 * SDK 로그 출력 관련 함수들에 대한 유틸리티 클래스
 */

public class AstronClientLogger {
    private static final String TAG = "AstronSDK";
    /**
     * This public, mutable static switch is shared by every logging call. It defaults to false, so
     * until a caller sets it, only the e methods produce output.
     */
    public static boolean isDebug = false;

    public static void w(String tag, String msg) {
        if(isDebug)
            Log.w(tag, (msg == null? "null" : msg));
    }

    public static void i(String tag, String msg) {
        if(isDebug)
            Log.i(tag, (msg == null? "null" : msg));
    }

    public static void v(String tag, String msg) {
        if(isDebug)
            Log.v(tag, (msg == null? "null" : msg));
    }

    public static void v(String msg) {
        if(isDebug)
            Log.v(TAG, (msg == null? "null" : msg));
    }

    public static void v(String msg, Throwable tr) {
        if(isDebug)
            Log.v(TAG, (msg == null? "null" : msg), tr);
    }

    public static void d(String msg) {
        if(isDebug)
            Log.d(TAG, (msg == null? "null" : msg));
    }

    public static void d(String msg, Throwable tr) {
        if(isDebug)
            Log.d(TAG, (msg == null? "null" : msg), tr);
    }

    public static void i(String msg) {
        if(isDebug)
            Log.i(TAG, (msg == null? "null" : msg));
    }

    public static void w(String msg, Throwable tr) {
        if(isDebug)
            Log.w(TAG, (msg == null? "null" : msg), tr);
    }

    public static void w(String msg) {
        if(isDebug)
            Log.w(TAG, (msg == null? "null" : msg));
    }

    public static void i(String msg, Throwable tr) {
        if(isDebug)
            Log.i(TAG, (msg == null? "null" : msg), tr);
    }

    /**
     * Unlike the other levels, errors ignore isDebug and are logged whatever the flag holds.
     */
    public static void e(String msg) {
        Log.e(TAG, (msg == null? "null" : msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, (msg == null? "null" : msg), tr);
    }
}
