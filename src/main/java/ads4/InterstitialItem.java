/*
 * Adapts AdItem's show(activity, desc) to a no-argument show and keeps its own listener alongside
 * AdItem's two.
 */
package ads4;

import android.app.Activity;
import android.content.Context;

public abstract class InterstitialItem extends AdItem {
    protected InterstitialListener interstitialListener;

    public InterstitialItem(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public abstract void show();

    @Override
    public void show(Activity activity, String desc) {
        // The activity and description are ignored.
        show();
    }

    public void setListener(InterstitialListener listener) {
        this.interstitialListener = listener;
    }
}
