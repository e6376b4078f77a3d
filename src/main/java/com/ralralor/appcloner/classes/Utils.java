/*
 * Static helpers over Bundle: numeric lookups that tolerate a missing bundle, a missing key or a
 * non-number value, and a log dump of every entry.
 */
package com.ralralor.appcloner.classes;

import android.os.Bundle;
import android.util.Log;

/**
 * Reads typed values out of meta-data bundles.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * @return the int value stored under key, or null when the bundle is null or holds no number there
     */
    public static Integer getInteger(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any Number is accepted and narrowed, so a stored Float 0.8 comes back as 0 and a Long
        // keeps only its low 32 bits.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /**
     * @return the value under key as a Float (a manifest "1" is stored as an Integer, "0.8" as a
     * Float), or null when the bundle is null or holds no number there
     */
    public static Float getFloat(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : null;
    }

    public static void dumpBundle(Bundle bundle) {
        if (bundle == null) {
            Log.i(TAG, "dumpBundle; null");
            return;
        }
        // Each key is logged on its own line at info level under the class's simple name; values
        // print through string concatenation, so a null value shows as "null".
        for (String key : bundle.keySet()) {
            Log.i(TAG, "dumpBundle; " + key + ": " + bundle.get(key));
        }
    }
}
