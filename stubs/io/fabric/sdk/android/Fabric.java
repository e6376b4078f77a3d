// Stand-in for Fabric: the stand-in kits need no start, so with() only takes them.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    /**
     * Void and starts no kit, while Fabric's with starts the kits and returns its instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
