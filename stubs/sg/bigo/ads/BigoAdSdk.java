// Stand-in for the Bigo Ads SDK entry (sg.bigo.ads.BigoAdSdk): initialize answers on the main looper.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Test hook: forget the start, as in a new process. */
    public static void reset() {
        initialized = false;
    }
}
