/*
 * Loads and shows a Bigo splash ad for one slot. Load results go to an AdLoadListener, display
 * events go to a SplashAdInteractionListener, and clicks and impressions are logged through
 * EventLog. init stores the ids and either marks the SDK ready or registers with SdkHelper until
 * onSdkInitialized starts the first load. loadAd uses the same guards as the reward controller but
 * has no timeout or retry. The ad is dropped at impression, and the closed, finished, skipped and
 * display-error events each call loadAd to fetch the next one.
 */
package app.ads2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sdk.chartboost.Libraries.events.EventLog;

import codec.StringDecoder;
import app.messaging.AppContextHolder;
import sdk.SdkHelper;
import sdk.SdkInitListener;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class SplashAdController implements SdkInitListener {

    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Held from onAdLoaded until the impression or a load error; isReady and show both depend on
     * it being non-null.
     */
    private SplashAd splashAd;
    /**
     * Cleared only by a load callback or onAdClosed; with no timeout, a request that never answers
     * keeps later loadAd calls blocked.
     */
    private boolean loading = false;
    private AdLoadListener<SplashAd> loadListener;
    private SplashAdInteractionListener interactionListener;
    private boolean sdkReady = false;
    private boolean debuggable = false;
    private boolean showing = false;

    private String slotId = null;
    private String placementId = null;

    /**
     * Never loads during construction; the first load comes from onSdkInitialized or from isReady.
     */
    public SplashAdController(String placementId, String slotId) {
        init(placementId, slotId);
    }

    /**
     * Returns true only when the active network is available and some network from getAllNetworks
     * is connected and not a VPN; a missing service, null info or any exception gives false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            if (!info.isAvailable()) {
                return false;
            }
            // A connected network other than a VPN counts as available.
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                info = connectivityManager.getNetworkInfo(network);
                if (info != null
                        && info.getType() != ConnectivityManager.TYPE_VPN
                        && info.getState().equals(NetworkInfo.State.CONNECTED)
                ) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns without any callback if the SDK is not ready, the slot id is empty or equals the
     * decoded string, a load is in progress, there is no network, or an ad is showing.
     */
    public void loadAd() {
        if (!sdkReady) {
            return;
        }
        if (TextUtils.isEmpty(slotId) || TextUtils.equals(slotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        if (loading) {
            return;
        }
        boolean hasNetwork = isNetworkAvailable(AppContextHolder.getAppContext());
        if (!hasNetwork) {
            return;
        }
        if (showing) {
            return;
        }

        SplashAdRequest adRequest = new SplashAdRequest.Builder()
                .withSlotId(slotId)
                .build();

        SplashAdLoader loader = new SplashAdLoader.Builder().withAdLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(@NonNull SplashAd ad) {
                // Cleared first so that a listener calling loadAd from its callback is not
                // blocked.
                loading = false;
                splashAd = ad;
                splashAd.setAdInteractionListener(new SplashAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                        }
                        logEvent(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""),
                                slotId,
                                StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""),
                                0.0, "", "",
                                StringDecoder.decode(new byte[]{}, ""),
                                slotId
                        );
                    }

                    @Override
                    public void onAdClosed() {
                        // Resets both flags so the loadAd below passes its guards and starts the
                        // next splash.
                        showing = false;
                        loading = false;
                        if (interactionListener != null) {
                            interactionListener.onAdClosed();
                        }
                        loadAd();
                    }

                    @Override
                    public void onAdError(@NonNull AdError error) {
                        StringDecoder.decode(new byte[]{}, "");
                        error.getCode();
                        StringDecoder.decode(new byte[]{}, "");
                        error.getMessage();
                        if (interactionListener != null) {
                            interactionListener.onAdError(error);
                        }
                        // showing is not cleared here, so this reload proceeds only if no
                        // impression set the flag.
                        loadAd();
                    }

                    @Override
                    public void onAdFinished() {
                        showing = false;
                        if (interactionListener != null) {
                            interactionListener.onAdFinished();
                        }
                        loadAd();
                    }

                    @Override
                    public void onAdImpression() {
                        // The ad is dropped at impression, so isReady turns false and show does
                        // nothing while it is on screen; showing keeps loadAd from fetching until
                        // the ad closes, finishes or is skipped.
                        showing = true;
                        splashAd = null;
                        if (interactionListener != null) {
                            interactionListener.onAdImpression();
                        }
                        logEvent(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""),
                                slotId,
                                StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""),
                                0.0, "", "",
                                StringDecoder.decode(new byte[]{}, ""),
                                slotId
                        );
                    }

                    @Override
                    public void onAdOpened() {
                        if (interactionListener != null) {
                            interactionListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdSkipped() {
                        showing = false;
                        if (interactionListener != null) {
                            interactionListener.onAdSkipped();
                        }
                        // Skipping ends the display like finishing does, so the next ad is
                        // requested right away.
                        loadAd();
                    }
                });
                // Called after the interaction listener is attached, so display events are routed
                // once the caller shows the ad.
                if (loadListener != null) {
                    loadListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onError(@NonNull AdError error) {
                StringDecoder.decode(new byte[]{}, "");
                error.getCode();
                StringDecoder.decode(new byte[]{}, "");
                error.getMessage();
                // Clears all state so that a later loadAd or isReady can request again; no retry
                // is scheduled.
                showing = false;
                loading = false;
                splashAd = null;
                if (loadListener != null) {
                    loadListener.onError(error);
                }
            }
        }).build();
        // Set just before the request is sent, after the loader is built.
        loading = true;
        loader.loadAd(adRequest);
    }

    /**
     * An empty placement id, or one equal to the decoded string, stops before anything is stored.
     * Otherwise init records whether the app is debuggable, stores the ids and either marks the
     * SDK ready without loading or registers and waits for onSdkInitialized.
     */
    public void init(String placementId, String slotId) {
        if (TextUtils.isEmpty(placementId) || TextUtils.equals(placementId, StringDecoder.decode(new byte[]{}, ""))) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        debuggable = isDebuggable(AppContextHolder.getAppContext());
        setPlacementId(placementId);
        setSlotId(slotId);
        // bigo: 等待SDK初始化
        if (!BigoAdSdk.isInitialized()) {
            SdkHelper.getInstance().register(placementId, this);
        } else {
            sdkReady = true;
        }
    }

    /**
     * Unregisters so the callback is handled once, then starts the first load.
     */
    @Override
    public void onSdkInitialized() {
        SdkHelper.getInstance().unregister(placementId, this);
        sdkReady = true;
        loadAd();
    }

    /**
     * Only unregisters; sdkReady stays false, so loadAd never sends a request.
     */
    @Override
    public void onSdkInitFailed(int errorCode, String errorMessage) {
        SdkHelper.getInstance().unregister(placementId, this);
    }

    /**
     * When no ad is held it calls loadAd, so polling isReady keeps trying to fetch one, subject to
     * loadAd's guards.
     */
    public boolean isReady() {
        if (splashAd != null) {
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    /**
     * Shows the ad in the given container; without a loaded ad nothing happens and no callback
     * fires.
     */
    public void show(ViewGroup viewGroup) {
        if (splashAd != null) {
            splashAd.showInAdContainer(viewGroup);
        }
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    // Intentionally left empty.
    private void reportEvent(String tag, String message) {
    }

    /**
     * Passes every argument unchanged to EventLog.trackEvent, with the slot id as both channel id
     * and provider.
     */
    private void logEvent(String action, String type, String channelId, String network,
                          String id, double amount, String currency, String country, String payload,
                          String provider) {
        EventLog.trackEvent(action, type, channelId, network,
                id, amount, currency, country, payload, provider);
    }

    private void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Receives the loaded ad or the load error; null means load results are not forwarded.
     */
    public void setLoadListener(AdLoadListener<SplashAd> loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Receives the display events; read when each event fires, so it can be set after loading.
     */
    public void setInteractionListener(SplashAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
