// Stand-in for the AdWords conversion tracking SDK: keeps the conversions it is given.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {
    /** Every call, oldest first: "reportWithConversionId|conversionId|label|value|repeatable". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only records the call here, where the SDK sends the conversion to AdWords.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
            boolean repeatable) {
        CALLS.add("reportWithConversionId|" + conversionId + "|" + label + "|" + value + "|" + repeatable);
    }
}
