/*
 * Static logging helpers that share one tag. Error output can be switched off through allowE,
 * while verbose output is always written.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ElvanoFramework";

    /** 是否输出 error 日志 */
    public static boolean allowE = true;

    protected LogUtils() {
    }

    public static void e(String content) {
        if (allowE) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.e(TAG, String.valueOf(content));
        }
    }

    public static void e(String content, Throwable tr) {
        if (allowE) {
            Log.e(TAG, String.valueOf(content), tr);
        }
    }

    public static void v(String content, Throwable tr) {
        Log.v(TAG, String.valueOf(content), tr);
    }
}
