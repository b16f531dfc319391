/*
 * Minimal ad holding a fixed unit id and a name, with readiness and showing left to subclasses.
 */
package ads4;

import android.content.Context;

public abstract class SizedAd {
    private final String adUnitId;
    private String name;

    /**
     * The context is accepted but not kept.
     */
    public SizedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract boolean isAdReady();

    public abstract void showAd();
}
