package ads5;

import android.content.Context;

import ads4.AdItem;
import ads4.AdListener2;

public abstract class ExtendedAd extends AdItem {
    private AdShowCallback showCallback;
    private AdListener2 displayCallback;
    private String placementId;

    public ExtendedAd(Context context, String uid, String placementId) {
        super(context, uid);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdListener2 getDisplayCallback() {
        return displayCallback;
    }

    public void setDisplayCallback(AdListener2 displayCallback) {
        this.displayCallback = displayCallback;
    }

    public void setShowCallback(AdShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public AdShowCallback getShowCallback() {
        return showCallback;
    }

    public abstract void onDisplay();
}
