/*
 * Plain holder of one ad slot's settings, filled by AdSlotManager.loadConfig; url starts as an
 * empty string.
 */
package ads.cap;

public class AdSlotConfig {
    public String slotId;
    public String target;
    public String mode;
    public String source;
    public String extra;
    public String url = "";
    public String fallbackUrl;
    public long expireTime;
    public long delay;
    public int priority;
}
