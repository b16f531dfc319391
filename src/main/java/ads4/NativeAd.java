/*
 * Base for native ads that adds showing at a position, an explicit load step and a stored banner
 * listener. Its loaded state is derived from the inherited session cap together with isCached().
 */
package ads4;

import android.app.Activity;
import android.content.Context;
import listener.BannerCallbackListener;
import codec.StringDecoder;

public abstract class NativeAd extends AdUnit {
    private BannerCallbackListener listener;
    public NativeAd(Context context, String unitID) {
        super(context, unitID);
        setTag(StringDecoder.decode(new byte[]{}, ""));
    }

    /** 顯示廣告 */
    public abstract void show(Activity container, int position);

    /** 加載廣告 */
    public abstract void load();

    @Override
    public boolean isLoaded() {
        // When maxPerSession is zero or below, this is false whatever isCached() returns; only a
        // positive session cap lets the cache decide.
        boolean loaded = maxPerSession > 0 ? isCached() : false;
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return loaded;
    }

    public boolean isNotLoaded() {
        return !isLoaded();
    }

    public void setListener(BannerCallbackListener listener) {
        this.listener = listener;
    }

    public BannerCallbackListener getListener() {
        return listener;
    }
}
