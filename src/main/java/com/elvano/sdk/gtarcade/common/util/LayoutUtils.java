/*
 * Derives the card width from the shorter screen side, so it stays the same in both orientations;
 * e.g. 1080x1920 gives 900 px.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class LayoutUtils {

    /**
     * 卡片宽度(像素)：屏幕短边的 5/6，所有尺寸按 width * n / 600 缩放
     */
    public static int getLayoutWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
    }
}
