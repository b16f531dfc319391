package app.ads2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.messaging.AppContextHolder;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.BigoStandIn;

@RunWith(RobolectricTestRunner.class)
public class BigoTest {
    /** Drops a singleton so that each test starts with a new one. */
    public static void fresh(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    public static Application startApp() throws Exception {
        BigoStandIn.reset();
        BigoAdSdk.reset();
        fresh(BigoAdManager.class);
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        return app;
    }

    private static boolean waitsForBigo(RewardVideoAdController controller) throws Exception {
        Field f = RewardVideoAdController.class.getDeclaredField("sdkReady");
        f.setAccessible(true);
        return !f.getBoolean(controller);
    }

    // A rewarded controller made before Bigo starts waits for the start, which BigoAdManager.init brings.
    // Its loads then stop at the network check: the connectivity service is asked for by a hidden name.
    @Test
    public void controllerWaitsForTheBigoStart() throws Exception {
        Application app = startApp();
        RewardVideoAdController controller = new RewardVideoAdController("app-1", "slot-r", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitsForBigo(controller));

        BigoAdManager.getInstance().init(app, "app-1", "slot-mr", "slot-mi");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waitsForBigo(controller));
    }
}
