/*
 * Reads window-scaling options from the application's manifest meta-data once in onInit, then
 * applies them to every activity as it is created. For each activity it restores a theme named in
 * that activity's meta-data, sets dimming and close-on-touch-outside, and half a second later
 * centres the window and resizes it to a fraction of the real screen size. onActivityCreated reads
 * the fields that onInit fills in, so onInit has to run first. Each step catches and logs its own
 * exceptions, so a failure in one step does not stop the others.
 */
package com.ralralor.appcloner.classes;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class WindowSizeProvider extends AbstractActivityContentProvider {
    private static final String TAG = WindowSizeProvider.class.getSimpleName();

    /**
     * Fractions of the real screen width and height; onInit sets each to 1 (full size) when its
     * meta-data key is absent.
     */
    private Float mWindowScaleWidth;
    private Float mWindowScaleHeight;
    private boolean mWindowSizeShadowBorder;
    private boolean mWindowSizeDimBackground;
    private boolean mWindowSizeTouchOutsideToClose;

    /**
     * @param activity The activity on which the window has been attached.
     * @return The real screen size of the default display
     */
    public static Point getRealScreenSize(Activity activity) {
        return getRealScreenSize(activity.getWindowManager().getDefaultDisplay());
    }

    /**
     * @param display The desired device display
     * @return The real screen size of the specified logical display
     */
    public static Point getRealScreenSize(Display display) {
        // Starts from getMetrics, which leaves out system decorations; the branches below swap in
        // the full size when the platform exposes it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // On API 14 to 16 the raw size comes from getRawWidth and getRawHeight, called through
        // reflection; if that fails, the getMetrics values are kept.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // includes window decorations (statusbar bar/menu bar)
            try {
                Method rawWidth = Display.class.getMethod("getRawWidth");
                Method rawHeight = Display.class.getMethod("getRawHeight");
                width = (Integer) rawWidth.invoke(display);
                height = (Integer) rawHeight.invoke(display);
            } catch (Exception ignored) {
            }
        }
        // On API 17 and later getRealSize overwrites both values; if reflection fails, the values
        // from the earlier steps stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // includes window decorations (statusbar bar/menu bar)
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) {
            }
        }
        return new Point(width, height);
    }

    @Override
    protected void onActivityCreated(final Activity activity) {
        try {
            // Activity meta-data is read separately from the application meta-data used in onInit,
            // so each activity can name its own theme.
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
            Integer originalTheme = Utils.getInteger(activityInfo.metaData, "com.ralralor.appcloner.originalTheme");
            Log.i(TAG, "onActivityCreated; originalTheme: " + originalTheme);
            // The theme is only changed when the key is present; otherwise the activity keeps
            // whatever theme it already has.
            if (originalTheme != null) {
                activity.setTheme(originalTheme);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        final Window window = activity.getWindow();
        // Dimming is either on at half strength or fully cleared, so the window never keeps a
        // stale dim setting.
        if (mWindowSizeDimBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0);
        }
        try {
            // The method is looked up through reflection on the window's runtime class; if it
            // cannot be found or called, the window keeps its default touch-outside behaviour.
            Method setCloseOnTouchOutside = window.getClass().getMethod(
                    "setCloseOnTouchOutside", boolean.class);
            setCloseOnTouchOutside.invoke(window, mWindowSizeTouchOutsideToClose);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // The Handler is bound to the calling thread's looper. updateViewLayout only works once
        // the decor view has been added to the window manager, and the 500 ms delay allows time
        // for that after creation returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View decorView = window.getDecorView();
                    try {
                        int background = activity.getResources().getIdentifier(
                                "panel_background", "drawable", "android");
                        // With the shadow border on, the platform panel_background drawable
                        // becomes the window background. With it off, only a nine-patch background
                        // is removed, and any other kind is left in place.
                        if (mWindowSizeShadowBorder) {
                            window.setBackgroundDrawableResource(background);
                        } else if (window.getDecorView().getBackground() instanceof NinePatchDrawable) {
                            window.setBackgroundDrawable(null);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }

                    // The cast below expects WindowManager.LayoutParams; any exception from here
                    // on is caught by the outer handler and the window keeps its size.
                    ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();
                    ((WindowManager.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                    Point screenSize = getRealScreenSize(activity);
                    // Example: a 1080x1920 screen with scales of 0.8 and 0.5 gives
                    // Math.round(864.0)=864 by Math.round(960.0)=960.
                    int width = Math.round(screenSize.x * mWindowScaleWidth);
                    int height = Math.round(screenSize.y * mWindowScaleHeight);
                    Log.i(TAG, "run; width: " + width + ", height: " + height);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    activity.getWindowManager().updateViewLayout(decorView, layoutParams);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        }, 500);
    }

    @Override
    protected boolean onInit(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            Utils.dumpBundle(metaData);
            // Utils.getFloat returns null for a missing key, and that null becomes 1, which keeps
            // that dimension at full screen size.
            mWindowScaleWidth = Utils.getFloat(metaData, "com.ralralor.appcloner.windowScaleWidth");
            if (mWindowScaleWidth == null)
                mWindowScaleWidth = 1f;
            mWindowScaleHeight = Utils.getFloat(metaData, "com.ralralor.appcloner.windowScaleHeight");
            if (mWindowScaleHeight == null)
                mWindowScaleHeight = 1f;
            // The three flags default to false when their keys are absent. If an exception is
            // thrown earlier, the fields set before it keep their values.
            mWindowSizeShadowBorder = metaData.getBoolean("com.ralralor.appcloner.windowSizeShadowBorder", false);
            mWindowSizeDimBackground = metaData.getBoolean("com.ralralor.appcloner.windowSizeDimBackground", false);
            mWindowSizeTouchOutsideToClose = metaData.getBoolean("com.ralralor.appcloner.windowSizeTouchOutsideToClose", false);
            Log.i(TAG, "onInit; mWindowScaleWidth: " + mWindowScaleWidth + ", mWindowScaleHeight: " + mWindowScaleHeight
                    + ", mWindowSizeShadowBorder: " + mWindowSizeShadowBorder + ", mWindowSizeDimBackground: "
                    + mWindowSizeDimBackground + ", mWindowSizeTouchOutsideToClose: " + mWindowSizeTouchOutsideToClose);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Returns true whether or not the meta-data could be read.
        return true;
    }
}
