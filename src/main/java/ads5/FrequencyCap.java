/*
 * Gates showing by a minimum interval since the last show and by a total show count. The count is
 * stored in preferences under a prefix plus uid key. It is loaded in the constructor and written
 * on recordShow and reset. lastShownTime is kept only in memory, so the interval check starts
 * clear in each new instance. canShow is the negation of isCapped.
 */
package ads5;

import android.content.Context;

import app.tracking.PreferenceHelper;
import codec.StringDecoder;

public class FrequencyCap {
    private static String prefix;
    private final String key = StringDecoder.decode(new byte[]{}, "");
    private int timeLimit = -1;
    private int countLimit = -1;
    private long lastShownTime = 0;
    private int shownCount = 0;
    private String keySuffix;
    private Context context;
    static {
        prefix = StringDecoder.decode(new byte[]{}, "");
    }

    public FrequencyCap(Context context, String uid) {
        this.context = context;
        keySuffix = uid;
        shownCount = PreferenceHelper.getInt(context, getPrefKey(), 0);
    }

    private boolean isCapped() {
        long currentTime = System.currentTimeMillis();
        // timeLimit is in seconds. Example: with timeLimit 30 and a show 20000 ms ago, 20000 <=
        // 30000, so showing is blocked. The 1000L keeps the multiplication in long.
        boolean timeLimitReached = timeLimit > 0 && currentTime - this.lastShownTime <= timeLimit * 1000L;
        boolean countLimitReached = countLimit > 0 && this.shownCount >= countLimit;
        boolean result = timeLimitReached || countLimitReached;
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        return result;
    }

    public void recordShow() {
        ++this.shownCount;
        this.lastShownTime = System.currentTimeMillis();
        this.save();
    }

    public void reset() {
        // Only the count is cleared; lastShownTime stays, so the interval limit still applies
        // right after a reset.
        this.shownCount = 0;
        this.save();
    }

    private String getPrefKey() {
        return prefix + keySuffix;
    }

    private void save() {
        PreferenceHelper.putInt(context, getPrefKey(), shownCount);
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public boolean canShow() {
        return !isCapped();
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }
}
