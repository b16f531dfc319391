/*
 * Singleton registry of ad slots keyed by slot id. loadConfig parses a JSON campaign list and
 * creates or updates each slot's AdSlotConfig and FrequencyCap. The show, hide and pause methods
 * look slots up by id; showSlotAt also checks the frequency cap and may add an AdContainer. The
 * report methods send slot events to EventLog and, when a LogSink is set, a JSON report built from
 * the slot config.
 */
package ads.cap;

import android.app.Activity;
import android.text.TextUtils;

import codec.StringDecoder;
import com.sdk.chartboost.Libraries.events.EventLog;
import app.messaging.AppContextHolder;
import app.util2.DeviceUtils;
import app.log.LogSink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSlotManager {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final AdSlotManager instance = new AdSlotManager();
    /**
     * May be null; every report method checks it, so nothing is logged to a sink until setListener
     * is called.
     */
    private LogSink logSink;
    /**
     * Entries are added only by loadConfig and never removed here, so a later config updates
     * existing slots in place.
     */
    private Map<String, AdSlot> slots = new HashMap();
    /**
     * Filled by ensureContainer and emptied by removeContainer, in both cases only for slots whose
     * mode equals one fixed value.
     */
    private Map<String, AdContainer> containers = new HashMap();

    /**
     * putOpt skips any pair whose value is null, so a config with a null mode simply leaves that
     * entry out. A null config or a JSON failure returns a fixed string.
     */
    private String buildReport(AdSlotConfig config, String eventType) {
        if (config != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.putOpt(StringDecoder.decode(new byte[0], ""), config.slotId);
                obj.putOpt(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
                obj.putOpt(StringDecoder.decode(new byte[0], ""), config.mode);
                obj.putOpt(StringDecoder.decode(new byte[0], ""), eventType);
                return obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[0], "");
    }

    private void logEvent(String eventName, String eventType, String slotId, String campaignId, String impressionId, double value, String placement, String app, String country, String metadata) {
        EventLog.trackEvent(eventName, eventType, slotId, campaignId, impressionId, value, placement, app, country, metadata);
    }

    // Parses the slot list from the JSON and (re)initialises each slot's config and frequency cap.
    public void loadConfig(String data) {
        if (DeviceUtils.isDebuggable(AppContextHolder.getAppContext())) {
            StringDecoder.decode(new byte[0], "");
        }
        try {
            // A data string that is not a JSON object throws JSONException, caught at the end, so
            // no slot changes. A missing nested object or campaign array also changes nothing.
            JSONObject root = new JSONObject(data).optJSONObject(StringDecoder.decode(new byte[0], ""));
            if (root != null) {
                JSONArray campaigns = root.optJSONArray(StringDecoder.decode(new byte[0], ""));
                if (campaigns != null) {
                    for (int i = 0; i < campaigns.length(); i++) {
                        JSONObject campaign = campaigns.optJSONObject(i);
                        if (campaign != null) {
                            String slotId = campaign.optString(StringDecoder.decode(new byte[0], ""));
                            // Campaigns with a missing or empty id are skipped.
                            if (!TextUtils.isEmpty(slotId)) {
                                // An existing slot is reused, so its FrequencyCap keeps its state
                                // across reloads; a new slot is registered before its fields are
                                // filled.
                                AdSlot slot = findSlot(slotId);
                                if (slot == null) {
                                    slot = new AdSlot();
                                    this.slots.put(slotId, slot);
                                }
                                String target = campaign.optString(StringDecoder.decode(new byte[0], ""), "");
                                String extra = campaign.optString(StringDecoder.decode(new byte[0], ""), "");
                                String mode = campaign.optString(StringDecoder.decode(new byte[0], ""));
                                String source = campaign.optString(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
                                String url = campaign.optString(StringDecoder.decode(new byte[0], ""), "");
                                // For one particular source value and a non-empty url only, a
                                // fixed token in the url is replaced with EventLog's stored value.
                                if (TextUtils.equals(source, StringDecoder.decode(new byte[0], "")) && !TextUtils.isEmpty(url)) {
                                    url = url.replace(StringDecoder.decode(new byte[0], ""), EventLog.getStoredValue());
                                }
                                String fallbackUrl = campaign.optString(StringDecoder.decode(new byte[0], ""), "");
                                // Missing numeric fields become -1.
                                long expireTime = campaign.optLong(StringDecoder.decode(new byte[0], ""), -1);
                                long delay = campaign.optLong(StringDecoder.decode(new byte[0], ""), -1);
                                int priority = campaign.optInt(StringDecoder.decode(new byte[0], ""), -1);
                                // The config object is created once and then overwritten field by
                                // field, so code holding slot.config sees the new values.
                                if (slot.config == null) {
                                    slot.config = new AdSlotConfig();
                                }
                                AdSlotConfig config = slot.config;
                                config.slotId = slotId;
                                config.target = target;
                                config.extra = extra;
                                config.mode = mode;
                                config.source = source;
                                config.url = url;
                                config.fallbackUrl = fallbackUrl;
                                config.expireTime = expireTime;
                                config.delay = delay;
                                config.priority = priority;
                                if (slot.frequencyCap == null) {
                                    slot.frequencyCap = new FrequencyCap(AppContextHolder.getAppContext(), slotId);
                                }
                                // A reset requested by AppContextHolder clears the cap before the
                                // new limits are applied.
                                if (AppContextHolder.shouldReset()) {
                                    slot.frequencyCap.reset();
                                }
                                // priority becomes the cap's maximum count and delay its window in
                                // seconds. For example, priority 3 and delay 3600 give
                                // setMaxCount(3) and setWindowSeconds(3600); missing values pass
                                // -1. The long delay is cast to int.
                                slot.frequencyCap.setMaxCount(slot.config.priority);
                                slot.frequencyCap.setWindowSeconds((int) slot.config.delay);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unknown id; every caller checks for null before using the result.
     */
    private AdSlot findSlot(String slotId) {
        if (this.slots.containsKey(slotId)) {
            return this.slots.get(slotId);
        }
        return null;
    }

    /**
     * A container is added only for a slot with the fixed mode and only if none exists for that
     * id, so repeated shows keep the first container.
     */
    private void ensureContainer(Activity activity, String slotId) {
        AdSlot slot = findSlot(slotId);
        if (slot != null && TextUtils.equals(slot.config.mode, StringDecoder.decode(new byte[0], "")) && !this.containers.containsKey(slot.config.slotId)) {
            this.containers.put(slot.config.slotId, new AdContainer(activity, slot.config));
        }
    }

    private void removeContainer(String slotId) {
        AdSlot slot = findSlot(slotId);
        if (slot != null && TextUtils.equals(slot.config.mode, StringDecoder.decode(new byte[0], ""))) {
            this.containers.remove(slot.config.slotId);
        }
    }

    /**
     * Nothing happens for an unknown slot, a slot without a FrequencyCap, or one whose cap forbids
     * showing; the container is added only after the slot is shown.
     */
    public void showSlotAt(Activity activity, String id, int width, int height, int x, int y) {
        AdSlot slot = findSlot(id);
        if (slot != null && slot.frequencyCap != null && slot.frequencyCap.isAllowed()) {
            slot.show(activity, width, height, x, y);
            ensureContainer(activity, id);
        }
    }

    /**
     * Calls showView without consulting the frequency cap.
     */
    public void showSlot(String id) {
        AdSlot slot = findSlot(id);
        if (slot != null) {
            slot.showView();
        }
    }

    /**
     * Removes the views and the container, but the slot stays registered, so a later showSlotAt
     * can show it again.
     */
    public void hideSlot(String id) {
        AdSlot slot = findSlot(id);
        if (slot != null) {
            slot.removeViews();
            removeContainer(id);
        }
    }

    /**
     * Hides the view only and leaves the container map untouched, unlike hideSlot.
     */
    public void pauseSlot(String id) {
        AdSlot slot = findSlot(id);
        if (slot != null) {
            slot.hideView();
        }
    }

    /**
     * Sends EventLog an event with the slot id as both slot and metadata and a value of 0, then
     * logs the JSON report at info level if a sink is set.
     */
    public void reportLoad(AdSlot slot) {
        if (slot != null && slot.config != null) {
            logEvent(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""), slot.config.slotId, StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""), 0.0d, "", "", StringDecoder.decode(new byte[0], ""), slot.config.slotId);
            if (this.logSink != null) {
                this.logSink.info(buildReport(slot.config, StringDecoder.decode(new byte[0], "")));
            }
        }
    }

    /**
     * Shown events go to the LogSink only, at warn level.
     */
    public void reportShown(AdSlot slot) {
        if (this.logSink != null && slot != null && slot.config != null) {
            this.logSink.warn(buildReport(slot.config, StringDecoder.decode(new byte[0], "")));
        }
    }

    /**
     * Same pattern as reportLoad, but the sink gets the report at error level.
     */
    public void reportClosed(AdSlot slot) {
        if (slot != null && slot.config != null) {
            logEvent(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""), slot.config.slotId, StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""), 0.0d, "", "", StringDecoder.decode(new byte[0], ""), slot.config.slotId);
            if (this.logSink != null) {
                this.logSink.error(buildReport(slot.config, StringDecoder.decode(new byte[0], "")));
            }
        }
    }

    /**
     * Sink only, at debug level.
     */
    public void reportPaused(AdSlot slot) {
        if (this.logSink != null && slot != null && slot.config != null) {
            this.logSink.debug(buildReport(slot.config, StringDecoder.decode(new byte[0], "")));
        }
    }

    public static AdSlotManager getInstance() {
        return instance;
    }

    private AdSlotManager() {
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect what ensureContainer and
     * removeContainer see.
     */
    public Map<String, AdContainer> getContainers() {
        return this.containers;
    }

    public void setListener(LogSink logSink) {
        this.logSink = logSink;
    }
}
