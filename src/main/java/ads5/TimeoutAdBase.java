/*
 * Base for ads that load with a 25-second timeout and report through an AdLoaderCallback;
 * subclasses implement requestAd. When run, the constructor's timeoutTask tells the current loader
 * that the load failed with code -1. The price is handed to AdItem through setPrice.
 */
package ads5;

import android.content.Context;

import ads4.AdItem;
import codec.StringDecoder;

public abstract class TimeoutAdBase extends AdItem{
    private AdLoaderCallback loader;
    protected Runnable timeoutTask;
    protected final long timeoutMillis = 25000;

    public TimeoutAdBase(Context context, String uid, double price) {
        super(context, uid);
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if( getLoader() != null ){
                    getLoader().onLoadFailed(-1, StringDecoder.decode(new byte[]{}, "") + getAdUnitId() + StringDecoder.decode(new byte[]{}, ""));
                }
            }
        };
        setPrice(price);
    }

    public abstract void requestAd();

    public AdLoaderCallback getLoader() {
        return loader;
    }

    public void setLoader(AdLoaderCallback loader) {
        this.loader = loader;
    }
}
