/*
 * Base for ads tied to a placement id, holding a show-result callback and a display listener that
 * callers set and read. Subclasses implement onDisplay to present the ad and release to free it.
 */
package ads5;

import android.content.Context;

import ads4.AdItem;
import ads4.AdDisplayListener;

public abstract class ExtendedAd extends AdItem {
    private AdShowCallback showCallback;
    private AdDisplayListener displayCallback;
    /**
     * Set once in the constructor, separate from the uid given to AdItem.
     */
    private String placementId;

    public ExtendedAd(Context context, String uid, String placementId) {
        super(context, uid);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdDisplayListener getDisplayCallback() {
        return displayCallback;
    }

    public void setDisplayCallback(AdDisplayListener displayCallback) {
        this.displayCallback = displayCallback;
    }

    public void setShowCallback(AdShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public AdShowCallback getShowCallback() {
        return showCallback;
    }

    public abstract void onDisplay();

    public abstract void release();
}
