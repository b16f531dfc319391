// Stand-in for the Adjust OAID plugin: records the read request.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    public static int readCount;

    public static void readOaid(Context context) {
        readCount++;
    }
}
