/*
 * Reads and writes single values in one of two private SharedPreferences files, chosen by the
 * important flag: "yz_grarcade_important" when true and "yz_grarcade_normal" otherwise. The
 * overloads without the flag always use the normal file. Missing keys read as false, -1 or ""
 * depending on the type.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceTools {

    /**
     * clear normal preference
     */
    public static void clear(final Context ctx) {
        // Only the normal file is wiped; values saved with important set to true survive this
        // call.
        SharedPreferences sp = ctx.getSharedPreferences("yz_grarcade_normal", Activity.MODE_PRIVATE);
        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        sp.edit().clear().commit();
    }

    public static final boolean getBoolean(final Context ctx, String key) {
        return getBoolean(ctx, key, false);
    }

    public static final boolean getBoolean(final Context ctx, String key, boolean important) {
        SharedPreferences sp = ctx.getSharedPreferences(important ? "yz_grarcade_important" : "yz_grarcade_normal",
                Activity.MODE_PRIVATE);
        // An absent key yields false, so a stored false cannot be told apart from a missing one.
        return sp.getBoolean(key, false);
    }

    public static final int getInt(final Context ctx, String key) {
        return getInt(ctx, key, false);
    }

    public static final int getInt(final Context ctx, String key, boolean important) {
        SharedPreferences sp = ctx.getSharedPreferences(important ? "yz_grarcade_important" : "yz_grarcade_normal",
                Activity.MODE_PRIVATE);
        // An absent key yields -1, so callers cannot tell a stored -1 from no value.
        return sp.getInt(key, -1);
    }
    public static final String getString(final Context ctx, String key) {
        return getString(ctx, key, false);
    }

    public static final String getString(final Context ctx, String key, boolean important) {
        SharedPreferences sp = ctx.getSharedPreferences(important ? "yz_grarcade_important" : "yz_grarcade_normal",
                Activity.MODE_PRIVATE);
        // An absent key yields an empty string, not null.
        return sp.getString(key, "");
    }

    public static boolean saveBoolean(final Context ctx, String key, boolean value) {
        return saveBoolean(ctx, key, value, false);
    }

    public static boolean saveBoolean(final Context ctx, String key, boolean value, boolean important) {
        SharedPreferences sp = ctx.getSharedPreferences(important ? "yz_grarcade_important" : "yz_grarcade_normal",
                Activity.MODE_PRIVATE);
        // Returns commit's result, true only if the write reached storage; the call blocks until
        // then.
        return sp.edit().putBoolean(key, value).commit();
    }

    public static boolean saveInt(final Context ctx, String key, int value) {
        return saveInt(ctx, key, value, false);
    }

    public static boolean saveInt(final Context ctx, String key, int value, boolean important) {
        SharedPreferences sp = ctx.getSharedPreferences(important ? "yz_grarcade_important" : "yz_grarcade_normal",
                Activity.MODE_PRIVATE);
        return sp.edit().putInt(key, value).commit();
    }

    public static boolean saveString(final Context ctx, String key, String value) {
        return saveString(ctx, key, value, false);
    }

    public static boolean saveString(final Context ctx, String key, String value, boolean important) {
        SharedPreferences sp = ctx.getSharedPreferences(important ? "yz_grarcade_important" : "yz_grarcade_normal",
                Activity.MODE_PRIVATE);
        return sp.edit().putString(key, value).commit();
    }

}
