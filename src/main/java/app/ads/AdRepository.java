/*
 * Eager singleton holding the latest load data, counting how many times data was stored, and
 * reading an ad id from stored preferences.
 */
package app.ads;

import app.messaging.AppContextHolder;
import app.util3.AppHelper;
import codec.StringDecoder;
import model.AdLoadResult;

public class AdRepository {
    private static final AdRepository instance = new AdRepository();
    private AdLoadResult.LoadData data;
    private int count = 0;

    public static AdRepository getInstance() {
        return instance;
    }

    public void store(AdLoadResult.LoadData data) {
        this.data = data;
        // Counts every store call, including ones with null data.
        count++;
    }

    public String getUserId() {
        // With no data both getters return "" rather than null.
        return data == null ? "" : String.valueOf(data.uid);
    }

    public String getSessionId() {
        return data == null ? "" : data.token;
    }

    public AdLoadResult.AdMeta getMeta() {
        return data == null ? null : data.meta;
    }

    public String getAdId() {
        // Read from stored preferences, independent of the stored load data.
        return AppHelper.getStoredString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public int getCount() {
        return count;
    }
}
