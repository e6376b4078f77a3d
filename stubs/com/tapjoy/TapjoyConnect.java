// Stand-in for the Tapjoy SDK's TapjoyConnect: keeps the connects it is asked for and reports each as connected.
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class TapjoyConnect {
    /** Every call, oldest first: "requestTapjoyConnect|appId|secretKey|{flags}". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
        CALLS.add("requestTapjoyConnect|" + appId + "|" + secretKey + "|" + flags);
        // Always succeeds at once, while Tapjoy connects over the network and may call
        // connectFail.
        if (notifier != null) {
            notifier.connectSuccess();
        }
    }
}
