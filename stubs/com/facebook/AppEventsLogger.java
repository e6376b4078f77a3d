// Stand-in for the Facebook SDK 3.x AppEventsLogger: keeps the app events and activations it is given.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** Every call, oldest first: "activateApp|appId", "deactivateApp" or "logEvent|name". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only records the app id here, where the SDK logs an activation event to Facebook.
     */
    public static void activateApp(Context context, String applicationId) {
        CALLS.add("activateApp|" + applicationId);
    }

    public static void deactivateApp(Context context) {
        CALLS.add("deactivateApp");
    }

    public void logEvent(String eventName) {
        CALLS.add("logEvent|" + eventName);
    }
}
