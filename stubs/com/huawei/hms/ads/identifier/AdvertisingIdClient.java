// Stand-in for Huawei's HMS ads-identifier client: answers the id a test sets (none by default).
package com.huawei.hms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static String advertisingId;

    public static Info getAdvertisingIdInfo(Context context) {
        return advertisingId == null ? null : new Info(advertisingId);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
