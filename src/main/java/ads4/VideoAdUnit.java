/*
 * Video unit on AdUnit with a no-argument show, a permission check and a state listener for
 * subclasses to call.
 */
package ads4;

import android.content.Context;

public abstract class VideoAdUnit extends AdUnit {
    protected VideoStateListener listener;

    public VideoAdUnit(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public abstract void show();

    public abstract boolean isShowAllowed();

    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }
}
