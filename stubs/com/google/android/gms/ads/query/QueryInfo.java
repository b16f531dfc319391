// Stand-in for Google Mobile Ads 19.x query.QueryInfo: generate answers on the main looper with a new query
// token, or fails when the app's manifest has no com.google.android.gms.ads.APPLICATION_ID meta-data.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        boolean hasAppId = metaData != null && metaData.getString("com.google.android.gms.ads.APPLICATION_ID") != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasAppId) {
                callback.onSuccess(new QueryInfo(format.name().toLowerCase() + ":" + UUID.randomUUID()));
            } else {
                callback.onFailure("Missing application ID");
            }
        });
    }

    public String getQuery() {
        return query;
    }
}
