package app.compat;

import lang.SinceVersion;

public final class CompatStubs {

    @SinceVersion(version = "1.6")
    public static void placeholder() {
        // no-op
    }
}
