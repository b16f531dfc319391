/*
 * Holds the static flag that gates Logger output, and one check delegated to AppConfig.
 */
package app.messaging;

import app.config.AppConfig;

public class FeatureFlags {
    public static boolean enabled = false;

    public static boolean isSelteRaEnabled() {
        return AppConfig.isLegacyNoLimit();
    }
}
