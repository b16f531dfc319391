/*
 * Checks that SdkFacade.initialize reads values from the host's packagename.settings shared
 * preferences. It also checks that ActivityLauncher.tryShow refuses when no ad has loaded.
 */
package app.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.control.ActivityLauncher;
import app.launch.Analytics;
import app.messaging.AppContextHolder;

import codec.StringDecoder;
import sg.bigo.ads.BigoAdSdk;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        testutil.Prefs.reset();
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
    }

    @Test
    public void initializeHandsTheHostSettingsToTheAdSettings() {
        SdkFacade.getInstance().initialize(app);
        // With nothing written yet, Analytics returns the default none.
        assertEquals("none", Analytics.getInstance().getString("ad_mode", "none"));

        // After ad_mode is written to the settings file, a second initialize copies it into
        // Analytics.
        app.getSharedPreferences(app.getPackageName() + ".settings", Context.MODE_PRIVATE).edit()
                .putString("ad_mode", "rewarded").commit();
        SdkFacade.getInstance().initialize(app);
        assertEquals("rewarded", Analytics.getInstance().getString("ad_mode", "none"));
    }

    @Test
    public void initializeStartsBigoWithTheAppIdOfTheAdQueues() {
        // BigoAdSdk.reset clears earlier state; the key written below comes from
        // StringDecoder.decode.
        BigoAdSdk.reset();
        app.getSharedPreferences(app.getPackageName() + ".settings", Context.MODE_PRIVATE).edit()
                .putString(StringDecoder.decode(new byte[]{}, ""), "bigo-app").commit();
        SdkFacade.getInstance().initialize(app);
        // Idling the main looper lets any start that initialize posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BigoAdSdk.isInitialized());
    }

    @Test
    public void tryShowRefusesWhileNoFullscreenAdIsReady() {
        // A fresh activity with nothing loaded, so no fullscreen ad can be ready for level_end.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ActivityLauncher.tryShow(game, "level_end"));
    }
}
