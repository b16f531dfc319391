/*
 * Checks under Robolectric that AdsReceiverRegistrar.registerReceiver registers a
 * ChartBoostAdsReceiver on the application. It does so by scanning the shadow application's list
 * of registered receivers.
 */
package sdk.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sdk.chartboost.Libraries.Tracking.ChartBoostAdsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void registrarRegistersTheAdsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        new AdsReceiverRegistrar(app).registerReceiver();
        boolean found = false;
        // Any receiver of that type sets found, so other receivers in the list, or a second copy,
        // don't fail the test.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            found |= wrapper.getBroadcastReceiver() instanceof ChartBoostAdsReceiver;
        }
        assertTrue(found);
    }
}
