/*
 * Base for ads whose showing is limited by a per-day count and a total count. The total count is
 * stored in preferences under a key built from a static prefix and the placement uid. It is loaded
 * in the constructor and written on each recordShow or resetDayCount, while the day count lives
 * only in memory. canShow combines the subclass's isLoaded with isCapped, and isNearCap warns one
 * show before a limit is hit. reportImpression and reportLayout store the current time under a
 * click key made from clickPrefix and the ad unit key.
 */
package ads5;

import android.app.Activity;
import android.content.Context;

import app.messaging.AppContextHolder;
import app.tracking.PreferenceHelper;
import com.sdk.chartboost.Libraries.events.EventLog;
import codec.StringDecoder;

public abstract class FrequencyAd {
    private static String keyPrefix;
    /**
     * A limit of -1, or any value up to 0, means no limit, because both checks require a positive
     * limit.
     */
    private int maxShowCount = -1;
    private int maxDayCount = -1;
    private int showCount = 0;
    private int dayShowCount = 0;
    private long lastShowTime = 0;
    private String adUnitKey = "";
    private boolean clicked = false;
    public static String clickPrefix;
    private static final String PREFIX_CONST;
    private Context context;
    private String placement;
    static {
        PREFIX_CONST = StringDecoder.decode(new byte[]{}, "");
        keyPrefix = StringDecoder.decode(new byte[]{}, "");
        clickPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    public FrequencyAd(Context context, String uid) {
        this.context = context;
        placement = uid;
        // Only the total count survives restarts; dayShowCount starts at 0 in every new instance.
        showCount = PreferenceHelper.getInt(context, getPrefKey(), 0);
    }

    public void resetDayCount(){
        dayShowCount = 0;
        showCount = 0;
        save();
    }

    public void resetDay() {
        dayShowCount = 0;
    }

    public void recordShow() {
        ++this.dayShowCount;
        ++this.showCount;
        this.lastShowTime = System.currentTimeMillis();
        // When a click was flagged, this show clears the day count after incrementing it, so it
        // does not count toward the daily limit; the total count keeps it.
        if (this.clicked) {
            resetDay();
            clicked = false;
        }
        save();
    }

    // 再展示一次就会达到上限时返回 true
    public boolean isNearCap() {
        // Example: with maxDayCount 3 and dayShowCount 2, the check is 2 >= 2, so the result is
        // true because one more show reaches the cap.
        boolean dayCapped = maxDayCount > 0 && dayShowCount >= maxDayCount - 1;
        boolean totalCapped = maxShowCount > 0 && showCount >= maxShowCount - 1;
        boolean result =  dayCapped || totalCapped;
        StringDecoder.decode(new byte[]{}, "");
        return result;
    }

    public boolean isCapped() {
        // Example: with maxShowCount 5 and showCount 5, the ad is capped; limits of 0 or -1 never
        // cap.
        boolean totalCapped = maxShowCount > 0 && showCount >= maxShowCount;
        boolean dayCapped = maxDayCount > 0 && dayShowCount >= maxDayCount;
        boolean result = totalCapped || dayCapped;
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return result;
    }

    private void save() {
        // Only showCount is stored; lastShowTime and dayShowCount are lost with the instance.
        PreferenceHelper.putInt(context, getPrefKey(), showCount);
    }

    /**
     * The key depends only on the placement uid, so instances with the same uid read and overwrite
     * one stored count.
     */
    private String getPrefKey() {
        return keyPrefix + placement;
    }

    public String getClickKey() {
        return clickPrefix + adUnitKey;
    }

    public void setAdUnitKey(String adUnitKey) {
        this.adUnitKey = adUnitKey;
    }

    public String getAdUnitKey() {
        return adUnitKey;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public void setDayLimit(int maxDayCount) {
        this.maxDayCount = maxDayCount;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public abstract boolean isReady();

    public abstract boolean isLoaded();

    public abstract Activity getActivity();

    public boolean canShow() {
        return isLoaded() && !isCapped();
    }

    public int getShowCount() {
        return showCount;
    }

    public void reportImpression() {
        // The current time is stored under the click key using the application-wide context, not
        // this instance's context.
        PreferenceHelper.putLong(AppContextHolder.getAppContext(), getClickKey(), System.currentTimeMillis());
    }

    public void reportLayout(Activity activity, int x, int y, int width, int height) {
        // The position and size arguments are not used; only the timestamp is written, exactly as
        // in reportImpression.
        PreferenceHelper.putLong(AppContextHolder.getAppContext(), getClickKey(), System.currentTimeMillis());
    }

    /**
     * All ten values are passed unchanged, in the same order, to EventLog.trackEvent.
     */
    protected void logEvent(final String param1, final String param2, final String param3, final String param4, final String param5, final double param6, final String param7, final String param8, final String param9, final String param10) {
        EventLog.trackEvent(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
    }
}
