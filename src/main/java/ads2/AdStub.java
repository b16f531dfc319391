/*
 * Gives one shared instance whose config-loading, update and reset methods accept their arguments
 * and do nothing.
 */
package ads2;

import org.json.JSONArray;

import codec.StringDecoder;

/**
 * No-op ad manager stub.
 */
public class AdStub {
    private static final AdStub instance = new AdStub();
    private final String key = StringDecoder.decode(new byte[]{}, "");

    public AdStub() {
    }

    public void loadConfig(JSONArray config) {

    }

    public static AdStub getInstance() {
        return instance;
    }

    public void updateConfig(JSONArray ads) {

    }

    public void reset() {

    }
}
