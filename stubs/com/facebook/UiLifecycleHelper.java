// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: follows the active session while the activity is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Does nothing here, where the SDK creates or restores the active session.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null && callback != null && !session.callbacks.contains(callback)) {
            session.callbacks.add(callback);
        }
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.callbacks.remove(callback);
        }
    }

    public void onDestroy() {
    }

    /**
     * Nothing is saved here, so no session comes back from outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** No Facebook app here, so no dialog call is ever pending: results go to the active session only. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
