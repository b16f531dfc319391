package app.ads.adapter;

/**
 * Build configuration constants of the adapter.
 */
public final class AdapterConfig {

    public static final String PACKAGE_NAME = "com.unity3d.scar.adapter.common";
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG_ENABLED = false;
}
