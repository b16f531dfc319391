/*
 * Drives AdManager2's primary waterfall under Robolectric, using AppLovinSdk's static test hooks
 * for failing units and revenues. The primary listener set in setUp records each displayed unit id
 * and each hide as "hidden". Mediation is switched by rewriting AppConfig's static mediator names
 * through reflection, and @After writes the decoded name back so later tests run with mediation
 * on. Loads and shows post work to the main looper, so every step is followed by idle() before
 * anything is asserted.
 */
package lorveno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads4.AdItem;
import ads4.InterstitialAd;
import ads4.InterstitialAdListener;
import app.ads.RewardedAdManager2;
import app.config.AppConfig;
import app.messaging.AppContextHolder;
import codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * Names of the private static AppConfig fields that setMediators overwrites; all three always
     * receive the same value.
     */
    private static final String[] MEDIATORS = {"maxMediator", "altMediator", "stableMediator"};
    private Activity activity;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AppContextHolder.setCurrentActivity(activity);
        // AppLovinSdk's failure and revenue collections are static, so they are cleared before
        // each test.
        AppLovinSdk.failingAdUnits.clear();
        AppLovinSdk.unitRevenues.clear();
        AdManager2.getInstance().setPrimaryListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
            }

            @Override
            public void onAdDisplayed(InterstitialAd ad) {
                // Records the unit id, which for these entries is the string passed to units(), so
                // assertions can name units by those strings.
                shown.add(((AdItem) ad).getAdUnitId());
            }

            @Override
            public void onAdClicked(InterstitialAd ad) {
            }

            @Override
            public void onAdHidden(InterstitialAd ad) {
                shown.add("hidden");
            }
        });
    }

    @After
    public void restoreMediation() throws Exception {
        setMediators(StringDecoder.decode(new byte[]{}, ""));
    }

    // The mediator names are hidden strings equal to the provider name, so mediation is on; a test turns it off
    // by giving the mediators another name.
    private static void setMediators(String name) throws Exception {
        for (String mediator : MEDIATORS) {
            Field field = AppConfig.class.getDeclaredField(mediator);
            field.setAccessible(true);
            field.set(null, name);
        }
    }

    // Each entry's type, priority and weight sit under the same hidden key: the value names the unit and, when
    // numeric, caps it per session and in total.
    private static JSONArray units(String... values) throws Exception {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(new JSONObject().put(StringDecoder.decode(new byte[]{}, ""), value));
        }
        return array;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediationOffWalksTheWaterfallPastCappedUnits() throws Exception {
        // Mediation off: unit "1" is capped after one show, so the first show takes "1" and the
        // second skips it and shows "5", giving a displayed/hidden pair for each.
        setMediators("none");
        RewardedAdManager2.getInstance().setAdUnitId("primary-unit");
        AdManager2.getInstance().loadPrimaryAdsFromJson(units("1", "5"));
        idle();

        AdManager2.getInstance().showPrimaryAd(activity, "lobby");
        idle();
        AdManager2.getInstance().showPrimaryAd(activity, "lobby");
        idle();
        assertEquals(List.of("1", "hidden", "5", "hidden"), shown);
    }

    @Test
    public void mediationOnReloadsThePrimaryUnitsWhenNoneIsLoaded() throws Exception {
        // The rewarded manager's unit fails its load here; once failures are cleared, only unit
        // "5" displays across the two shows, after the units are reloaded because none was loaded.
        AppLovinSdk.failingAdUnits.add("sorted-unit");
        RewardedAdManager2.getInstance().setAdUnitId("sorted-unit");
        AdManager2.getInstance().loadPrimaryAdsFromJson(units("1", "5"));
        idle();
        AppLovinSdk.failingAdUnits.clear();

        AdManager2.getInstance().showPrimaryAd(activity, "lobby");
        idle();
        AdManager2.getInstance().showPrimaryAd(activity, "lobby");
        idle();
        assertEquals(List.of("5", "hidden"), shown);
    }
}
