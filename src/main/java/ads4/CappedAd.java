/*
 * Tracks how many times an ad has been shown, in the current session and in total, and answers
 * whether the configured caps are hit. The total count is read from preferences under getKey()
 * when the object is built, and it is written back after each show or reset. The session count
 * lives only in memory and starts at zero for each instance. Subclasses supply the key and call
 * onShown after a display, and the limit checks compare both counts against maxPerSession and
 * maxTotal.
 */
package ads4;

import android.content.Context;
import app.tracking.PreferenceHelper;
import codec.StringDecoder;

public abstract class CappedAd {
    // 取得儲存用的key
    abstract String getKey();

    // 取得類型的Tag
    public String getTag() {
        return tag;
    }

    protected final String keyPrefix;
    private Context context;
    protected String adUnitId;
    protected int maxTotal = -1;       // 最大播放總次數 <=0:無限制
    protected int maxPerSession = -1;  // 最大播放次數 <=0:無限制
    protected int sessionCount = 0;    // 當次累計播放次數
    protected int totalCount = 0;      // 總累計播放次數

    private String label = "";  // 廣告的描述
    private String extra = "";  // 廣告的附加資料
    private String tag = "";    // 類型的Tag
    private boolean pendingReset = false;

    public CappedAd(Context context, final String adUnitId) {
        this.keyPrefix = StringDecoder.decode(new byte[]{}, "");
        this.context = context;
        this.adUnitId = adUnitId;
        // Runs after adUnitId is assigned because getKey() may build the key from it.
        totalCount = PreferenceHelper.getInt(context, getKey(), 0);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    /** 累計總次數是否達上限 */
    public boolean isTotalLimitReached() {
        // A cap of zero or below turns this check off; with maxTotal 10 it becomes true once
        // totalCount reaches 10.
        return (maxTotal > 0 && totalCount >= maxTotal);
    }

    /* 當次或總次數是否達上限 */
    public boolean isLimitReached() {
        // For example, maxPerSession 3 with sessionCount 3 makes this true, while a cap of -1 or 0
        // never does.
        boolean isSessionLimit = (maxPerSession > 0 && sessionCount >= maxPerSession);
        boolean isTotalLimit = (maxTotal > 0 && totalCount >= maxTotal);
        boolean reached = isSessionLimit || isTotalLimit;
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return reached;
    }

    public boolean isNearLimit() {
        // Near means one show short of a cap: maxTotal 5 with totalCount 4 is near, and a cap of 1
        // is near even before any show.
        boolean isSessionNear = (maxPerSession > 0 && sessionCount >= maxPerSession - 1);
        boolean isTotalNear = (maxTotal > 0 && totalCount >= maxTotal - 1);
        boolean near = (isSessionNear || isTotalNear);
        StringDecoder.decode(new byte[]{}, "");
        return near;
    }

    /* 取得描述label */
    public String getLabel() {
        return label;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    // 累計播放次數
    protected void onShown() {
        sessionCount += 1;
        totalCount += 1;
        // The reset runs after the increment, so the show that triggers it leaves sessionCount at
        // 0 rather than 1.
        if (pendingReset) {
            resetSession();
            pendingReset = false;
        }
        save();
    }

    // 重置當次播放次數
    public void resetSession() {
        sessionCount = 0;
    }

    // 重置本Session & 總次數
    public void reset() {
        sessionCount = 0;
        totalCount = 0;
        save();
    }

    private void save() {
        // Only the total is persisted, so sessionCount is lost when the object goes away.
        PreferenceHelper.putInt(context, getKey(), totalCount);
    }

    /* 設置該Session可播放次數 */
    public void setMaxPerSession(int maxPerSession) {
        this.maxPerSession = maxPerSession;
    }

    /* 設置總共可播放次數 */
    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    /**
     * 設置下次播放後是否重設當次播放次數
     */
    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    /** 設置廣告的描述 */
    public void setLabel(final String label) {
        this.label = label;
    }

}
