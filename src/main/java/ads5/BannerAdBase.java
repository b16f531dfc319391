/*
 * Base for banner-style ads that load into a container view, carrying a price, an ad unit id, a
 * load listener and a display callback. Subclasses implement requestAd. The timeoutTask built in
 * the constructor reports a load error with code -1 to the current listener whenever it is run.
 */
package ads5;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads4.SplashAdListener;
import ads4.SizedAd;
import codec.StringDecoder;

public abstract class BannerAdBase extends SizedAd {
    protected Runnable timeoutTask;
    protected ViewGroup container;
    private AdLoadCallback listener;
    private SplashAdListener displayCallback;
    /**
     * Load timeout of 25000 ms, i.e. 25 seconds.
     */
    protected final long timeoutMillis = 25000;
    protected double price;
    protected ViewGroup placeholderView;
    protected String adUnitId = "";
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public BannerAdBase(Context context, String adUnitId, double price, ViewGroup container) {
        super(context, adUnitId);
        // The task looks up the listener when it runs, so a listener set after construction still
        // gets the timeout error; with no listener it does nothing.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if( getListener() != null ){
                    getListener().onLoadError(-1, StringDecoder.decode(new byte[]{}, "") + getAdUnitId() + StringDecoder.decode(new byte[]{}, ""));
                }
            }
        };
        // adUnitId is kept here as well as passed to the superclass; getAdUnitId returns this
        // field.
        this.price = price;
        this.adUnitId = adUnitId;
        this.container = container;
        // Each instance gets its own FrameLayout placeholder, which setContainer detaches from the
        // old container.
        placeholderView = new FrameLayout(context);
    }

    public void setContainer(ViewGroup container) {
        // The placeholder is removed from the previous container before switching so it is not
        // left attached there; it is not added to the new container by this method.
        if (this.container != null) {
            this.container.removeView(placeholderView);
        }
        this.container = container;
    }

    public void setDisplayCallbackInternal(SplashAdListener displayCallback) {
        this.displayCallback = displayCallback;
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    public abstract void requestAd();

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public SplashAdListener getDisplayCallbackInternal() {
        return displayCallback;
    }

    public AdLoadCallback getListener() {
        return listener;
    }

    public double getPrice() {
        return price;
    }
}
