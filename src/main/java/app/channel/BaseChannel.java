/*
 * Gives the frequency-counted ad base a text label and an on/off flag, and leaves dispatch to
 * subclasses to hand the ad to an AdDisplayer.
 */
package app.channel;

import android.content.Context;

import ads5.AdDisplayer;
import ads5.FrequencyAd;

// 广告通道抽象：带标签与激活状态
public abstract class BaseChannel extends FrequencyAd {
    private String label;
    private boolean active = true;

    public abstract void dispatch(AdDisplayer displayer);

    public BaseChannel(Context context, String cn, String label) {
        super(context, cn);
        this.label = label;
    }

    /**
     * recordShow is called only when the channel is switched on with show set. The flag is stored
     * in every case.
     */
    public void setActive(boolean active, boolean show) {
        if (active && show) {
            recordShow();
        }

        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
