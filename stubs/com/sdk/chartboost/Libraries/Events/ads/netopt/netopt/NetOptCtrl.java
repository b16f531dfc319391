// Stand-in for the net-opt library's controller: keeps the state selteRaCtrl sets and tells both
// listeners of each change on the main looper.
package com.sdk.chartboost.Libraries.Events.ads.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.listener.NetOptListener;

public class NetOptCtrl {
    private static final NetOptCtrl instance = new NetOptCtrl();
    private NetOptListener selteRaListener;
    private NetOptListener realSelteRaListener;
    private boolean active;

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void init(Application application, String sdkVersion) {
    }

    public void setSelteRaListener(NetOptListener listener) {
        this.selteRaListener = listener;
    }

    public void setRealSelteRaListener(NetOptListener listener) {
        this.realSelteRaListener = listener;
    }

    public boolean isSuccessUsed() {
        return active;
    }

    public void selteRaCtrl(int mode) {
        final boolean state = mode != 0;
        if (state == active) {
            return;
        }
        active = state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (selteRaListener != null) {
                    selteRaListener.onStateChanged(state);
                }
                if (realSelteRaListener != null) {
                    realSelteRaListener.onStateChanged(state);
                }
            }
        });
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
