// Stand-in for the net-opt library's state listener.
package com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.listener;

public interface NetOptListener {
    void onStateChanged(boolean active);
}
