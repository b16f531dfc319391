/*
 * Adds a third, persisted cap on top of the inherited session and total caps. storedCount is
 * loaded from preferences under getStorageKey() in the constructor. After the inherited onShown
 * runs, it is incremented and written back under that same key, which is separate from the key
 * used for the total count. isLimitReached and isNearLimit fold this stored check in with the
 * session and total checks, and isAvailable combines the limit result with the subclass's isReady.
 * shownCount, maxDisplays and subKey are only stored and returned here.
 */
package ads4;

import android.app.Activity;
import android.content.Context;
import app.messaging.AppContextHolder;
import app.tracking.PreferenceHelper;
import codec.StringDecoder;

/**
 * 依儲存的累計播放次數限制播放的廣告
 */
public abstract class DailyCappedAd extends AdItem {
    public boolean isCapReached() {
        // Unlike the inherited caps, only -1 turns this one off: a limit of 0 is reached at once,
        // and limit 3 with storedCount 3 is reached.
        return (storedCount >= limit && limit != -1);
    }

    private int shownCount = 0;
    private int maxDisplays = 1;   // 最大播放次數
    private String subKey = null;  // 子key
    private int storedCount = 0;
    private int limit = -1;

    /**
     * Static, so it is set when the class loads, before the superclass constructor calls getKey().
     */
    private static String prefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * 取得播放時調用的key
     */
    @Override
    String getKey() {
        return prefix + adUnitId;
    }

    /** 取得用於儲存的key */
    public String getStorageKey() {
        return StringDecoder.decode(new byte[]{}, "") + adUnitId;
    }

    public DailyCappedAd(Context context, String unitID) {
        super(context, unitID);
        setTag(StringDecoder.decode(new byte[]{}, ""));
        // Read after super(...) so that adUnitId is already set; this value is kept apart from the
        // total count the superclass loads.
        storedCount = PreferenceHelper.getInt(context, getStorageKey(), 0);
    }

    @Override
    public abstract boolean isReady();

    @Override
    public boolean isAvailable() {
        // An ad that is ready but capped by any of the three checks reports as unavailable.
        return isReady() && !isLimitReached();
    }

    /**  設置次數上限 */
    public void setLimit(int maxCount) {
        this.limit = maxCount;
    }

    /** 取得上限設置 */
    public int getLimit() {
        return limit;
    }

    /** 顯示廣告 */
    @Override
    public abstract void show(Activity activity, String desc);

    @Override
    protected void onShown() {
        super.onShown();
        ++storedCount;
        // Written on every show, using the application context rather than the context passed to
        // the constructor.
        PreferenceHelper.putInt(AppContextHolder.getAppContext(), getStorageKey(), storedCount);
    }

    /** 設置子key */
    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    /** 設置已經顯示的次數 */
    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    /** 取得已經顯示的次數 */
    public int getShownCount() {
        return shownCount;
    }

    /* 取得子key */
    public String getSubKey() {
        return subKey;
    }

    /**
     * 設置播放次數上限
     */
    public void setMaxDisplays(int maxDisplays) {
        this.maxDisplays = maxDisplays;
    }

    /** 檢查廣告是否達上限 */
    @Override
    public boolean isLimitReached() {
        boolean isSessionLimit = (maxPerSession > 0 && sessionCount >= maxPerSession);
        boolean isTotalLimit = (maxTotal > 0 && totalCount >= maxTotal);
        // Follows the same rule as isCapReached, so setLimit(2) after two stored shows makes every
        // later check true.
        boolean isStoredLimit = (storedCount >= limit && limit != -1);
        boolean reached = isSessionLimit || isTotalLimit || isStoredLimit;
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        getTag();
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return reached;
    }

    public int getMaxDisplays() {
        return maxDisplays;
    }

    /** 檢查廣告是否接近上限 */
    @Override
    public boolean isNearLimit() {
        boolean isSessionNear = (maxPerSession > 0 && sessionCount >= maxPerSession - 1);
        boolean isTotalNear = (maxTotal > 0 && totalCount >= maxTotal - 1);
        // For example, limit 3 with storedCount 2 counts as near, and limit 1 is near even before
        // any show.
        boolean isStoredNear = (storedCount >= limit - 1 && limit != -1);
        boolean near = (isSessionNear || isTotalNear || isStoredNear);
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return near;
    }
}
