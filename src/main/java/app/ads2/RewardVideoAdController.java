/*
 * Wraps the Bigo reward video SDK so that one ad is loaded for a slot, held until shown, and its
 * events are passed to a RewardVideoCallback and logged through EventLog. The constructors call
 * initialize. If the SDK is already up, initialize marks the controller ready; otherwise it
 * registers with SdkHelper and waits for onSdkInitialized, which sets sdkReady and starts a load.
 * loadAd is gated by sdkReady, the slot id, the loading and showing flags and a network check. The
 * loading flag is cleared by load callbacks, by close or display error, or by an 8-second timeout,
 * and load error code 1000 schedules a limited retry.
 */
package app.ads2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.chartboost.Libraries.events.EventLog;

import codec.StringDecoder;
import app.messaging.AppContextHolder;
import sdk.SdkHelper;
import sdk.SdkInitListener;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class RewardVideoAdController implements SdkInitListener {

    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * The loaded ad waiting to be shown; null until onAdLoaded and set back to null on close or
     * display error, which is what isReady checks.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * Bound to the main looper so the load timeout runs on the main thread; cancelTimeout removes
     * the pending timeout from this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a request is sent until a load callback, cancelTimeout or the timeout
     * clears it; it keeps overlapping requests from being made.
     */
    private boolean loading = false;
    private RewardVideoCallback listener;
    private boolean sdkReady = false;
    private boolean adDismissed = false;
    /**
     * Set on impression and cleared on close or display error; while it is true, loadAd sends no
     * request.
     */
    private boolean showing = false;

    private String placementId = null;
    private String slotId = null;

    // Clears the loading flag if no load callback arrives in time.
    private Runnable resetLoadingTask = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    /**
     * Posted after a load error with code 1000; it just calls loadAd again, so every guard in
     * loadAd still applies to the retry.
     */
    private Runnable retryLoadTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    /**
     * Counts consecutive load failures with code 1000 and is reset to 0 on a successful load; with
     * maxRetries at 3, at most two retries follow the first attempt.
     */
    private int retryCount = 0;
    private final int maxRetries = 3;

    /**
     * Clears loading and removes the pending timeout, so a timeout left over from an earlier
     * request cannot clear loading while a later request is still in progress.
     */
    private void cancelTimeout() {
        try {
            loading = false;
            handler.removeCallbacks(resetLoadingTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when the active network is available and at least one network from
     * getAllNetworks is connected and not a VPN; a missing service, null info or any exception
     * gives false.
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
     * Sends one request unless a guard fails: SDK not ready, slot id empty or equal to the decoded
     * string, a request already in progress, no network, or an ad on screen. Each guard returns
     * without any callback, so the caller is not told that nothing was requested.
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
        // Set before the request is sent, so a second call during the load is dropped by the
        // loading check.
        loading = true;

        RewardVideoAdRequest adRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(slotId)
                .build();

        StringDecoder.decode(new byte[]{}, "");

        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onAdLoaded(RewardVideoAd ad) {
                        StringDecoder.decode(new byte[]{}, "");
                        // The result has arrived, so loading is cleared and the 8-second timer is
                        // dropped.
                        cancelTimeout();
                        rewardVideoAd = ad;
                        // A success ends a run of failures, so the retry budget starts fresh for
                        // the next error.
                        retryCount = 0;
                        // Each display event is forwarded to listener only if one is set; the
                        // field is read when the event fires, so calling setListener after loading
                        // still takes effect.
                        rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                logEvent(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId,
                                        StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        0.0, "", "",
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId
                                );
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                logEvent(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId,
                                        StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        0.0, "", "",
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId
                                );
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                // Clearing showing and the ad lets the next loadAd pass its
                                // showing guard and makes isReady return false until a new ad
                                // arrives.
                                showing = false;
                                cancelTimeout();
                                rewardVideoAd = null;
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdError(AdError error) {
                                cancelTimeout();
                                // Treated like a close: the ad is dropped and showing is cleared
                                // so a new load can start.
                                showing = false;
                                StringDecoder.decode(new byte[]{}, "");
                                error.getCode();
                                StringDecoder.decode(new byte[]{}, "");
                                error.getMessage();
                                rewardVideoAd = null;
                                if (listener != null) {
                                    listener.onAdError(error);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                logEvent(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId,
                                        StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        0.0, "", "",
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId
                                );
                                // Marks the ad as on screen; until it closes or errors, loadAd
                                // (including the reload that isReady triggers) does nothing.
                                showing = true;
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                            }

                            @Override
                            public void onAdRewarded() {
                                logEvent(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId,
                                        StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, ""),
                                        0.0, "", "",
                                        StringDecoder.decode(new byte[]{}, ""),
                                        slotId
                                );
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) {
                                    listener.onAdRewarded();
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                            }
                        });
                        // The caller is told only after the interaction listener is attached, so
                        // no event from a show started here is missed.
                        if (listener != null) {
                            listener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        StringDecoder.decode(new byte[]{}, "");
                        error.getCode();
                        StringDecoder.decode(new byte[]{}, "");
                        error.getMessage();
                        rewardVideoAd = null;

                        cancelTimeout();

                        // The listener hears about every load error, including those that are then
                        // retried.
                        if (listener != null) {
                            listener.onError(error);
                        }

                        // Error code 1000 is retried after a delay, a limited number of times.
                        if (error.getCode() == 1000) {
                            // Example: the first failure makes retryCount 1 and posts a retry 2
                            // seconds later; the second failure makes it 2 and posts another; the
                            // third makes it 3, which is not below 3, so no further retry is
                            // posted until a success resets the count.
                            retryCount++;
                            if (retryCount < maxRetries) {
                                // The retry goes through AppContextHolder's main handler, not
                                // this.handler, and cancelTimeout removes only resetLoadingTask,
                                // so the retry is never cancelled here.
                                AppContextHolder.getMainHandler().postDelayed(retryLoadTask, 2000L);
                            }
                        }
                    }
                })
                .build();
        loader.loadAd(adRequest);
        // Posted after the request is sent; if no callback arrives within 8 seconds,
        // resetLoadingTask clears loading so that a later loadAd can try again.
        handler.postDelayed(resetLoadingTask, 8000L);
    }

    /**
     * Does nothing when no ad is held; the ad is cleared only on close or display error, not when
     * show is called.
     */
    public void show() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    /**
     * SdkHelper calls this once the SDK is up. The controller unregisters so the callback is
     * handled only once, then loads whatever initialLoad was passed to initialize.
     */
    @Override
    public void onSdkInitialized() {
        SdkHelper.getInstance().unregister(placementId, this);
        sdkReady = true;
        loadAd();
    }

    /**
     * Only unregisters; sdkReady stays false, so every later loadAd returns at once.
     */
    @Override
    public void onSdkInitFailed(int errorCode, String errorMessage) {
        SdkHelper.getInstance().unregister(placementId, this);
    }

    /**
     * Also starts a load: when no ad is held it calls loadAd, so each call to isReady makes
     * another attempt, subject to loadAd's guards.
     */
    public boolean isReady() {
        if (rewardVideoAd != null) {
            return true;
        } else {
            loadAd();
            return false;
        }
    }

    /**
     * A placement id that is empty or equals the decoded string stops before anything is stored,
     * which leaves sdkReady false. Otherwise the ids are stored. If the SDK is already
     * initialized, the controller is ready at once and loads only when initialLoad is true; if
     * not, it registers under the placement id and waits.
     */
    public void initialize(String placementId, String slotId, boolean initialLoad) {
        if (TextUtils.isEmpty(placementId) || TextUtils.equals(placementId, StringDecoder.decode(new byte[]{}, ""))) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }
        setPlacementId(placementId);
        setSlotId(slotId);

        // bigo: 等待SDK初始化
        if (!BigoAdSdk.isInitialized()) {
            SdkHelper.getInstance().register(placementId, this);
        } else {
            sdkReady = true;
            if (initialLoad) {
                loadAd();
            }
        }
    }

    public RewardVideoAdController(String placementId, String slotId, boolean initialLoad) {
        initialize(placementId, slotId, initialLoad);
    }

    /**
     * Same as init with initialLoad false: no load during construction when the SDK is already up,
     * but one load still follows if the SDK finishes initializing later.
     */
    public RewardVideoAdController(String placementId, String slotId) {
        init(placementId, slotId);
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    // Intentionally left empty.
    private void reportEvent(String tag, String message) {
    }

    /**
     * Passes all arguments unchanged to EventLog.trackEvent; the callbacks supply decoded strings,
     * the slot id as both channel id and provider, amount 0.0, and empty currency and country.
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

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application's flags.
     */
    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void init(String placementId, String slotId) {
        initialize(placementId, slotId, false);
    }

    /**
     * Replaces the single receiver of ad events; with null, the callbacks skip forwarding.
     */
    public void setListener(RewardVideoCallback callback) {
        listener = callback;
    }
}
