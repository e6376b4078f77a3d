/*
 * Makes a supplied object the result of system-service lookups for a given name inside this
 * process. On Lollipop and later it registers a proxy ServiceFetcher with SystemServiceRegistry
 * that always hands back the object. On older versions it replaces ContextImpl's static
 * SYSTEM_SERVICE_MAP with MySystemServiceMap, which is created once and kept in
 * sMySystemServiceMap. That map answers overridden names with a borrowed fetcher whose cached
 * instance has been set to the override, and passes every other operation through to the original
 * map.
 */
package com.ralralor.appcloner.classes.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralralor.appcloner.classes.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class SystemServiceUtils {
    private static final String TAG = SystemServiceUtils.class.getSimpleName();

    private static MySystemServiceMap sMySystemServiceMap;

    public static void installStaticSystemService(String id, final Object service) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The callable hands back the same object on every call, so each lookup returns that
            // one instance.
            replaceSystemService(id, service.getClass(), new Callable() {
                @Override
                public Object call() throws Exception {
                    return service;
                }
            });
        } else {
            // The replacement map is built on first use only, because building it swaps the static
            // field; later calls just add entries.
            if (sMySystemServiceMap == null) {
                sMySystemServiceMap = new MySystemServiceMap();
            }
            sMySystemServiceMap.addSystemService(id, service);
        }
    }

    private static void replaceSystemService(String id, Class clazz, final Callable callable) {
        try {
            Class serviceFetcherClass = Class.forName("android.app.SystemServiceRegistry$ServiceFetcher");
            // Every method called on the proxy returns the service, whatever the method or its
            // arguments.
            Object proxy = Proxy.newProxyInstance(Utils.class.getClassLoader(), new Class[]{serviceFetcherClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                    Object service = callable.call();
                    Log.i(TAG, "invoke; returning replaced system service; service: " + service);
                    return service;
                }
            });
            Class serviceRegistryClass = Class.forName("android.app.SystemServiceRegistry");
            Method registerServiceMethod = serviceRegistryClass.getDeclaredMethod("registerService",
                    String.class, Class.class, serviceFetcherClass);
            registerServiceMethod.setAccessible(true);
            // registerService is static, so the receiver is null; the service's runtime class is
            // the class it is registered under. Reflection failures are rethrown unchecked here,
            // whereas the pre-Lollipop path only logs them.
            registerServiceMethod.invoke(null, id, clazz, proxy);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static class MySystemServiceMap extends HashMap<String,Object> {
        /**
         * Overrides added through addSystemService; the methods below check these before the
         * original map.
         */
        private Map<String,Object> mSystemServices = new HashMap<>();
        private Map<String,Object> mOriginalSystemServiceMap;
        private Object mTempServiceFetcher;

        private MySystemServiceMap() {
            // hack the android.app.ContextImpl.SYSTEM_SERVICE_MAP
            try {
                Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
                Field systemServiceMapField = contextImplClass.getDeclaredField("SYSTEM_SERVICE_MAP");
                systemServiceMapField.setAccessible(true);
                // The original map is kept and used as the store for every name that is not
                // overridden.
                mOriginalSystemServiceMap = (Map<String,Object>) systemServiceMapField.get(null);
                // The dropbox fetcher is taken out of the original map and used as a template;
                // from here on it is held only in mTempServiceFetcher.
                mTempServiceFetcher = mOriginalSystemServiceMap.remove(Context.DROPBOX_SERVICE);
                // The static field now points at this wrapper, so ContextImpl lookups go through
                // get below.
                systemServiceMapField.set(null, this);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }

        public void addSystemService(String key, Object systemService) {
            mSystemServices.put(key, systemService);
        }

        @Override
        public void clear() {
            mSystemServices.clear();
            mOriginalSystemServiceMap.clear();
        }

        @Override
        public boolean containsKey(Object o) {
            return mSystemServices.containsKey(o)
                    || mOriginalSystemServiceMap.containsKey(o);
        }

        @Override
        public boolean containsValue(Object o) {
            return mSystemServices.containsValue(o)
                    || mOriginalSystemServiceMap.containsValue(o);
        }

        @Override
        public Set<Entry<String, Object>> entrySet() {
            // Returns fresh sets built from both maps, so changing them does not write back to
            // either map.
            Set<Entry<String, Object>> entrySet = new HashSet<>();
            entrySet.addAll(mSystemServices.entrySet());
            entrySet.addAll(mOriginalSystemServiceMap.entrySet());
            return entrySet;
        }

        @Override
        public Object get(Object key) {
            Log.i(TAG, "get; key: " + key);
            if (mSystemServices.containsKey(key)) {
                try {
                    // mCachedInstance is declared on the fetcher's superclass. Every overridden
                    // lookup rewrites that one field, so the same fetcher serves all overrides.
                    // For example, get("a") and then get("b") return the same object, now caching
                    // b's service.
                    Class serviceFetcherClass = mTempServiceFetcher.getClass().getSuperclass();
                    Field mCachedInstanceField = serviceFetcherClass.getDeclaredField("mCachedInstance");
                    mCachedInstanceField.setAccessible(true);
                    mCachedInstanceField.set(mTempServiceFetcher, mSystemServices.get(key));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                Log.i(TAG, "get; returning mTempServiceFetcher: " + mTempServiceFetcher);
                return mTempServiceFetcher;
            }
            return mOriginalSystemServiceMap.get(key);
        }

        @Override
        public boolean isEmpty() {
            return mSystemServices.isEmpty() && mOriginalSystemServiceMap.isEmpty();
        }

        @Override
        public Set<String> keySet() {
            Set<String> keySet = new HashSet<>();
            keySet.addAll(mSystemServices.keySet());
            keySet.addAll(mOriginalSystemServiceMap.keySet());
            return keySet;
        }

        /**
         * Writes always go to the original map; overrides can only be added through
         * addSystemService.
         */
        @Override
        public Object put(String key, Object value) {
            return mOriginalSystemServiceMap.put(key, value);
        }

        @Override
        public void putAll(Map<? extends String, ?> map) {
            mOriginalSystemServiceMap.putAll(map);
        }

        @Override
        public Object remove(Object o) {
            // An override is removed first, which leaves any original entry with the same name
            // visible again.
            if (mSystemServices.containsKey(o)) {
                return mSystemServices.remove(o);
            }
            return mOriginalSystemServiceMap.remove(o);
        }

        @Override
        public int size() {
            // A name present in both maps is counted twice.
            return mSystemServices.size() + mOriginalSystemServiceMap.size();
        }

        @Override
        public Collection<Object> values() {
            Collection<Object> values = new ArrayList<>();
            values.addAll(mSystemServices.values());
            values.addAll(mOriginalSystemServiceMap.values());
            return values;
        }
    }
}
