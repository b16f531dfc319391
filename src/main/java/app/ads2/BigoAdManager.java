/*
 * Keeps at most one rewarded video ad and one interstitial ad preloaded through the Bigo ad SDK,
 * and forwards their lifecycle events to a single callback and to an event log. init stores the
 * slot ids and starts the SDK, and once it reports ready both loads begin. Later loads start only
 * from a readiness check or from an ad closing. Loading, shown and initialized flags, plus an
 * 8-second timeout per ad type, stop duplicate requests. All state lives in one lazily created
 * singleton whose fields are shared by both ad types' listener callbacks.
 */
package app.ads2;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.chartboost.Libraries.events.EventLog;

import sdk.SdkHelper;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;
import codec.StringDecoder;

/**
 * Callers use getInstance, then setListener and init, then poll isRewardedReady or
 * isInterstitialReady before calling the matching show method.
 */
public class BigoAdManager {

    /**
     * Passed as the tag to reportEvent, whose body is empty, so its value has no effect.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static BigoAdManager instance = null;
    /**
     * Bound to the main looper so that both timeout runnables run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to the Application in init and later used for network checks; it stays null until init
     * runs.
     */
    private Context context;
    /**
     * One receiver for both ad types; events from the interstitial and the rewarded ad arrive
     * through the same methods.
     */
    private RewardVideoCallback listener;
    private RewardVideoAd rewardedAd;
    private InterstitialAd interstitialAd;
    /**
     * True from the moment a rewarded request is sent until it loads, fails or times out; while it
     * is set, loadRewarded returns early.
     */
    private boolean rewardLoading = false;
    private boolean initialized = false;
    private boolean debugMode = false;
    /**
     * True between a rewarded impression and its close or error, so no new rewarded load starts
     * while that ad is on screen.
     */
    private boolean rewardShown = false;
    private String rewardSlotId = null;
    /**
     * Posted 8 seconds after each rewarded request. It only clears the loading flag, so a later
     * readiness check can send a fresh request if the SDK has not answered.
     */
    private Runnable rewardTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            rewardLoading = false;
        }
    };
    /**
     * Interstitial counterpart of rewardLoading, guarding loadInterstitial in the same way.
     */
    private boolean interstitialLoading = false;
    /**
     * True from interstitial impression until close or error, which blocks new interstitial loads
     * meanwhile.
     */
    private boolean interstitialShown = false;
    private String interstitialSlotId = null;
    /**
     * Clears the interstitial loading flag once the 8-second wait passes without a load result.
     */
    private Runnable interstitialTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            interstitialLoading = false;
        }
    };

    private BigoAdManager() {
    }

    /**
     * Called on every load result and on close and error, so the pending timeout cannot later
     * clear the flag for a newer request.
     */
    private void cancelInterstitialTimeout() {
        try {
            interstitialLoading = false;
            mainHandler.removeCallbacks(interstitialTimeoutRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the interstitial version, but for the rewarded flag and runnable.
     */
    private void cancelRewardTimeout() {
        try {
            rewardLoading = false;
            mainHandler.removeCallbacks(rewardTimeoutRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without doing anything unless the SDK is initialized, a usable slot id is set, no
     * request is in flight, a network is connected and no interstitial is showing. Otherwise it
     * marks loading, sends one request and arms the timeout.
     */
    private void loadInterstitial() {
        if (!initialized) return;
        if (TextUtils.isEmpty(interstitialSlotId)) return;
        // A slot id equal to this decoded string is treated the same as having no slot id at all.
        if (TextUtils.equals(interstitialSlotId, StringDecoder.decode(new byte[]{}, ""))) return;

        if (interstitialLoading) {
            return;
        }

        // If there is no connection, nothing is sent and the loading flag stays false, so the next
        // readiness check tries again.
        if (!isNetworkAvailable(context)) {
            return;
        }

        if (interstitialShown) {
            return;
        }

        // Set before the request is sent, so a second call made before the SDK answers returns at
        // the loading check.
        interstitialLoading = true;

        InterstitialAdRequest interstitialAdRequest = new InterstitialAdRequest.Builder().withSlotId(interstitialSlotId).build();
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        StringDecoder.decode(new byte[]{}, "");
                        // Stored before the timeout is cancelled. From here on isInterstitialReady
                        // returns true.
                        interstitialAd = ad;

                        // Clears the loading flag and removes the 8-second runnable now that a
                        // result has arrived.
                        cancelInterstitialTimeout();

                        interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) listener.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {
                                if (listener != null) listener.onAdClosed();

                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);

                                // Clearing the shown flag and the ad first is what lets the
                                // loadInterstitial call below pass its guards and prefetch the
                                // next ad.
                                interstitialShown = false;
                                interstitialAd = null;

                                cancelInterstitialTimeout();
                                // Starts the next interstitial load right after close, without
                                // waiting for a readiness check.
                                loadInterstitial();
                            }

                            @Override
                            public void onAdError(@NonNull AdError error) {
                                // A display error clears the ad and the shown flag but, unlike
                                // close, starts no reload; the next isInterstitialReady call does
                                // that.
                                cancelInterstitialTimeout();

                                interstitialShown = false;
                                interstitialAd = null;
                                StringDecoder.decode(new byte[]{}, "");
                                error.getCode();
                                StringDecoder.decode(new byte[]{}, "");
                                error.getMessage();
                                if (listener != null) listener.onAdError(error);
                            }

                            @Override
                            public void onAdImpression() {
                                // Set on impression rather than on show, so the block on reloading
                                // starts only once the SDK reports the ad as seen.
                                interstitialShown = true;

                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);

                                if (listener != null) listener.onAdImpression();
                            }

                            @Override
                            public void onAdOpened() {
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                            }
                        });
                    }

                    // An interstitial load failure only clears the ad and the loading state. The
                    // listener is not told, so callers just see isInterstitialReady keep returning
                    // false.
                    @Override
                    public void onError(@NonNull AdError error) {
                        StringDecoder.decode(new byte[]{}, "");
                        error.getCode();
                        StringDecoder.decode(new byte[]{}, "");
                        error.getMessage();

                        interstitialAd = null;
                        cancelInterstitialTimeout();
                    }
                }).build();

        interstitialAdLoader.loadAd(interstitialAdRequest);
        // 8 * 1000 = 8000 ms. If no onAdLoaded or onError arrives within that time, the runnable
        // clears interstitialLoading.
        mainHandler.postDelayed(interstitialTimeoutRunnable, 8 * 1000);
    }

    /**
     * Lazy singleton: the first call constructs it and every later call returns the same object.
     */
    public static BigoAdManager getInstance() {
        if (instance == null) {
            instance = new BigoAdManager();
        }
        return instance;
    }

    /**
     * Gives true only when the active network is available and at least one non-VPN network is
     * CONNECTED. For example, a device whose only connected network is a VPN gives false. Any
     * exception, including a null context before init, also gives false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // The decoded service name must resolve to the connectivity service for this cast to
            // hold; a null service means no network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivityManager == null) return false;

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) return false;

            if (!activeNetworkInfo.isAvailable()) return false;

            // The active network alone is not trusted; the method walks every known network
            // looking for a real, connected one.
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo == null) continue;
                if (networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors loadInterstitial with the rewarded fields. The rewarded path also reports both load
     * success and load failure to the listener.
     */
    private void loadRewarded() {
        if (!initialized) return;
        if (TextUtils.isEmpty(rewardSlotId)) return;
        if (TextUtils.equals(rewardSlotId, StringDecoder.decode(new byte[]{}, ""))) return;

        if (rewardLoading) {
            return;
        }

        if (!isNetworkAvailable(context)) {
            return;
        }

        // Prevents loading a second rewarded ad while one is still being shown.
        if (rewardShown) {
            return;
        }

        rewardLoading = true;

        RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder().withSlotId(rewardSlotId).build();
        RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onAdLoaded(RewardVideoAd ad) {
                        StringDecoder.decode(new byte[]{}, "");

                        // Here the timeout is cancelled before the ad is stored, the reverse of
                        // the interstitial order; both orders leave the same final state.
                        cancelRewardTimeout();

                        rewardedAd = ad;

                        // The interaction listener is attached before the listener is told of the
                        // load, so a show triggered from onAdLoaded still has its events
                        // forwarded.
                        rewardedAd.setAdInteractionListener(new RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) listener.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                // Reset before calling loadRewarded below, because that method
                                // returns early while rewardShown is true.
                                rewardShown = false;
                                rewardedAd = null;
                                if (listener != null) listener.onAdClosed();

                                cancelRewardTimeout();
                                // Prefetches the next rewarded ad as soon as the current one
                                // closes.
                                loadRewarded();
                            }

                            @Override
                            public void onAdError(AdError error) {
                                cancelRewardTimeout();

                                rewardShown = false;
                                rewardedAd = null;
                                StringDecoder.decode(new byte[]{}, "");
                                error.getCode();
                                StringDecoder.decode(new byte[]{}, "");
                                error.getMessage();
                                if (listener != null) listener.onAdError(error);
                            }

                            @Override
                            public void onAdImpression() {
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);

                                // Marks the rewarded ad as on screen; it stays set until the ad is
                                // closed or reports an error.
                                rewardShown = true;
                                if (listener != null) listener.onAdImpression();
                            }

                            @Override
                            public void onAdRewarded() {
                                logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) listener.onAdRewarded();
                            }

                            @Override
                            public void onAdOpened() {
                                reportEvent(logTag, StringDecoder.decode(new byte[]{}, ""));
                            }
                        });

                        // Delivers the loaded ad after the timeout is cleared and the ad is
                        // stored, so isRewardedReady already returns true inside this callback.
                        if (listener != null) listener.onAdLoaded(ad);
                    }

                    // A rewarded load failure clears the ad and the loading state, then passes the
                    // error to the listener's onError; this is distinct from onAdError, which
                    // covers display-time errors.
                    @Override
                    public void onError(AdError error) {
                        StringDecoder.decode(new byte[]{}, "");
                        error.getCode();
                        StringDecoder.decode(new byte[]{}, "");
                        error.getMessage();

                        rewardedAd = null;

                        cancelRewardTimeout();

                        if (listener != null) listener.onError(error);
                    }
                }).build();

        rewardVideoAdLoader.loadAd(rewardVideoAdRequest);
        // Same 8000 ms timeout as for interstitials, applied to the rewarded request.
        mainHandler.postDelayed(rewardTimeoutRunnable, 8 * 1000);
    }

    /**
     * Does nothing if no ad is loaded; callers should check isRewardedReady first.
     */
    public void showRewarded() {
        if (rewardedAd != null) {
            rewardedAd.show();
        }
    }

    /**
     * Has a side effect: when no ad is held, it starts a load (subject to all of loadRewarded's
     * guards) and returns false, so repeated polling drives loading.
     */
    public boolean isRewardedReady() {
        if (rewardedAd != null) {
            return true;
        }
        loadRewarded();
        return false;
    }

    /**
     * Same polling contract as isRewardedReady, applied to the interstitial.
     */
    public boolean isInterstitialReady() {
        if (interstitialAd != null) {
            return true;
        }
        loadInterstitial();
        return false;
    }

    /**
     * Silently ignored when no interstitial is loaded.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    public void init(Application application, String appId, String rewardSlotId, String interstitialSlotId) {
        // Context is saved even when the app id check below fails; in that case initialized stays
        // false and every load returns early.
        context = application;

        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        // Read from the application's FLAG_DEBUGGABLE bit; the SDK config below evaluates the same
        // check again.
        debugMode = this.isDebuggable(application);

        // Slot ids are stored before SDK initialization so they are in place when onInitialized
        // starts the first loads.
        setRewardSlotId(rewardSlotId);
        setInterstitialSlotId(interstitialSlotId);

        AdConfig adConfig = new AdConfig.Builder()
                .setAppId(appId)
                .setDebug(isDebuggable(context))
                .build();

        // Initialization is asynchronous, so loads requested before onInitialized fires return at
        // the initialized check.
        BigoAdSdk.initialize(context, adConfig, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                SdkHelper.getInstance().setAppId(appId);
                // Must be set before the two load calls that follow, since both return immediately
                // while it is false.
                initialized = true;
                loadRewarded();
                loadInterstitial();
            }
        });
    }

    /**
     * Nonzero when the application's manifest flags include FLAG_DEBUGGABLE.
     */
    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void setRewardSlotId(String slotId) {
        rewardSlotId = slotId;
    }

    private void setInterstitialSlotId(String slotId) {
        interstitialSlotId = slotId;
    }

    // Intentionally does nothing.
    private void reportEvent(String logTag, String message) {
    }

    /**
     * Forwards all ten values unchanged to EventLog.trackEvent. Every call in this class passes
     * 0.0 revenue and empty precision and currency.
     */
    private void logAdEvent(String key, String adType, String placement, String network, String status, double revenue, String precision, String currency, String extra1, String extra2) {
        EventLog.trackEvent(key, adType, placement, network, status, revenue, precision, currency, extra1, extra2);
    }

    /**
     * Replaces any earlier callback. Passing null mutes forwarding, since every call site checks
     * for null.
     */
    public void setListener(RewardVideoCallback callback) {
        this.listener = callback;
    }

}
