/*
 * Turns ad revenue reports into Firebase Analytics events and running sums kept in preferences.
 * processRevenueJson logs the raw impression, then, when AppConfig enables tracking and revenue is
 * positive, trackRevenue clears the sums after each full 24 hours. It then adds the amount to a
 * daily total that is checked against configured thresholds, to a pending sum, and to weighted
 * per-key sums, each of which reports and resets once it reaches 0.01. logEvent separately sends
 * one revenue event and manages the once-only milestone events. init must run first so the
 * Firebase instance and the weights exist.
 */
package analytics.tracking;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.chartboost.Libraries.a.AdjustSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.config.AppConfig;
import app.messaging.AppContextHolder;
import app.tracking.PreferenceHelper;
import codec.StringDecoder;

public class AnalyticsTracker {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AnalyticsTracker sInstance;

    // коэффициент для каждого ключа
    private final Map<String, Double> coefficients = new HashMap<>();

    /**
     * Null until init; logJsonEvent, logThresholdEvents, reportRevenue and flushPerKeyRevenue
     * return early while it is null.
     */
    private FirebaseAnalytics analytics = null;

    /**
     * Last config accepted by applyConfig; while it is empty, accumulateTotalRevenue skips the
     * total and the threshold checks.
     */
    private String cachedConfig = "";
    /**
     * Set by init from the app's FLAG_DEBUGGABLE bit; it only gates the debug branches.
     */
    private boolean isDebug = false;

    // Пороги общей выручки
    private double[] thresholds = new double[5];

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    // Префикс ключей в Pref, под которыми копится выручка по каждому ключу из coefficients
    private static String keyPrefix = "";

    // ключ, по которому храним время отсчёта
    private static String startTimeKey = "";
    // ключ, по которому храним данные в Pref для отслеживания общей выручки
    private static String totalRevenueKey = "";
    // ключ, по которому храним в Pref выручку, ещё не отправленную событием
    private static String pendingRevenueKey = "";

    // Ключи разовых событий и их счётчика
    private static String highRevenueFlagKey = "";
    /**
     * Counts logRevenueEvent calls in the first seven days; it stops rising at 2.
     */
    private static String weeklyCounterKey = "";
    /**
     * Stored once the weekly event is sent, so that event is logged at most once while the
     * preference lasts.
     */
    private static String weeklyFlagKey = "";

    static {
        // Set when the class loads, before any instance exists, so the static isNewDay can read
        // startTimeKey.
        keyPrefix = StringDecoder.decode(new byte[]{}, "");

        startTimeKey = StringDecoder.decode(new byte[]{}, "");
        totalRevenueKey = StringDecoder.decode(new byte[]{}, "");
        pendingRevenueKey = StringDecoder.decode(new byte[]{}, "");

        highRevenueFlagKey = StringDecoder.decode(new byte[]{}, "");
        weeklyCounterKey = StringDecoder.decode(new byte[]{}, "");
        weeklyFlagKey = StringDecoder.decode(new byte[]{}, "");
    }

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsTracker();
        }
        return sInstance;
    }

    /**
     * Binds Firebase to the application context and fills the weights. A repeated call overwrites
     * the same map entries rather than adding to them.
     */
    public void init() {
        analytics = FirebaseAnalytics.getInstance(AppContextHolder.getAppContext());
        isDebug = 0 != (AppContextHolder.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        coefficients.put(StringDecoder.decode(new byte[]{}, ""), 0.9d);
        coefficients.put(StringDecoder.decode(new byte[]{}, ""), 0.8d);
        coefficients.put(StringDecoder.decode(new byte[]{}, ""), 0.7d);
        coefficients.put(StringDecoder.decode(new byte[]{}, ""), 0.6d);
        coefficients.put(StringDecoder.decode(new byte[]{}, ""), 0.5d);
    }

    public void logEvent(String key, double data) {
        final String defaultName = StringDecoder.decode(new byte[]{}, "");
        // A null key or one that does not match the fixed value gets the default name; either way
        // the amount goes through logRevenueEvent and its milestone checks.
        final String eventName = TextUtils.equals(key, StringDecoder.decode(new byte[]{}, ""))
                ? StringDecoder.decode(new byte[]{}, "") : defaultName;
        logRevenueEvent(eventName, data);
    }

    /**
     * Copies each top-level JSON field with a non-empty key into the bundle as a string. An object
     * with no usable fields logs nothing, and parse errors are caught and printed.
     */
    public void logEventByKey(String eventName, String dataJson) {
        try {
            JSONObject data = new JSONObject(dataJson);
            Bundle bundle = new Bundle();
            Iterator<String> iterator = data.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // если ключ не пустой
                if (!TextUtils.isEmpty(key)) {
                    bundle.putString(key, data.has(key) ? data.getString(key) : "");
                }
            }

            if (!bundle.isEmpty()) {
                analytics.logEvent(eventName, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while tracking is disabled. An empty config, or one equal to a fixed value, is
     * dropped and leaves the previous config and thresholds in place.
     */
    public void applyConfig(String config) {
        if (!isEnabled()) {
            return;
        }

        if (isDebug) {
            StringDecoder.decode(new byte[]{}, "");
        }

        if (!TextUtils.isEmpty(config)) {
            if (!TextUtils.equals(config, StringDecoder.decode(new byte[]{}, ""))) {
                // запоминаем пришедшую конфигурацию
                cachedConfig = config;
                // Парсим пороги из неё
                parseConfig(config);
            }
        }
    }

    private String getEventName(String key) {
        // Event names are AppConfig's key value, a fixed middle part, then the given suffix.
        return AppConfig.getKeyValue() + StringDecoder.decode(new byte[]{}, "") + key;
    }

    private String getPrefKey(String key) {
        // Each weighted sum is stored under keyPrefix plus its coefficient key.
        return keyPrefix + key;
    }

    // Логируем JSON-событие и, если в нём есть положительная выручка, учитываем её
    public void processRevenueJson(String json) {
        // The raw impression is logged even when tracking is disabled; only the revenue accounting
        // is gated.
        logJsonEvent(json);
        if (!isEnabled()) {
            return;
        }

        try {
            // A missing or non-numeric revenue field throws and is caught, so nothing is tracked;
            // zero and negative amounts are also ignored.
            double revenue = new JSONObject(json).getDouble(StringDecoder.decode(new byte[]{}, ""));
            if (revenue > 0.0) {
                trackRevenue(revenue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logJsonEvent(String json) {
        try {
            if (null == analytics) {
                return;
            }

            // optString and optDouble give an empty string or NaN for missing fields instead of
            // throwing, so only malformed JSON stops this event.
            JSONObject object = new JSONObject(json);
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(new byte[]{}, ""), object.optString(StringDecoder.decode(new byte[]{}, "")));
            params.putString(StringDecoder.decode(new byte[]{}, ""), object.optString(StringDecoder.decode(new byte[]{}, "")));
            params.putString(StringDecoder.decode(new byte[]{}, ""), object.optString(StringDecoder.decode(new byte[]{}, "")));
            params.putString(StringDecoder.decode(new byte[]{}, ""), object.optString(StringDecoder.decode(new byte[]{}, "")));
            params.putDouble(StringDecoder.decode(new byte[]{}, ""), object.optDouble(StringDecoder.decode(new byte[]{}, "")));
            params.putString(StringDecoder.decode(new byte[]{}, ""), object.optString(StringDecoder.decode(new byte[]{}, "")));
            analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Пушим в Firebase само событие
    private void logRevenueEvent(String name, double revenue) {
        // A failed send, including a null analytics before init, is caught so that the milestone
        // checks below still run.
        try {
            Bundle params = new Bundle();
            params.putDouble(StringDecoder.decode(new byte[]{}, ""), revenue);
            params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            analytics.logEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // проверяем, не отправлялось ли уже событие для выручки от 9
        if (revenue >= 9 &&
                !PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), highRevenueFlagKey, false)) {
            // если ещё не отправлялось, то пушим его
            try {
                // Fires for the first amount of 9 or more. The flag below is stored even if this
                // send threw, so the event is never retried.
                Bundle bundle = new Bundle();
                bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), revenue);
                bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // запоминаем, что событие отправлено
            PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), highRevenueFlagKey, true);
        }

        // проверяем, что с момента отсчёта прошло не больше 7 дней
        if (hoursSinceStart() >= 0 && hoursSinceStart() <= 7 * 24) {

            // счётчик вызовов за этот период
            final int counter = PreferenceHelper.getInt(AppContextHolder.getAppContext(), weeklyCounterKey, 0);
            // Inside the first 168 hours, the first two calls only raise the counter to 1 and then
            // 2. The third and later calls find 2 and send the event once, guarded by
            // weeklyFlagKey. After the window, nothing changes.
            if (counter >= 2) {
                // если событие ещё не отправлялось, то пушим его
                if (!PreferenceHelper.getBoolean(AppContextHolder.getAppContext(), weeklyFlagKey, false)) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), revenue);
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // запоминаем, что событие отправлено
                    PreferenceHelper.putBoolean(AppContextHolder.getAppContext(), weeklyFlagKey, true);
                }
            } else {
                // The counter is raised only while it is below 2, so it never passes 2.
                PreferenceHelper.putInt(AppContextHolder.getAppContext(), weeklyCounterKey, counter + 1);
            }
        }
    }

    /**
     * The daily reset must run before accumulating, so that the first amount of a new day lands in
     * zeroed sums.
     */
    private void trackRevenue(double revenue) {

        if (!isEnabled())
            return;

        if (isDebug) {
            StringDecoder.decode(new byte[]{}, "");
        }

        // Проверяем, прошёл ли день с момента отсчёта
        if (isNewDay()) {
            StringDecoder.decode(new byte[]{}, "");
            // если день наступил, то обнуляем оба значения
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), totalRevenueKey, 0.0f);
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), pendingRevenueKey, 0.0f);

            // Обнуляем все остальные ключи
            for (String key : coefficients.keySet()) {
                // Clears every weighted sum, so a pending remainder below 0.01 from the previous
                // day is dropped.
                PreferenceHelper.putFloat(AppContextHolder.getAppContext(), getPrefKey(key), 0.0f);
            }
        }

        // вносим полученную сумму в общую выручку
        accumulateTotalRevenue(revenue);

        // Копим полученную сумму и, если накопилось от 0.01, генерим событие
        accumulateRevenue(revenue);

        // Runs even with no config, since only the daily total depends on cachedConfig.
        flushPerKeyRevenue(revenue);
    }

    /**
     * Reads five numbers into thresholds in index order. getDouble throws on any missing or
     * non-numeric field, and every read happens before any assignment, so a bad config leaves all
     * thresholds unchanged.
     */
    private void parseConfig(String configString) {
        if (!isEnabled())
            return;

        try {
            JSONObject configMap = new JSONObject(configString);

            final double threshold4 = configMap.getDouble(StringDecoder.decode(new byte[]{}, ""));
            final double threshold3 = configMap.getDouble(StringDecoder.decode(new byte[]{}, ""));
            final double threshold2 = configMap.getDouble(StringDecoder.decode(new byte[]{}, ""));
            final double threshold1 = configMap.getDouble(StringDecoder.decode(new byte[]{}, ""));
            final double threshold0 = configMap.getDouble(StringDecoder.decode(new byte[]{}, ""));

            // Заполняем те поля, что вытащили
            thresholds[0] = threshold0;
            thresholds[1] = threshold1;
            thresholds[2] = threshold2;
            thresholds[3] = threshold3;
            thresholds[4] = threshold4;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sum is kept as a float, so the new total is rounded to float before it is saved and
     * compared. The value compared therefore matches what is read back on the next call.
     */
    private void accumulateTotalRevenue(double revenue) {
        // Сравниваем выручку за всё время с порогами и, если порог пересечён, генерируем событие

        if (TextUtils.isEmpty(cachedConfig)) {
            return;
        }
        // берём значение из Pref
        double lastValue = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), totalRevenueKey, 0.0f);
        // прибавляем полученное новое
        double newValue = (float) (lastValue + revenue);
        // кладём в shared
        PreferenceHelper.putFloat(AppContextHolder.getAppContext(), totalRevenueKey, (float) newValue);

        logThresholdEvents(lastValue, newValue);
    }

    /**
     * Logs one event for each threshold crossed in this step, meaning lastValue was below it and
     * newValue is at or above it. Example: thresholds {1, 2, 5, 10, 20} and a total moving from
     * 1.5 to 6 fire for indexes 1 and 2 only. The total is reset each day, so a threshold can fire
     * again.
     */
    private void logThresholdEvents(double lastValue, double newValue) {
        if (null == analytics) {
            return;
        }
        for (int i = 0; i < thresholds.length; i++) {
            final double currValue = thresholds[i];

            // проверяем, что прежнее значение было ниже порога
            if (lastValue < currValue) {
                // теперь нужно посмотреть, достигли порога или нет
                if (newValue >= currValue) {
                    // достигли -- пушим событие

                    Bundle bundle = new Bundle();
                    bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), thresholds[i]);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                    String firebaseEventName = "";
                    // Indexes 0 to 3 get their own names; with five thresholds, the default case
                    // serves only index 4.
                    switch (i) {
                        case 0: {
                            firebaseEventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        }
                        case 1: {
                            firebaseEventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        }
                        case 2: {
                            firebaseEventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        }
                        case 3: {
                            firebaseEventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                        }
                        default:
                            firebaseEventName = StringDecoder.decode(new byte[]{}, "");
                            break;
                    }

                    analytics.logEvent(getEventName(firebaseEventName), bundle);

                    if (isDebug) {
                        StringDecoder.decode(new byte[]{}, "");
                    }
                }
            }
        }
    }

    /**
     * Adds amounts until the sum reaches 0.01, then reports the whole sum and clears it. Example:
     * 0.004 is stored, then a further 0.007 reports 0.011 and stores 0.
     */
    private void accumulateRevenue(double revenue) {
        // получаем текущее значение
        double lastValue = PreferenceHelper.getFloat(AppContextHolder.getAppContext(), pendingRevenueKey, 0.0f);
        // добавляем новое
        float nextValue = (float) (lastValue + revenue);
        if (isDebug) {
            StringDecoder.decode(new byte[]{}, "");
        }

        // если достигли 0.01, то генерим событие и сбрасываем значение
        if (nextValue >= 0.01f) {
            reportRevenue(nextValue);
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), pendingRevenueKey, 0.0f);
        } else {
            // если не достигли, то сохраняем новое значение в Shared
            PreferenceHelper.putFloat(AppContextHolder.getAppContext(), pendingRevenueKey, nextValue);
        }
    }

    /**
     * Returns before both sends when Firebase is not set up, so AdjustSdk.trackRevenueEvent is
     * skipped too.
     */
    private void reportRevenue(double revenue) {
        if (null == analytics) {
            return;
        }

        Bundle params = new Bundle();
        params.putDouble(StringDecoder.decode(new byte[]{}, ""), revenue);
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        analytics.logEvent(getEventName(StringDecoder.decode(new byte[]{}, "")), params);

        if (isDebug) {
            StringDecoder.decode(new byte[]{}, "");
        }

        // Пушим событие в Adjust SDK
        AdjustSdk.trackRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenue, StringDecoder.decode(new byte[]{}, ""));
    }

    // Копим выручку по каждому ключу с его коэффициентом и при накоплении от 0.01 генерим событие
    private void flushPerKeyRevenue(double revenue) {
        if (null == analytics) {
            return;
        }

        for (Map.Entry<String, Double> entry : coefficients.entrySet()) {
            try {
                String key = entry.getKey();
                double coefficient = entry.getValue().doubleValue();
                String prefKey = getPrefKey(key);
                float nextValue = (float) (PreferenceHelper.getFloat(AppContextHolder.getAppContext(), prefKey, 0.0f) + coefficient * revenue);
                if (isDebug) {
                    StringDecoder.decode(new byte[]{}, "");
                }

                if (nextValue >= 0.01f) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), nextValue);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    // The key is appended to a fixed part, which getEventName then prefixes.
                    analytics.logEvent(getEventName(StringDecoder.decode(new byte[]{}, "") + key), bundle);
                    if (isDebug) {
                        StringDecoder.decode(new byte[]{}, "");
                    }
                    PreferenceHelper.putFloat(AppContextHolder.getAppContext(), prefKey, 0.0f);
                } else {
                    PreferenceHelper.putFloat(AppContextHolder.getAppContext(), prefKey, nextValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subtracts whole-hour counts since the epoch, so the result is rounded down to hours. On the
     * first call no start is stored, so it saves the current time but returns hours counted from
     * 0, a value far above 168.
     */
    private int hoursSinceStart() {
        // получаем сохранённое время отсчёта в мс
        final long startTime = PreferenceHelper.getLong(AppContextHolder.getAppContext(), startTimeKey, 0);
        // Получаем текущее время для сравнения
        final long currTime = System.currentTimeMillis();
        final int hours = (int) (currTime / (60 * 60 * 1000));
        final int startHours = (int) (startTime / (60 * 60 * 1000));

        // если время отсчёта ещё не сохранено, то сохраняем текущее
        if (startTime == 0) {
            StringDecoder.decode(new byte[]{}, "");
            PreferenceHelper.putLong(AppContextHolder.getAppContext(), startTimeKey, currTime);
        }
        return hours - startHours;
    }

    /**
     * Проверка наступил ли новый день
     * Для этого берем сохранённое время отсчёта
     * и проверяем, прошло ли с него 24 часа
     *
     * @return true если с времени отсчёта прошло не меньше 24 часов
     */
    private static boolean isNewDay() {
        // берём сохранённое значение
        final long startTime = PreferenceHelper.getLong(AppContextHolder.getAppContext(), startTimeKey, 0);
        // Получаем текущее время для сравнения
        final long curTime = System.currentTimeMillis();

        // Получаем необходимые значения
        final int startDay = (int) (startTime / (60 * 60 * 1000)); // в часах
        final int curDay = (int) (curTime / (60 * 60 * 1000)); // в часах

        // сравниваем текущее число с хранимым
        final int delta = curDay - startDay;
        // The start moves forward by whole days only and keeps its hour offset. Example: start
        // hour 100 and current hour 150 give delta 50 and a 48-hour step, so the new start is hour
        // 148. With no stored start, the start is set to now.
        if (delta >= 24) {
            // если время отсчёта не было сохранено, то ставим текущее,
            // иначе сдвигаем его на целое число прошедших суток
            final long step = delta / 24 * 24 * 60 * 60 * 1000L;
            final long newStartTime = (0 == startTime) ? curTime : startTime + step;
            // сохраняем новое время отсчёта
            PreferenceHelper.putLong(AppContextHolder.getAppContext(), startTimeKey, newStartTime);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checked at each entry point rather than cached in a field.
     */
    private boolean isEnabled() {
        return AppConfig.isEnabled();
    }
}
