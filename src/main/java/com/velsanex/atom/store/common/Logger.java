/*
 * Wraps android.util.Log with a fixed "AtomStore" tag and a debug switch. Most methods return
 * early unless isDebug is true; only i(msg), i(msg, exception) and the e methods log regardless.
 * HiddenStackLog adapts the SDK's Loggable interface onto these methods and drops the caller's
 * tag, so SDK output lands under the same tag. Null messages are written as the text "null".
 */
package com.velsanex.atom.store.common;

import android.util.Log;

import com.brivario.astron.sdk.services.facebook.log.Loggable;

public class Logger {
    private static final String TAG = "AtomStore";

    /**
     * Starts false; every gated method checks it first.
     */
    private static boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Adapter for the SDK log interface. Each level maps to the Logger method of the same name, so
     * SDK debug output obeys the same isDebug gate. The tag parameter is ignored throughout.
     */
    public static class HiddenStackLog implements Loggable {
        @Override
        public void v(final String tag, final String msg) {
            Logger.v(msg);
        }

        @Override
        public void d(final String tag, final String msg) {
            Logger.d(msg);
        }

        @Override
        public void i(final String tag, final String msg) {
            Logger.i(msg);
        }

        @Override
        public void w(final String tag, final Throwable exception) {
            // A throwable without a message passes null, which Logger writes as "null" alongside
            // the stack trace.
            Logger.w(exception.getMessage(), exception);
        }

        @Override
        public void w(final String tag, final String msg) {
            Logger.w(msg);
        }

        @Override
        public void e(final String tag, final Throwable exception) {
            Logger.e(exception.getMessage(), exception);
        }

        @Override
        public void e(final String tag, final String msg) {
            Logger.e(msg);
        }

        @Override
        public void e(final String tag, final String msg, final Throwable exception) {
            Logger.e(msg, exception);
        }

        @Override
        public void w(final String tag, final String msg, final Throwable exception) {
            Logger.w(msg, exception);
        }

        @Override
        public void i(final String tag, final String msg, final Throwable exception) {
            Logger.i(msg, exception);
        }

        @Override
        public void i(final String tag, final Throwable exception) {
            Logger.i(exception.getMessage(), exception);
        }

        @Override
        public void d(final String tag, final String msg, final Throwable exception) {
            Logger.d(msg, exception);
        }

        @Override
        public void d(final String tag, final Throwable exception) {
            Logger.d(exception.getMessage(), exception);
        }

        @Override
        public void v(final String tag, final String msg, final Throwable exception) {
            Logger.v(msg, exception);
        }

        @Override
        public void v(final String tag, final Throwable exception) {
            Logger.v(exception.getMessage(), exception);
        }
    }

    /**
     * These overloads take their own tag instead of TAG and are gated on isDebug.
     */
    public static void v(final String source, final String msg) {
        if (!isDebug) {
            return;
        }
        // Null becomes the text "null" here and in every method below, so callers may pass
        // unchecked messages.
        Log.v(source, msg == null ? "null" : msg);
    }

    public static void i(final String source, final String msg) {
        if (!isDebug) {
            return;
        }
        Log.v(source, msg == null ? "null" : msg);
    }

    public static void w(final String source, final String msg) {
        if (!isDebug) {
            return;
        }
        Log.v(source, msg == null ? "null" : msg);
    }
    
    public static void v(final String msg) {
        if (!isDebug) {
            return;
        }

        Log.v(TAG, msg == null ? "null" : msg);
    }

    /**
     * The throwable's stack trace is appended by Log itself.
     */
    public static void v(final String msg, final Throwable exception) {
        if (!isDebug) {
            return;
        }

        Log.v(TAG, msg == null ? "null" : msg, exception);
    }

    public static void d(final String msg) {
        if (!isDebug) {
            return;
        }

        Log.d(TAG, msg == null ? "null" : msg);
    }

    public static void d(final String msg, final Throwable exception) {
        if (!isDebug) {
            return;
        }

        Log.d(TAG, msg == null ? "null" : msg, exception);
    }

    /**
     * Not gated: info lines are written even when isDebug is false.
     */
    public static void i(final String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }

    public static void w(final String msg) {
        if (!isDebug) {
            return;
        }

        Log.w(TAG, msg == null ? "null" : msg);
    }

    public static void w(final String msg, final Throwable exception) {
        if (!isDebug) {
            return;
        }

        Log.w(TAG, msg == null ? "null" : msg, exception);
    }

    public static void i(final String msg, final Throwable exception) {
        Log.i(TAG, msg == null ? "null" : msg, exception);
    }

    /**
     * Errors are always written, whatever isDebug holds.
     */
    public static void e(final String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }

    public static void e(final String msg, final Throwable exception) {
        Log.e(TAG, msg == null ? "null" : msg, exception);
    }
}
