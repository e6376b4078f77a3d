/*
 * Static helper that reads the platform's default WebView user-agent string for a context.
 */
package com.elvano.android.framework.util;

import android.content.Context;
import android.webkit.WebSettings;

public class OtherUtils {

    private OtherUtils() {
    }

    /** 系统默认的 WebView User-Agent */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
