/*
 * Checks that SelteRaManager passes the state changes from NetOptCtrl.selteRaCtrl to both of its
 * listener lists.
 */
package app.seltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.NetOptCtrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelteRaManagerTest {

    @Test
    public void stateChangesReachBothListenerLists() {
        final List<String> seen = new ArrayList<>();
        SelteRaStateListener listener = active -> seen.add("listener " + active);
        SelteRaManager manager = SelteRaManager.getInstance();
        manager.initSelteRa(RuntimeEnvironment.getApplication());
        // A listener that throws must not stop the other listeners from being notified.
        manager.addListener(active -> {
            throw new IllegalStateException("listener fails");
        });
        manager.addListener(listener);
        // The same listener is added twice, yet the expected list has one entry per change, so the
        // duplicate is not notified twice.
        manager.addListener(listener);
        manager.addRealListener(active -> seen.add("real " + active));

        NetOptCtrl.getInstance().selteRaCtrl(1);
        // Notifications go through the main looper, so it is idled after each change.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetOptCtrl.getInstance().isSuccessUsed());
        NetOptCtrl.getInstance().selteRaCtrl(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NetOptCtrl.getInstance().isSuccessUsed());
        // Value 1 maps to true and 0 to false, and each change reaches the plain list before the
        // real list.
        assertEquals(List.of("listener true", "real true", "listener false", "real false"), seen);
    }
}
