/*
 * Holds device and app details passed to its constructors and turns them into a JSON object in
 * toJson. The three constructors fill larger and larger sets of fields. Any field a constructor
 * leaves unset stays null, or false for vpnPresent. The VPN check runs at construction only while
 * FeatureFlags.enabled is true, and toJson reads the flag again. A flag change between the two
 * calls can therefore write a vpnPresent of false, or leave out a value that was measured.
 */
package json;

import app.messaging.AppUtils;
import app.messaging.FeatureFlags;
import codec.StringDecoder;

import org.json.JSONObject;

public class DeviceInfoBody extends JsonBody {

    String appId, sdkVersion, osVersion, deviceModel, bundleId, networkType, timezone, carrier;
    String locale;
    double density;
    String advertisingId;
    String userAgent;
    boolean vpnPresent;

    /**
     * Leaves locale, timezone, carrier, networkType, userAgent and advertisingId null, and never
     * runs the VPN check.
     */
    public DeviceInfoBody(String appId, String sdkVersion, String osVersion, String deviceModel, String bundleId, double density) {
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.bundleId = bundleId;
        this.density = density;
    }

    public DeviceInfoBody(String appId, String sdkVersion, String osVersion, String deviceModel, String bundleId, double density, String locale, String timezone, String carrier, String networkType) {
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.bundleId = bundleId;
        this.density = density;

        this.locale = locale;
        this.timezone = timezone;
        this.carrier = carrier;
        this.networkType = networkType;
        // The VPN state is read once here, and toJson reports this stored value rather than
        // checking again.
        if (FeatureFlags.enabled)
            this.vpnPresent = AppUtils.isVpnInterfacePresent();
    }

    public DeviceInfoBody(String appId, String sdkVersion, String osVersion, String deviceModel, String bundleId, double density, String locale, String timezone, String carrier, String networkType, String userAgent, String advertisingId) {
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.bundleId = bundleId;
        this.density = density;

        this.locale = locale;
        this.timezone = timezone;
        this.carrier = carrier;
        this.networkType = networkType;
        this.userAgent = userAgent;
        this.advertisingId = advertisingId;
        if (FeatureFlags.enabled)
            this.vpnPresent = AppUtils.isVpnInterfacePresent();
    }

    @Override
    public JSONObject toJson() {

        // Each field goes under a key from StringDecoder.decode. JSONObject.put with a null value
        // removes the key, so null fields, such as those the shorter constructors skip, are left
        // out of the output.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(new byte[]{}, ""), appId);
            object.put(StringDecoder.decode(new byte[]{}, ""), sdkVersion);
            object.put(StringDecoder.decode(new byte[]{}, ""), osVersion);
            object.put(StringDecoder.decode(new byte[]{}, ""), deviceModel);
            object.put(StringDecoder.decode(new byte[]{}, ""), bundleId);
            // put with a double throws JSONException for a NaN or infinite density. The catch
            // below swallows it, so only the fields put before this line are kept.
            object.put(StringDecoder.decode(new byte[]{}, ""), density);

            object.put(StringDecoder.decode(new byte[]{}, ""), locale);
            object.put(StringDecoder.decode(new byte[]{}, ""), timezone);
            object.put(StringDecoder.decode(new byte[]{}, ""), carrier);
            object.put(StringDecoder.decode(new byte[]{}, ""), networkType);

            object.put(StringDecoder.decode(new byte[]{}, ""), userAgent);
            object.put(StringDecoder.decode(new byte[]{}, ""), advertisingId);

            if (FeatureFlags.enabled)
                object.put(StringDecoder.decode(new byte[]{}, ""), vpnPresent);
        } catch (Exception e) {
            // Any failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
