/*
 * Request model describing the user and device for an ad call: user id and token, returning flag,
 * carrier, locale, app identity, and nested user identifiers and device details such as timezone,
 * hardware, connection, screen and feature flags. The fields are plain public data with no logic.
 * The nested types are static, so each can be built on its own and assigned to user and device.
 */
package request;

import java.util.List;
import java.util.Map;

public class DeviceAdRequest {
    public long uid;
    public String uidToken;
    public boolean isReturning;
    public String carrier;
    public int source;
    public String locale;
    public String language;
    public String bundleId;
    public String appName;
    public AdRequestUser user;
    public AdRequestDevice device;

    public static class AdRequestUser {
        public String storedId;
        public String androidId;
        public String adId;
    }

    public static class AdRequestDevice {
        public int timezoneOffset;
        public String timezoneId;
        public String region;
        public String deviceClass;
        public int sdkVersion;
        public String manufacturer;
        public String connectionType;
        public String model;
        public String deviceKey;
        public List<String> features;
        public int rooted;
        public String screenResolution;
        public String serial;
        public Map<String, Integer> flags;
        public String extra;
    }
}
