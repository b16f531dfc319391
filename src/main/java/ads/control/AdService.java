/*
 * Process-wide singleton holding an initialized flag and an app key, which starts as an empty
 * string.
 */
package ads.control;

public class AdService {
    private static final AdService instance = new AdService();
    public boolean initialized = false;
    public String appKey = "";

    public static AdService getInstance() {
        return instance;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
