package sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.ArraySet;

import com.sdk.chartboost.Libraries.Tracking.ChartBoostAdsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void keystoreHelperNeedsTheHiddenKeyAlias() {
        // KEY_SPEC is built for a hidden alias; StringDecoder keeps it opaque (empty bytes) and
        // KeyGenParameterSpec.Builder refuses an empty alias, so the class cannot initialise.
        Error error = assertThrows(ExceptionInInitializerError.class, () -> KeystoreHelper.ensureKey(null));
        assertTrue(error.getCause() instanceof IllegalArgumentException);
    }

    @Test
    public void registrarRegistersTheAdsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        new AdsReceiverRegistrar(app).registerReceiver();
        boolean found = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            found |= wrapper.getBroadcastReceiver() instanceof ChartBoostAdsReceiver;
        }
        assertTrue(found);
    }

    @Test
    public void newArraySetIsEmptyAndDeduplicates() {
        ArraySet<String> set = ArraySets.newArraySet();
        assertTrue(set.isEmpty());
        set.add("a");
        set.add("a");
        assertEquals(1, set.size());
    }
}
