/*
 * Interstitial unit on AdUnit with its own event listener and a fixed tag. Subclasses decide
 * whether showing is allowed and report through show's boolean result.
 */
package ads4;

import android.app.Activity;
import android.content.Context;

public abstract class InterstitialAdUnit extends AdUnit {
    private AdEventListener listener;

    public InterstitialAdUnit(Context context, String unitID) {
        super(context, unitID);
        setTag(codec.StringDecoder.decode(new byte[]{}, ""));
    }

    /** 設置監聽器 */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** 取得監聽器 */
    public AdEventListener getListener() {
        return listener;
    }

    /**
     * The returned flag tells the caller whether the show went ahead.
     */
    public abstract boolean show(Activity activity, String desc);

    /** 檢查是否符合條件可顯示 */
    public abstract boolean canShow(final String desc);

    // 是否尚未加載
    public boolean isNotLoaded() {
        // Through AdUnit this is the negation of isReady.
        return !isLoaded();
    }
}
