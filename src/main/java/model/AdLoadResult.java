package model;

import java.util.Map;

/**
 * Plain model of an ad load reply: a status code and message, plus data with a token, a numeric
 * user id, a config holding an extra value and a settings map, and display meta with a mode, title
 * and message.
 */
public class AdLoadResult {
    public int code;
    public String message;
    public LoadData data;

    public static class LoadData {
        public String token;
        public long uid;
        public LoadConfig config;
        public AdMeta meta;
    }

    public static class LoadConfig {
        public Extra extra;
        public Map<String, String> settings;
    }

    public static class Extra {
        public String value;
    }

    public static class AdMeta {
        public int mode;
        public String title;
        public String message;
    }
}
