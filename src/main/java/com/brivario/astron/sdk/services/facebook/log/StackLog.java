/*
 * Static logging front end. Each level method checks whether its priority is visible for the
 * caller's tag, formats the tag and message with the shared format, and hands the result to the
 * current Loggable under one global tag. Visibility is stored as bit masks of LogPriority flags:
 * one global mask, plus a map from the part of a tag before its first dot to that parent tag's own
 * mask. A tag whose parent has no map entry falls back to the global mask. The default sink
 * discards everything, so output only appears once setLogger installs a real Loggable such as
 * StackLogger.
 */
package com.brivario.astron.sdk.services.facebook.log;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class StackLog {
    private static final String TAG = StackLog.class.getSimpleName();
    /**
     * The first slot receives the caller's tag, left-justified in 24 columns, and the second
     * receives the message. setLogFormat accepts a replacement only if it has two %s slots, which
     * are filled in this same order.
     */
    private static final String TOKEN_LOG_FORMAT_DEFAULT = "%-24s :: %s";
    private static final String TOKEN_LOGTAG_SEPARATOR_DEFAULT = ".";

    /**
     * The OR of all five flags is 1|2|4|8|16 = 31, so every level starts out visible globally.
     */
    private static final int BFLAG_LOG_LEVEL_ALL_VISIBLE = LogPriority.ERROR.getBitFlag() | LogPriority.WARNING.getBitFlag() |
         LogPriority.INFORMATION.getBitFlag() | LogPriority.DEBUG.getBitFlag() | LogPriority.VERBOSE.getBitFlag();

    /**
     * Every call to the sink uses this tag; the caller's own tag goes inside the formatted message
     * instead.
     */
    private static String sGlobalLogtag = TAG;
    private static String sLogFormat = TOKEN_LOG_FORMAT_DEFAULT;

    private static int sGlobalLogVisibleLevelBflag = BFLAG_LOG_LEVEL_ALL_VISIBLE;
    /**
     * Keys are parent tags as returned by getParentLogTag, and values are masks. A missing key
     * means that parent tag follows the global mask.
     */
    private static Map<String, Integer> sLocalLogVisibleLevelBflagMap = new HashMap<String, Integer>();

    /**
     * The default sink ignores every call; it stays in place until setLogger replaces it.
     */
    private static Loggable sLogger = new Loggable() {

        @Override
        public void e(String target, String message, Throwable throwable) {
        }

        @Override
        public void e(String target, Throwable throwable) {
        }

        @Override
        public void e(String target, String message) {
        }

        @Override
        public void w(String target, String message, Throwable throwable) {
        }

        @Override
        public void w(String target, Throwable throwable) {
        }

        @Override
        public void w(String target, String message) {
        }

        @Override
        public void i(String target, String message, Throwable throwable) {
        }

        @Override
        public void i(String target, Throwable throwable) {
        }

        @Override
        public void i(String target, String message) {
        }

        @Override
        public void d(String target, String message, Throwable throwable) {
        }

        @Override
        public void d(String target, Throwable throwable) {
        }

        @Override
        public void d(String target, String message) {
        }

        @Override
        public void v(String target, String message, Throwable throwable) {
        }

        @Override
        public void v(String target, Throwable throwable) {
        }

        @Override
        public void v(String target, String message) {
        }

    };

    /**
     * Visibility is checked before String.format runs, so hidden calls never build the formatted
     * text.
     */
    public static void e(String logtag, String message, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.ERROR)) {
            sLogger.e(sGlobalLogtag, String.format(sLogFormat, logtag, message), throwable);
        }
    }

    public static void e(String logtag, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.ERROR)) {
            // The message slot gets the throwable's toString(), so a null throwable throws
            // NullPointerException here.
            sLogger.e(sGlobalLogtag, String.format(sLogFormat, logtag, throwable.toString()), throwable);
        }
    }

    public static void e(String logtag, String message) {
        if (isVisibleLogLevel(logtag, LogPriority.ERROR)) {
            sLogger.e(sGlobalLogtag, String.format(sLogFormat, logtag, message));
        }
    }

    /**
     * The Object overloads take the tag from the runtime class's simple name, so a subclass logs
     * under its own name. The check here is repeated by the String overload using the same tag, so
     * both checks give the same answer.
     */
    public static void e(Object self, String message, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.ERROR)) {
            e(logtag, message, throwable);
        }
    }

    public static void e(Object self, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.ERROR)) {
            e(logtag, throwable);
        }
    }

    public static void e(Object self, String message) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.ERROR)) {
            e(logtag, message);
        }
    }

    public static void w(String logtag, String message, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.WARNING)) {
            sLogger.w(sGlobalLogtag, String.format(sLogFormat, logtag, message), throwable);
        }
    }

    public static void w(String logtag, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.WARNING)) {
            sLogger.w(sGlobalLogtag, String.format(sLogFormat, logtag, throwable.toString()), throwable);
        }
    }

    public static void w(String logtag, String message) {
        if (isVisibleLogLevel(logtag, LogPriority.WARNING)) {
            sLogger.w(sGlobalLogtag, String.format(sLogFormat, logtag, message));
        }
    }

    public static void w(Object self, String message, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.WARNING)) {
            w(logtag, message, throwable);
        }
    }

    public static void w(Object self, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.WARNING)) {
            w(logtag, throwable);
        }
    }

    public static void w(Object self, String message) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.WARNING)) {
            w(logtag, message);
        }
    }

    public static void i(String logtag, String message, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.INFORMATION)) {
            sLogger.i(sGlobalLogtag, String.format(sLogFormat, logtag, message), throwable);
        }
    }

    public static void i(String logtag, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.INFORMATION)) {
            sLogger.i(sGlobalLogtag, String.format(sLogFormat, logtag, throwable.toString()), throwable);
        }
    }

    public static void i(String logtag, String message) {
        if (isVisibleLogLevel(logtag, LogPriority.INFORMATION)) {
            sLogger.i(sGlobalLogtag, String.format(sLogFormat, logtag, message));
        }
    }

    public static void i(Object self, String message, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.INFORMATION)) {
            i(logtag, message, throwable);
        }
    }

    public static void i(Object self, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.INFORMATION)) {
            i(logtag, throwable);
        }
    }

    public static void i(Object self, String message) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.INFORMATION)) {
            i(logtag, message);
        }
    }

    public static void d(String logtag, String message, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.DEBUG)) {
            sLogger.d(sGlobalLogtag, String.format(sLogFormat, logtag, message), throwable);
        }
    }

    public static void d(String logtag, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.DEBUG)) {
            sLogger.d(sGlobalLogtag, String.format(sLogFormat, logtag, throwable.toString()), throwable);
        }
    }

    public static void d(String logtag, String message) {
        if (isVisibleLogLevel(logtag, LogPriority.DEBUG)) {
            sLogger.d(sGlobalLogtag, String.format(sLogFormat, logtag, message));
        }
    }

    public static void d(Object self, String message, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.DEBUG)) {
            d(logtag, message, throwable);
        }
    }

    public static void d(Object self, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.DEBUG)) {
            d(logtag, throwable);
        }
    }

    public static void d(Object self, String message) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.DEBUG)) {
            d(logtag, message);
        }
    }

    public static void v(String logtag, String message, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.VERBOSE)) {
            sLogger.v(sGlobalLogtag, String.format(sLogFormat, logtag, message), throwable);
        }
    }

    public static void v(String logtag, Throwable throwable) {
        if (isVisibleLogLevel(logtag, LogPriority.VERBOSE)) {
            sLogger.v(sGlobalLogtag, String.format(sLogFormat, logtag, throwable.toString()), throwable);
        }
    }

    public static void v(String logtag, String message) {
        if (isVisibleLogLevel(logtag, LogPriority.VERBOSE)) {
            sLogger.v(sGlobalLogtag, String.format(sLogFormat, logtag, message));
        }
    }

    public static void v(Object self, String message, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.VERBOSE)) {
            v(logtag, message, throwable);
        }
    }

    public static void v(Object self, Throwable throwable) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.VERBOSE)) {
            v(logtag, throwable);
        }
    }

    public static void v(Object self, String message) {
        final String logtag = self.getClass().getSimpleName();
        if (isVisibleLogLevel(logtag, LogPriority.VERBOSE)) {
            v(logtag, message);
        }
    }

    /**
     * A priority is visible only when its flag bit is set in the mask. Example: mask 24
     * (WARNING|ERROR) & DEBUG 2 = 0, so DEBUG is hidden.
     */
    private static boolean isVisibleLogLevel(int sourceLogLevelBflag, LogPriority logPriority) {
        final int targetLogLevelBflag = logPriority.getBitFlag();
        return (sourceLogLevelBflag & targetLogLevelBflag) == targetLogLevelBflag;
    }

    /**
     * Every level method routes through here, so the per-tag lookup, with its global fallback,
     * decides all visibility.
     */
    public static boolean isVisibleLogLevel(String logtag, LogPriority logPriority) {
        return isVisibleLocalLogLevel(logtag, logPriority);
    }

    /**
     * Sets or clears each listed flag in turn and returns the new mask without writing any stored
     * state. An empty list returns the mask unchanged. Example: clearing DEBUG from 31 gives 31 &
     * ~2 = 29.
     */
    private static int setVisibleLogLevel(int sourceLogLevelBflag, boolean isVisible, LogPriority... a_realLogPriorities) {
        for (LogPriority logPriority : a_realLogPriorities) {
            int targetLogLevelBflag = logPriority.getBitFlag();
            if (isVisible) {
                sourceLogLevelBflag |= targetLogLevelBflag;
            } else {
                sourceLogLevelBflag &= ~targetLogLevelBflag;
            }
        }
        return sourceLogLevelBflag;
    }

    /**
     * Synchronized on the class, as are the two global setters, so reads and updates of the global
     * mask through these methods do not interleave.
     */
    public synchronized static boolean isVisibleGlobalLogLevel(LogPriority logPriority) {
        return isVisibleLogLevel(sGlobalLogVisibleLevelBflag, logPriority);
    }

    public synchronized static void setVisibleGlobalLogLevel(boolean isVisible, LogPriority... a_realLogPriorities) {
        sGlobalLogVisibleLevelBflag = setVisibleLogLevel(sGlobalLogVisibleLevelBflag, isVisible, a_realLogPriorities);
    }

    /**
     * Shows the given priority and every priority above it, then hides every priority below it.
     * The two lists never overlap, so the result does not depend on which call runs first. WARNING
     * shows WARNING and ERROR and hides the other three, giving mask 8|16 = 24.
     */
    public synchronized static void setVisibleGlobalLogLevelRange(LogPriority logPriority) {
        setVisibleGlobalLogLevel(true, logPriority.getHigherLogPriorityList(true).toArray(new LogPriority[0]));
        setVisibleGlobalLogLevel(false, logPriority.getLowerLogPriorityList(false).toArray(new LogPriority[0]));
    }

    public static boolean isVisibleLocalLogLevel(String logtag, LogPriority logPriority) {
        boolean isVisible;

        // A null tag throws NullPointerException here, before the try block, so it never reaches
        // the global fallback.
        final String parentLogtag = getParentLogTag(logtag);
        try {
            // A missing entry makes get return null. Unboxing that null to int throws
            // NullPointerException, and the catch below turns it into the global-mask fallback.
            // Once an entry exists, it fully overrides the global mask for that parent tag,
            // including levels it leaves cleared.
            isVisible = isVisibleLogLevel(sLocalLogVisibleLevelBflagMap.get(parentLogtag), logPriority);
        } catch (NullPointerException e) {
            isVisible = isVisibleGlobalLogLevel(logPriority);
        }

        return isVisible;
    }

    public static void setVisibleLocalLogLevel(String logtag, boolean isVisible, LogPriority... a_realLogPriorities) {
        // A parent tag with no entry yet starts from 0 (everything hidden), not from the global
        // mask. So making only ERROR visible for a new tag stores mask 16, which hides the other
        // four levels for that tag.
        int visibleLogLevelBflag = 0;
        try {
            // Unboxing a missing entry throws NullPointerException; it is ignored, so the mask
            // stays 0.
            visibleLogLevelBflag = sLocalLogVisibleLevelBflagMap.get(getParentLogTag(logtag));
        } catch (NullPointerException e) {
        }

        // Stored under the parent tag, the key that lookups use, so "Net.Http" sets the "Net" entry.
        sLocalLogVisibleLevelBflagMap.put(getParentLogTag(logtag), setVisibleLogLevel(visibleLogLevelBflag, isVisible, a_realLogPriorities));
    }

    /**
     * Applies the same range rule as the global version, but to one parent tag's entry. The first
     * call creates the entry if it is absent, and the second clears the lower flags. Example: Net
     * with DEBUG stores mask 2|4|8|16 = 30.
     */
    public static void setVisibleLocalLogLevelRange(String logtag, LogPriority logPriority) {
        setVisibleLocalLogLevel(logtag, true, logPriority.getHigherLogPriorityList(true).toArray(new LogPriority[0]));
        setVisibleLocalLogLevel(logtag, false, logPriority.getLowerLogPriorityList(false).toArray(new LogPriority[0]));
    }

    /**
     * Returns everything before the first dot, or the whole tag when it has no dot;
     * "Net.Http.Client" gives "Net". Deeper segments are discarded, so "Net.Http" and "Net.Dns"
     * share one visibility entry.
     */
    public static String getParentLogTag(String logtag) {
        return logtag.contains(TOKEN_LOGTAG_SEPARATOR_DEFAULT) ? logtag.substring(0, logtag.indexOf(TOKEN_LOGTAG_SEPARATOR_DEFAULT)) : logtag;
    }

    /**
     * Compares only the parts before the first dot, so "Net.Http" and "Net.Dns" count as the same
     * parent.
     */
    public static boolean isSameParentLogTag(String sourceLogtag, String targetLogtag) {
        return getParentLogTag(sourceLogtag).equals(getParentLogTag(targetLogtag));
    }

    public static String getGlobalLogtag() {
        return sGlobalLogtag;
    }

    public static String getLogFormat() {
        return sLogFormat;
    }

    public static Loggable getLogger() {
        return sLogger;
    }

    /**
     * Affects only calls made after it; the tag is passed to the sink unchanged.
     */
    public static void setGlobalLogtag(String globalLogtag) {
        sGlobalLogtag = globalLogtag;
    }

    public static void setLogFormat(String logFormat) {
        // The string must contain at least two %s specifiers, each with an optional '-' and width,
        // anywhere in it; "%-24s :: %s" and "[%s] %s" both match. A non-matching format is
        // rejected and the previous format stays in use, and a null format throws
        // NullPointerException.
        if (!logFormat.matches(".*%-?[0-9]*s.*%-?[0-9]*s.*")) {
            throw new InvalidParameterException("Please contain two string formatters in the log format.");
        }

        sLogFormat = logFormat;
    }

    /**
     * Replaces the sink for all later calls from every level method. With a null logger, any call
     * whose level is visible throws NullPointerException.
     */
    public static void setLogger(Loggable logger) {
        sLogger = logger;
    }
}
