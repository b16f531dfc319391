package ads4;

import android.content.Context;

/**
 * Base for networked ad units on CappedAd. Subclasses supply readiness, loading and reloading, and
 * isLoaded and isCached both answer with isReady.
 */
public abstract class AdUnit extends CappedAd {
    /**
     * Position and level stay at -1 until the setters assign them.
     */
    protected int x = -1;
    protected int y = -1;
    protected int level = -1;

    public AdUnit(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    String getKey() {
        return keyPrefix + adUnitId;
    }

    public abstract String getNetwork();

    public abstract boolean isReady();

    /** 加載廣告 */
    public abstract void prepare();

    /** 重新加載 */
    public abstract void reload();

    public boolean isLoaded() {
        return isReady();
    }

    public boolean isCached() {
        return isReady();
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
