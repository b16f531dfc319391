/*
 * Checks that bridge calls made by name from the game's script are answered as script text handed
 * to the proxy's code runner. It also checks that settings read through the bridge come from the
 * settings preferences once the facade is initialized. The runner is routed into a list, the SDK
 * is marked ready, and whatever that produced is cleared, so only the three answers under test are
 * counted.
 */
package ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velvabex.sdkmanager.JavaScriptProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.facade.SdkFacade;
import app.messaging.AppContextHolder;
import app.session2.ElapsedTimer;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    @Test
    public void callsFromTheGamesScriptAreAnsweredByReturnOrCallback() throws Exception {
        testutil.Prefs.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        List<String> js = new ArrayList<>();
        // The method reference captures each script string the proxy would run instead of
        // executing it.
        JavaScriptProxy.setJSCodeRunner(js::add);
        JavaScriptProxy.onSDKReady();
        js.clear();

        // With a start time of 1,000,000, the timestamp answer must match the pattern below, which
        // accepts any value from 1000000 to 1000999.
        ElapsedTimer.getInstance().setStartTime(1_000_000L);
        NativeBridge.callbackTimestamp("game");
        NativeBridge.isReadyCallback("game", "level_end");
        NativeBridge.callbackCountry("game");
        assertEquals(3, js.size());
        assertTrue(js.get(0), js.get(0).matches("game\\.\\(1000\\d{3}\\)"));
        assertEquals("game.(false)", js.get(1));
        assertEquals("game.(\"US\")", js.get(2));

        // No level_end event has been recorded, so there is nothing to consume and the call must
        // return false.
        assertFalse(NativeBridge.tryConsume("level_end"));
        assertEquals("fallback", NativeBridge.getStringValue("ad_mode_js", "fallback"));
        // commit writes synchronously, so the value is stored before the facade is initialized and
        // the bridge reads it.
        app.getSharedPreferences(app.getPackageName() + ".settings", Context.MODE_PRIVATE).edit()
                .putString("ad_mode_js", "interstitial").commit();
        SdkFacade.getInstance().initialize(app);
        assertEquals("interstitial", NativeBridge.getStringValue("ad_mode_js", "fallback"));
        assertTrue(NativeBridge.hasStatKey("ad_mode_js"));
    }
}
