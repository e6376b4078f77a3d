/*
 * Lets a subclass run code before the Application's own onCreate, because Android creates content
 * providers and calls their onCreate first. The data methods are inert stubs and only onCreate
 * does work. The forwarding callback reports activity creation alone and ignores every other
 * lifecycle event.
 */
package com.ralralor.appcloner.classes;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * A content provider used only as a hook that runs at process start: it calls onInit with the
 * application and, when that returns true, onActivityCreated for every activity created afterwards.
 * It serves no data.
 */
public abstract class AbstractActivityContentProvider extends ContentProvider {

    protected abstract boolean onInit(Application application);

    protected abstract void onActivityCreated(Activity activity);

    @Override
    public boolean onCreate() {
        // registerActivityLifecycleCallbacks is defined on Application, hence the cast of the
        // application context.
        Application application = (Application) getContext().getApplicationContext();
        // When onInit returns false, no callbacks are registered, so onActivityCreated is never
        // called in this process.
        if (onInit(application)) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The outer-class qualifier is required: inside this callback, the name
                    // onActivityCreated refers to its own two-argument method, which hides the
                    // abstract one.
                    AbstractActivityContentProvider.this.onActivityCreated(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        // Returns true even when onInit declines, so the provider still counts as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
