/*
 * Shadows entries in the static value cache of a given Settings class, so lookups in this process
 * see values supplied through setValue. The constructor uses reflection to replace the cache's
 * mValues map with a HashMap subclass that checks this object's override map first and falls back
 * to its own contents. If the reflection fails, the error is only logged and setValue has no
 * effect on lookups.
 */
package com.ralralor.appcloner.classes.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

abstract class SettingsHook {
    private static final String TAG = SettingsHook.class.getSimpleName();

    /**
     * Shared between setValue and the replacement cache map, so it must stay synchronized.
     */
    private final Map<String, Object> mMap = Collections.synchronizedMap(new HashMap<String, Object>());

    SettingsHook(Class<?> settingsClass) {
        try {
            Field sNameValueCacheField = settingsClass.getDeclaredField("sNameValueCache");
            sNameValueCacheField.setAccessible(true);
            Object sNameValueCache = sNameValueCacheField.get(null);
            Class<?> nameValueCacheClass = Class.forName("android.provider.Settings$NameValueCache");
            Field mValuesField = nameValueCacheClass.getDeclaredField("mValues");
            mValuesField.setAccessible(true);
            mValuesField.set(sNameValueCache, new HashMap() {
                @Override
                public boolean containsKey(Object key) {
                    return mMap.containsKey(key) || super.containsKey(key);
                }

                @Override
                public Object get(Object key) {
                    // Locks the override map so the containsKey check and the get see the same
                    // state; a key stored with a null value returns null instead of falling back.
                    synchronized (mMap) {
                        if (mMap.containsKey(key)) {
                            return mMap.get(key);
                        }
                    }
                    return super.get(key);
                }
            });
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Replaces any earlier override for the same name; lookups made after this call see the new
     * value.
     */
    public void setValue(Context context, String name, Object value) {
        mMap.put(name, value);
    }
}
