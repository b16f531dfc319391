/*
 * Starts the app's third-party SDKs and internal singletons in a fixed order, once per process.
 * initialize sets a static guard before any work. It then sets up analytics, attribution, Adjust,
 * tracking consent, the publishing SDK and the facade. Next come the conditional compliance
 * modules, revenue logging with the mediation listener, and the core singletons. It finishes with
 * a startup log line, an event and billing. initWithDefaults takes the region and token from
 * ConfigManager and delegates to initialize. The ModuleRegistry instance is created at class load
 * and exposed through getRegistry.
 */
package app.config;

import android.app.Application;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.sdk.chartboost.Libraries.a.AdjustSdk;
import com.sdk.chartboost.Libraries.Networking.MediationSdk;
import com.sdk.chartboost.Libraries.billing.BillingSdk;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.sdk.chartboost.Libraries.p.PublishSdk;

import java.util.HashMap;
import java.util.Map;

import ads.loader.AdController;
import ads.loader.AdLoader;
import ads.loader.AdLoaderSupport;
import analytics.tracking.AnalyticsTracker;
import app.analytics.RevenueLogger;
import app.facade.SdkFacade;
import app.launch.Analytics;
import app.messaging.Logger;
import app.seltera.SelteRaManager;
import app.session2.BillingManager;
import app.session2.ConfigRepository;
import app.session2.ElapsedTimer;
import app.session2.SessionHelper;
import app.util3.AppHelper;
import codec.StringDecoder;
import config.ConfigManager;
import consent.ConsentManager;
import eventbus.EventBus;
import views.ViewInjector;
import jsoncore.ModuleRegistry;

public class SdkInitializer {

    private static String tag = "";
    private static final ModuleRegistry registry;
    /**
     * Checked and set without locking, so the once-only rule depends on initialize being called
     * from one thread.
     */
    private static boolean initialized = false;

    static {
        tag = StringDecoder.decode(
                new byte[]{},
                "");
        registry = new ModuleRegistry();
    }

    /**
     * The event bus starts before the timer, the ad loaders, the session helper, the billing
     * listeners and the config repository.
     */
    private static void initCoreModules() {
        EventBus.getInstance().init();
        ElapsedTimer.getInstance().start();
        AdController.getInstance().init();
        AdLoader.getInstance().init();
        AdLoaderSupport.getInstance().init();
        SessionHelper.getInstance().init();
        BillingManager.getInstance().registerListeners();
        ConfigRepository.getInstance().onStart();
    }

    /**
     * BillingSdk is initialized before BillingManager adds its listener; this is the final step of
     * initialize.
     */
    private static void initBilling(Application app) {
        BillingSdk.initialize(app);
        BillingManager.getInstance().addListener();
    }

    /**
     * Both setup calls run only when AppConfig.isLegacyNoLimit holds, which needs API level 26 or
     * later.
     */
    private static void initCompliance(Application app) {
        if (AppConfig.isLegacyNoLimit()) {
            SelteRaManager.getInstance().initSelteRa(app);
            ViewInjector.getInstance().inject(app);
        }
    }

    private static void applyTrackingConsent() {
        // This only turns tracking off; for a user who has not opted out, EventLog keeps its
        // current setting.
        if (ConsentManager.getInstance().isOptedOut()) {
            EventLog.setTrackingEnabled(false);
        }
    }

    private static void initAdjust(Application app, String token) {
        // The listener is registered before AdjustSdk.initialize, and each attribution change
        // clears the Analytics cache.
        AdjustSdk.setAttributionListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Analytics.getInstance().clearCache();
            }
        });
        AdjustSdk.initialize(app, token);
    }

    public static void initialize(Application app, boolean debug,
                                  String region, String token) {
        // The guard is set before any step runs, so if a step throws, later calls still return
        // here and the remaining steps are never run.
        if (initialized) return;
        initialized = true;

        EventLog.setVerbose(debug);

        // These StringDecoder results and the version value are discarded.
        StringDecoder.decode(new byte[]{}, "");
        ConfigManager.getInstance().getVersion();
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");

        // Reads the version from ConfigManager and passes it to ModuleRegistry.configure with
        // false.
        initAnalytics();
        initAttribution(app);
        initAdjust(app, token);
        applyTrackingConsent();
        PublishSdk.init(app, region);
        SdkFacade.getInstance().initialize(app);
        initCompliance(app);
        RevenueLogger.getInstance().initDebugMode();
        // Each revenue JSON from mediation goes first to AnalyticsTracker, then to RevenueLogger,
        // whose debug mode is set on the line before.
        MediationSdk.setListener(json -> {
            AnalyticsTracker.getInstance().processRevenueJson(json);
            RevenueLogger.getInstance().logRevenueFromJson(json);
        });
        AnalyticsTracker.getInstance().init();
        initCoreModules();

        Logger.logInfo(tag, StringDecoder.decode(new byte[]{}, "")
                + AppHelper.getMetaDataString(app, StringDecoder.decode(new byte[]{}, "")));

        logInitEvent();
        initBilling(app);
    }

    /**
     * Sends one event with two map entries whose keys and values come from StringDecoder; if both
     * keys are equal, the second put replaces the first.
     */
    private static void logInitEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        EventLog.sendMap(StringDecoder.decode(new byte[]{}, ""), params);
    }

    public static ModuleRegistry getRegistry() {
        return registry;
    }

    private static void initAnalytics() {
        String version = ConfigManager.getInstance().getVersion();
        ModuleRegistry.configure(version, false);
    }

    private static void initAttribution(Application app) {
        Analytics.getInstance().initialize(app);
    }

    /**
     * If initialization has already run, the region and token are read here but then ignored.
     */
    public static void initWithDefaults(Application app, boolean debug) {
        String region = ConfigManager.getInstance().getRegion();
        String token = ConfigManager.getInstance().getAttributionToken();
        initialize(app, debug, region, token);
    }

}
