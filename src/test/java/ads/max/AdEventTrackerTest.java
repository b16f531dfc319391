package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.chartboost.Libraries.Networking.MediationSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messaging.AppContextHolder;
import codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {
    private Activity activity;
    private final List<String> forwarded = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Adjust.trackedAdRevenues.clear();
        AppLovinSdk.failingAdUnits.clear();
        AppLovinSdk.revenue = 0.0125;
        AppLovinSdk.networkName = "Mintegral";
        MediationSdk.setProviderVersion(StringDecoder.decode(new byte[]{}, ""));
        // forwarded collects every string the mediation SDK hands to its listener.
        MediationSdk.setListener(forwarded::add);
    }

    /**
     * Robolectric queues main-looper work; idle runs everything already posted, which is when load
     * and show callbacks arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void revenueOfAShownRewardedAdReachesAdjustAndTheRevenueCallback() throws Exception {
        MaxRewardedAdManager rewarded = MaxRewardedAdManager.getInstance("rv-unit", activity);
        rewarded.load();
        idle();
        rewarded.showAdWithPlacement("level-end");
        idle();

        assertEquals(1, Adjust.trackedAdRevenues.size());
        AdjustAdRevenue revenue = Adjust.trackedAdRevenues.get(0);
        assertEquals(0.0125, revenue.revenue, 1e-9);
        assertEquals("Mintegral", revenue.adRevenueNetwork);
        assertEquals("rv-unit", revenue.adRevenueUnit);
        assertEquals("level-end", revenue.adRevenuePlacement);

        // every event type is the same hidden string, so each logged event is also forwarded as revenue JSON
        assertTrue(forwarded.size() > 0);
        // The constructor throws, and so fails the test, unless the last forwarded string is valid
        // JSON.
        new JSONObject(forwarded.get(forwarded.size() - 1));
    }

    @Test
    public void adjustRevenueWaitsForTheMatchingProviderVersion() {
        MediationSdk.setProviderVersion("mismatch");
        InterstitialAdWrapper interstitial = new InterstitialAdWrapper("int-unit", activity);
        interstitial.loadAd();
        idle();
        interstitial.showAdFromActivity(activity, "p");
        idle();
        // With the mismatched version nothing reaches Adjust, but events still reach the listener.
        assertEquals(0, Adjust.trackedAdRevenues.size());
        assertTrue(forwarded.size() > 0);
    }

    @Test
    public void bannerRevenueIsTrackedOnLoad() {
        BannerAd banner = new BannerAd("banner-unit", activity);
        banner.loadAd();
        idle();
        assertEquals(1, Adjust.trackedAdRevenues.size());
        assertEquals("banner-unit", Adjust.trackedAdRevenues.get(0).adRevenueUnit);
    }

    @Test
    public void aBannerDestroyedBeforeItsLoadAnswersReportsNothing() {
        BannerAd banner = new BannerAd("banner-unit", activity);
        banner.loadAd();
        // Destroying the banner before the looper runs means the load answer arrives for a
        // destroyed banner, which must report no revenue.
        banner.destroy();
        idle();
        assertEquals(0, Adjust.trackedAdRevenues.size());
    }
}
