/*
 * Wraps android.util.Log behind one static switch, so the five level methods write nothing until
 * setOpenLog(true) is called, since openLog starts false. Each level method swaps a null message
 * for a fixed placeholder and prefixes the caller's tag with a shared label, so all output can be
 * filtered by that label.
 */
package com.mellerel.framework.util;

import android.util.Log;

/**
 * 内部自带log开关
 */
public class MelleRelLog
{
    /** < log标签 */
    private static String logTag = "melleRel";
    /** < log开关 */
    private static boolean openLog = false;

    public MelleRelLog()
    {
    }

    public static void v(String TAG, String msg)
    {
        // The flag is checked before the tag string is built, so a disabled logger does no string
        // work at all.
        if (openLog)
        {
            // A null message is replaced, so the call still writes a visible line instead of
            // handing null to Log.
            if (msg == null)
            {
                msg = "msg is empty";
            }
            // The tag is the fixed prefix plus the caller's tag. For example, TAG "Pay" gives
            // "melleRel: Pay".
            Log.v(logTag + ": " + TAG, msg);
        }
    }

    public static void d(String TAG, String msg)
    {
        if (openLog)
        {
            if (msg == null)
            {
                msg = "msg is empty";
            }
            Log.d(logTag + ": " + TAG, msg);
        }
    }

    public static void i(String TAG, String msg)
    {
        if (openLog)
        {
            if (msg == null)
            {
                msg = "msg is empty";
            }
            Log.i(logTag + ": " + TAG, msg);
        }
    }

    public static void w(String TAG, String msg)
    {
        if (openLog)
        {
            if (msg == null)
            {
                msg = "msg is empty";
            }
            Log.w(logTag + ": " + TAG, msg);
        }
    }

    public static void e(String TAG, String msg)
    {
        if (openLog)
        {
            if (msg == null)
            {
                msg = "msg is empty";
            }
            Log.e(logTag + ": " + TAG, msg);
        }
    }

    /**
     * 设置log是否打开
     */
    public static void setOpenLog(boolean opened)
    {
        // The flag is static, so the new value applies process-wide to every later call of the
        // five level methods.
        openLog = opened;
    }
}
