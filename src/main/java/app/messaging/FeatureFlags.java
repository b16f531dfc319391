package app.messaging;

public class FeatureFlags {
    public static boolean enabled = false;
}
