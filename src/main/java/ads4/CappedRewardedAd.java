/*
 * Rewarded ad on CappedAd whose key is built from a shared prefix plus the unit id. It is
 * available when loaded and not over its limit. preload asks subclasses to refresh only when
 * nothing is loaded yet.
 */
package ads4;

import android.app.Activity;
import android.content.Context;
import codec.StringDecoder;

public abstract class CappedRewardedAd extends CappedAd {

    private RewardListener listener;
    /**
     * Static, so every instance and subclass shares the same key prefix.
     */
    private static String prefix = StringDecoder.decode(new byte[]{}, "");

    public CappedRewardedAd(Context context, String adUnitId) {
        super(context, adUnitId);
        // Every instance gets the same fixed tag when constructed.
        setTag(StringDecoder.decode(new byte[]{}, ""));
    }

    // 取得本類型AdUnit的key
    @Override
    String getKey() {
        return prefix + adUnitId;
    }

    /** 顯示廣告 */
    public abstract void show(Activity activity, String desc);

    /** 設置監聽器 */
    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /** 取得監聽器 */
    public RewardListener getListener() {
        return listener;
    }

    // 可顯示：已加載且未達限制
    public boolean isAvailable() {
        // Both conditions must hold; a loaded ad that has reached its limit is not available.
        return isLoaded() && !isLimitReached();
    }

    /** 廣告是否已可展示 */
    public abstract boolean isLoaded();

    /** 加載廣告 */
    public abstract void refresh();

    /** 未加載時再加載 */
    public void preload() {
        // Skips the reload when an ad is already loaded.
        if (!isLoaded()) {
            refresh();
        }
    }

}
