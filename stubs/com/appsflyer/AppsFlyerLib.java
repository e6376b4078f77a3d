// Stand-in for the AppsFlyer attribution SDK (old static API): keeps the calls it is given.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFlyerLib {
    /** Every call, oldest first: "method|argument|..." with the Context left out. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void setDeviceTrackingDisabled(boolean disabled) {
        CALLS.add("setDeviceTrackingDisabled|" + disabled);
    }

    public static void setUseHTTPFalback(boolean useHttpFallback) {
        CALLS.add("setUseHTTPFalback|" + useHttpFallback);
    }

    public static void setAppsFlyerKey(String key) {
        CALLS.add("setAppsFlyerKey|" + key);
    }

    /**
     * Only records the call in this stub, where the SDK reports the app launch to the AppsFlyer
     * servers.
     */
    public static void sendTracking(Context context) {
        CALLS.add("sendTracking");
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        CALLS.add("sendTrackingWithEvent|" + eventName + "|" + eventValue);
    }
}
