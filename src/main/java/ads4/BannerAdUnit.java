package ads4;

import android.app.Activity;
import android.content.Context;

/**
 * Banner unit that adds a landscape flag, a state listener and abstract canShow and show checks.
 */
public abstract class BannerAdUnit extends AdUnit {
    public boolean landscape = false;
    protected AdStateListener listener;

    public BannerAdUnit(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public abstract boolean canShow(String desc);

    public abstract void show(Activity activity, String desc);

    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }
}
