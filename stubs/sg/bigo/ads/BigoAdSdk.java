// Stand-in for the Bigo Ads SDK entry class: reports whether the SDK is up; tests set initialized and the
// slots whose loads fail.
package sg.bigo.ads;

import java.util.HashSet;
import java.util.Set;

public class BigoAdSdk {
    public static boolean initialized;
    public static final Set<String> failingSlots = new HashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }
}
