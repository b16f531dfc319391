package ads.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import eventbus.BusListener;
import eventbus.EventBus;

import ads.control.DeferredEventManager;

import analytics.tracking.AnalyticsTracker;

import app.config.AppConfig;
import app.messaging.AppContextHolder;
import app.config.SdkInitializer;

import app.launch.Analytics;

import app.messaging.UserStore;

import app.model.ResponseData;

import app.util3.AppHelper;
import app.util3.DeviceInfo;

import request.DeviceAdRequest;

import network.AdNetwork;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sdk.chartboost.Libraries.a.AdjustSdk;
import com.sdk.chartboost.Libraries.events.EventLog;
import com.sdk.chartboost.Libraries.p.PublishSdk;

import codec.StringDecoder;

import app.ads.AdConfigStore;
import app.ads.AdRepository;
import app.ads.AdSettings;

import callback.ResponseCallback;

import response.AdResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;

import model.AdLoadResult;

import scheduler.Scheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader implements BusListener {
    private static AdLoader instance;
    private AdController controller;
    private int state = State.STATE_IDLE;
    private boolean idReady = false;
    private static final String tag = StringDecoder.decode(new byte[] {}, "");
    private int waitTicks = 0;

    // Waits for the advertising id (or the Adjust id after 15 ticks, or 30 ticks at most) before requesting.
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!idReady) {
                waitTicks++;
                if (waitTicks >= 15) {
                    if (!TextUtils.isEmpty(Adjust.getAdid()))
                        requestAd();
                    else if (waitTicks >= 30)
                        requestAd();
                    else
                        AppContextHolder.getMainHandler().postDelayed(pollTask, 200L);
                } else {
                    AppContextHolder.getMainHandler().postDelayed(pollTask, 200L);
                }
            } else {
                requestAd();
            }
        }
    };

    public interface State {
        int STATE_IDLE = 32;
        int STATE_STARTING = 33;
        int STATE_WAITING = 34;
        int STATE_REQUESTING = 35;
        int STATE_FINISHED = 36;
        int STATE_LOADED = 37;
    }

    protected AdLoader() {
    }

    public static AdLoader getInstance() {
        if (instance == null)
            instance = new AdLoader();
        return instance;
    }

    private Map<String, Integer> getFeatureFlags() {
        Map<String, Integer> flags = new HashMap<>();
        if (DeviceInfo.isDevelopmentSettingsEnabled())
            flags.put(StringDecoder.decode(new byte[] {}, ""), 1);
        if (DeviceInfo.isStayOnWhilePluggedIn())
            flags.put(StringDecoder.decode(new byte[] {}, ""), 1);
        if (DeviceInfo.isAirplaneModeOn())
            flags.put(StringDecoder.decode(new byte[] {}, ""), 1);
        if (DeviceInfo.isUsbMassStorageEnabled())
            flags.put(StringDecoder.decode(new byte[] {}, ""), 1);
        if (DeviceInfo.isDataRoamingEnabled())
            flags.put(StringDecoder.decode(new byte[] {}, ""), 1);
        if (DeviceInfo.isAdbEnabled())
            flags.put(StringDecoder.decode(new byte[] {}, ""), 1);
        return flags;
    }

    private void fetchAdvertisingId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    if (!TextUtils.isEmpty(id)) {
                        AppHelper.saveEncodedString(context, StringDecoder.decode(new byte[] {}, ""), id);
                        EventLog.storeValue(id);
                        if (!TextUtils.equals(id, StringDecoder.decode(new byte[] {}, "")))
                            idReady = true;
                    }
                    StringDecoder.decode(new byte[] {}, "");
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void handleResponse(String response) {
        AdLoadResult result = SdkInitializer.getRegistry().parseJson(response, AdLoadResult.class);
        if (result.code != 0) {
            PublishSdk.verifyHash(StringDecoder.decode(new byte[] {}, "") + result.message);
            return;
        }
        if (result.data == null || TextUtils.isEmpty(result.data.token)) {
            PublishSdk.verifyHash(StringDecoder.decode(new byte[] {}, "") + result.message);
            return;
        }
        if (result.data != null && result.data.config != null && result.data.config.extra != null
                && !TextUtils.isEmpty(result.data.config.extra.value)) {
            String cached = AppHelper.getStoredString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), "");
            if (TextUtils.isEmpty(cached))
                AppHelper.saveEncodedString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[] {}, ""), result.data.config.extra.value);
        }
        Analytics.getInstance().reportAttempt();
        sessionCount++;
        AdRepository.getInstance().store(result.data);
        EventLog.registerSession(result.data.uid, result.data.token, AdController.getInstance().getVersion());
        Scheduler.getInstance().start();
        EventLog.setTrackingEnabled(true);
        reportAdResult();
        Map<String, String> settings = result.data.config == null ? null : result.data.config.settings;
        AdConfigStore.getInstance().storeConfig(settings);
        AdjustSdk.setGlobalParams(settings);
        String attribution = AdjustSdk.getSavedAttribution();
        if (!TextUtils.isEmpty(attribution))
            EventLog.trackUrl(StringDecoder.decode(new byte[] {}, ""), attribution, true);
        AdSettings.getInstance().storeJson(response);
        AdSettings.getInstance().saveLoadResult(result);
        DeferredEventManager.getInstance().setUserId(AdRepository.getInstance().getUserId());
        AnalyticsTracker.getInstance().applyConfig(AdRepository.getInstance().getUserId());
        if (result.data != null && result.data.config != null) {
            JSONObject config = null;
            try {
                JSONObject root = new JSONObject(response);
                config = root.getJSONObject(StringDecoder.decode(new byte[] {}, "")).getJSONObject(StringDecoder.decode(new byte[] {}, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdConfigStore.getInstance().storeDetails(result.data.config, config);
        }
        setState(State.STATE_LOADED);
    }

    private boolean setState(int newState) {
        if (newState == state)
            return false;
        state = newState;
        EventBus.getInstance().onEvent(5, state);
        return true;
    }

    private void requestAd() {
        try {
            if (getState() != State.STATE_WAITING)
                return;
            Analytics.getInstance().reportElapsed();
            setState(State.STATE_REQUESTING);
            long uid = UserStore.getUid();
            String uidToken = UserStore.getUidToken();
            DeviceAdRequest request = new DeviceAdRequest();
            if (uid >= 0L && !TextUtils.isEmpty(uidToken)) {
                request.uid = uid;
                request.uidToken = uidToken;
            }
            DeviceAdRequest.AdRequestUser reqUser = new DeviceAdRequest.AdRequestUser();
            reqUser.storedId = DeviceInfo.getStoredPreference();
            reqUser.androidId = DeviceInfo.getAndroidId();
            reqUser.adId = Adjust.getAdid();
            request.user = reqUser;
            request.isReturning = sessionCount > 0;
            request.carrier = DeviceInfo.getCarrierName(AppContextHolder.getAppContext());
            if (AppConfig.isInstalledFrom(AppContextHolder.getAppContext()))
                request.source = 2;
            request.locale = DeviceInfo.getLocale(AppContextHolder.getAppContext());
            request.language = DeviceInfo.getLanguage(AppContextHolder.getAppContext());
            request.bundleId = StringDecoder.decode(new byte[] {}, "");
            request.appName = StringDecoder.decode(new byte[] {}, "");
            ResponseData.Payload saved = AdSettings.getInstance().getPayload();
            if (saved != null && !TextUtils.isEmpty(saved.title))
                request.appName = saved.title;
            DeviceAdRequest.AdRequestDevice reqDevice = new DeviceAdRequest.AdRequestDevice();
            reqDevice.timezoneOffset = TimeZone.getDefault().getRawOffset() / 3600000;
            reqDevice.timezoneId = TimeZone.getDefault().getID();
            reqDevice.region = StringDecoder.decode(new byte[] {}, "");
            reqDevice.deviceClass = DeviceInfo.getDeviceClass();
            reqDevice.sdkVersion = Build.VERSION.SDK_INT;
            reqDevice.manufacturer = DeviceInfo.getManufacturer();
            reqDevice.connectionType = DeviceInfo.getConnectionType(AppContextHolder.getAppContext());
            reqDevice.model = DeviceInfo.getDeviceModel();
            reqDevice.deviceKey = DeviceInfo.getDeviceKey(AppContextHolder.getAppContext());
            reqDevice.features = new LinkedList<>();
            if (AppHelper.hasEmulatorHardware())
                reqDevice.features.add(StringDecoder.decode(new byte[] {}, ""));
            if (AppHelper.isEmulator())
                reqDevice.features.add(StringDecoder.decode(new byte[] {}, ""));
            reqDevice.rooted = DeviceInfo.isDeviceRooted() ? 1 : 0;
            reqDevice.screenResolution = DeviceInfo.getScreenResolution(AppContextHolder.getAppContext());
            reqDevice.serial = DeviceInfo.getSerial();
            if (getFeatureFlags().size() > 0)
                reqDevice.flags = getFeatureFlags();
            reqDevice.extra = DeviceInfo.getStoredFlag();
            request.device = reqDevice;
            AdNetwork.getInstance().request(StringDecoder.decode(new byte[] {}, ""), request, new ResponseCallback() {
                @Override
                public void onResponse(AdResponse response) {
                    if (!TextUtils.isEmpty(response.body))
                        handleResponse(response.body);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
            PublishSdk.verifyHash(StringDecoder.decode(new byte[] {}, "") + e.getMessage());
        }
    }

    @Override
    public void onEvent(int type, Object param) {
        switch (type) {
            case 1:
                setState(State.STATE_WAITING);
                AppContextHolder.getMainHandler().removeCallbacks(pollTask);
                if (idReady)
                    requestAd();
                else
                    AppContextHolder.getMainHandler().postDelayed(pollTask, 200L);
                break;
            case 2:
                onFinished();
                break;
            case 3:
                onCancelled();
                break;
        }
    }

    public void start() {
        if (setState(State.STATE_STARTING))
            controller.load();
    }

    private int sessionCount = 0;

    public void reportAdResult() {
        AdLoadResult.AdMeta meta = AdRepository.getInstance().getMeta();
        if (meta == null)
            return;
        if (meta.mode == 1)
            return;
        boolean silent = meta.mode == 3;
        Analytics.getInstance().showDialog("", silent, meta.title, meta.message);
    }

    public void init() {
        fetchAdvertisingId(AppContextHolder.getAppContext());
        controller = AdController.getInstance();
        EventBus.getInstance().register(this, 1);
        EventBus.getInstance().register(this, 2);
        EventBus.getInstance().register(this, 3);
        if (AppContextHolder.isInitialized())
            start();
    }

    private void onFinished() {
        setState(State.STATE_FINISHED);
    }

    private void onCancelled() {
        setState(State.STATE_FINISHED);
    }

    public boolean isReadyToLoad() {
        return state == State.STATE_IDLE || state == State.STATE_FINISHED;
    }

    public boolean isLoaded() {
        return state == State.STATE_LOADED;
    }

    public boolean isLoading() {
        return state == State.STATE_STARTING || state == State.STATE_REQUESTING;
    }

    public int getState() {
        return state;
    }
}
