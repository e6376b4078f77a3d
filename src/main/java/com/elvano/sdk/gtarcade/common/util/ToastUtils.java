/*
 * Shows a short toast; the calling thread needs a Looper, normally the main thread.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
