package com.sdk.chartboost.Libraries.Tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ChartBoostAdsReceiver extends BroadcastReceiver {

    public IntentFilter createIntentFilter() {
        return new IntentFilter();
    }

    public void register(Context context, IntentFilter filter) {
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
