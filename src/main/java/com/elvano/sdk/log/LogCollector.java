/*
 * Keeps one LogHandler for the whole process. init creates it only once, installs it as the
 * default uncaught exception handler and chains it to the handler that was there before. Every
 * other method forwards to that handler and does nothing until init has run.
 */
package com.elvano.sdk.log;

import android.content.Context;

import com.elvano.android.framework.util.LogUtils;

public final class LogCollector {

    public static final String VERSION = "1.1.9";
    private static LogHandler mLogHandler;

    public static void changeUrl(String url) {
        if (mLogHandler != null) {
            mLogHandler.setUrl(url);
        }
    }

    public static void flush() {
        if (mLogHandler != null) {
            mLogHandler.flush();
        }
    }

    public static void init(Context context) {
        init(context, false);
    }

    public static void init(Context context, boolean isForeign) {
        // LogUtils error output is turned off on every init call, even when the handler already
        // exists.
        LogUtils.allowE = false;
        if (mLogHandler == null) {
            mLogHandler = new LogHandler(context,
                    Thread.getDefaultUncaughtExceptionHandler(), isForeign);
            Thread.setDefaultUncaughtExceptionHandler(mLogHandler);
        }
    }

    public static void save(LogInfo loginfo) {
        if (mLogHandler != null) {
            mLogHandler.save(loginfo);
        }
    }

    public static void setUploadLevel(int upLevel) {
        if (mLogHandler != null) {
            mLogHandler.setUploadLevel(upLevel);
        }
    }

}
