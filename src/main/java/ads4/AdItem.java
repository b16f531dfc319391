package ads4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import codec.StringDecoder;

/**
 * Priced ad on top of CappedAd; readiness and showing are left to subclasses, and refresh is a
 * no-op unless overridden.
 */
public abstract class AdItem extends CappedAd implements InterstitialAd {
    protected float price = 0;
    protected AdItemListener listener;
    private AdShowListener showListener;

    public AdItem(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    String getKey() {
        // Joins the inherited keyPrefix with the unit id, so each unit gets its own key.
        return keyPrefix + adUnitId;
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity, String desc);

    /** 加載廣告 */
    public void refresh() {
    }

    /** 未加載時再加載 */
    public void preload() {
        // Calls refresh only when the ad is not ready; with the base refresh nothing is loaded.
        if (!isReady()) {
            refresh();
        }
    }

    public boolean isLoaded() {
        return isReady();
    }

    public boolean isAvailable() {
        // Ready and not yet over the limit CappedAd tracks.
        return isReady() && !isLimitReached();
    }

    public float getPrice() {
        return price;
    }

    public void debugLog() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), getTag() + adUnitId + price);
    }

    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    /**
     * Fills a second, separate listener field; which overload runs depends on the argument's
     * declared type.
     */
    public void setListener(AdShowListener listener) {
        this.showListener = listener;
    }

    public AdShowListener getShowListener() {
        return showListener;
    }

    public void setPrice(double value) {
        // Narrows to float, so a price with more precision than float can hold is rounded.
        price = (float) value;
    }
}
