// Stand-in for the InMobi ad SDK: keeps the app ids it is initialized with.
package com.inmobi.commons;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InMobi {
    /** Every call, oldest first: "initialize|appId". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void initialize(Context context, String appId) {
        // Only recorded, unlike InMobi, which initializes its SDK.
        CALLS.add("initialize|" + appId);
    }
}
