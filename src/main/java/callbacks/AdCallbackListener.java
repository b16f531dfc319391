package callbacks;

import ads4.AdItem;

public interface AdCallbackListener {
    void onAdLoaded(AdItem ad);

    void onAdDisplayed(AdItem ad);

    void onAdClicked(AdItem ad);

    void onAdHidden(AdItem ad);
}
