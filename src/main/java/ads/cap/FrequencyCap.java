package ads.cap;

import android.content.Context;

import app.util3.AppHelper;

import codec.StringDecoder;

public class FrequencyCap {

    private static String keyPrefix = StringDecoder.decode(new byte[] {}, "");

    private Context context;
    private final String tag = StringDecoder.decode(new byte[] {}, "");
    private String name;
    private long windowSeconds = -1;
    private int maxCount = -1;
    private int count;
    private long lastShownTime = 0L;

    public FrequencyCap(Context context, String name) {
        this.context = context;
        this.name = name;
        this.count = AppHelper.getIntPref(context, storageKey(), 0);
    }

    private boolean isCapped() {
        long now = System.currentTimeMillis();
        boolean timeCapped = windowSeconds > 0 && (now - lastShownTime) <= windowSeconds * 1000;
        boolean countCapped = maxCount > 0 && count >= maxCount;
        boolean result = timeCapped || countCapped;
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        StringDecoder.decode(new byte[] {}, "");
        return result;
    }

    public void recordShown() {
        count++;
        lastShownTime = System.currentTimeMillis();
        save();
    }

    public void reset() {
        count = 0;
        save();
    }

    private String storageKey() {
        return keyPrefix + name;
    }

    private void save() {
        AppHelper.setIntPref(context, storageKey(), count);
    }

    public void setWindowSeconds(int seconds) {
        this.windowSeconds = seconds;
    }

    public boolean isAllowed() {
        return !isCapped();
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }
}
