/*
 * Robolectric tests of the house ad slot classes. AdSlotHub builds slots from a JSON config and
 * shows them as ChartBoostRelativeLayout views inside the activity's content frame, and
 * FrequencyCap stores per-slot show counts. AdSlot and AdContainer handle clicks, visibility and
 * an H5 page in a WebView. The hub's log sink is swapped for one that records only the level of
 * each message, so tests assert the sequence of levels. Slots that need a mode are built by hand
 * with slotWithMode, and the slot view is found by searching the content tree.
 */
package ads.cap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.log.AdSlotHub;
import app.log.LogSink;
import app.messaging.AppContextHolder;
import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Model.ChartBoostLinearLayout;
import com.sdk.chartboost.Libraries.Model.ChartBoostRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every hidden key of ads.cap is the token of empty bytes, so a config entry holds one value that is
 * the slot's id, mode, priority (count cap) and delay (time window) at once. A numeric id therefore caps
 * the slot; the click branches compare the mode with the same token, so tests that need a mode set it
 * on the slot itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdSlotsTest {
    /**
     * Computed once and used as every key in config and as the mode set by slotWithMode.
     */
    private static final String T = StringDecoder.decode(new byte[0], "");

    private final List<String> reports = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before each test so that any code reaching AppContextHolder gets this test's
        // Application.
        AppContextHolder.setAppContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the level is recorded, so tests compare sequences such as info followed by error.
        AdSlotHub.getInstance().setSink(new LogSink() {
            @Override
            public void info(String msg) {
                reports.add("info");
            }

            @Override
            public void warn(String msg) {
                reports.add("warn");
            }

            @Override
            public void error(String msg) {
                reports.add("error");
            }

            @Override
            public void debug(String msg) {
                reports.add("debug");
            }
        });
    }

    private static String config(String slotId) throws Exception {
        // The single campaign sits in an array under two levels of T keys and holds slotId as its
        // only value.
        JSONObject campaign = new JSONObject().put(T, slotId);
        return new JSONObject().put(T, new JSONObject().put(T, new JSONArray().put(campaign))).toString();
    }

    private ChartBoostRelativeLayout slotView() {
        return findSlotView(activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * slot view found, or null when none is attached.
     */
    private static ChartBoostRelativeLayout findSlotView(View view) {
        if (view instanceof ChartBoostRelativeLayout) {
            return (ChartBoostRelativeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ChartBoostRelativeLayout found = findSlotView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private AdSlot slotWithMode(String slotId, String url) {
        AdSlot slot = new AdSlot();
        slot.config = new AdSlotConfig();
        slot.config.slotId = slotId;
        slot.config.mode = T;
        slot.config.url = url;
        return slot;
    }

    @Test
    public void loadConfigBuildsTheSlotThatShowSlotAtPlaces() throws Exception {
        // Before any config is loaded, showBanner places nothing and logs nothing.
        AdSlotHub.getInstance().showBanner(activity, "slot-a", 40, 30, 5, 6);
        assertNull(slotView());

        AdSlotHub.getInstance().loadConfig(config("slot-a"));
        // Width and height become layout params and the last two arguments become x and y; a
        // single info report follows.
        AdSlotHub.getInstance().showBanner(activity, "slot-a", 40, 30, 5, 6);

        ChartBoostRelativeLayout view = slotView();
        assertEquals(40, view.getLayoutParams().width);
        assertEquals(30, view.getLayoutParams().height);
        assertEquals(5f, view.getX(), 0f);
        assertEquals(6f, view.getY(), 0f);
        assertEquals(List.of("info"), reports);
    }

    @Test
    public void showSlotAtCountsImpressionsUpToTheCap() throws Exception {
        // The id 1 also acts as the cap, so the second show after hide is refused, no view remains
        // and only one info is logged.
        AdSlotHub.getInstance().loadConfig(config("1"));
        AdSlotHub.getInstance().showBanner(activity, "1", 10, 10, 0, 0);
        AdSlotHub.getInstance().hideSlot("1");
        AdSlotHub.getInstance().showBanner(activity, "1", 10, 10, 0, 0);

        assertNull(slotView());
        assertEquals(List.of("info"), reports);
        // A new FrequencyCap over the same id reads the stored count of one: a limit of 1 blocks,
        // a limit of 2 allows, and recording one more show inside a 60-second window reaches 2 and
        // blocks again.
        FrequencyCap stored = new FrequencyCap(app, "1");
        stored.setMaxCount(1);
        assertFalse(stored.isAllowed());
        stored.setMaxCount(2);
        assertTrue(stored.isAllowed());
        stored.setWindowSeconds(60);
        stored.recordShown();
        assertFalse(stored.isAllowed());
    }

    @Test
    public void clickReportsAndOpensTheSlotUrl() throws Exception {
        AdSlotHub.getInstance().loadConfig(config("slot-c"));
        AdSlotHub.getInstance().showBanner(activity, "slot-c", 10, 10, 0, 0);
        // A click on a slot built by the hub adds an error report after the show's info.
        slotView().performClick();
        assertEquals(List.of("info", "error"), reports);

        AdSlot slot = slotWithMode("slot-u", "https://example.test/promo");
        // Shown directly, without the hub; with mode T a click starts an ACTION_VIEW intent
        // carrying the slot's url.
        slot.show(activity, 10, 10, 0, 0);
        slot.relativeLayout.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.test/promo", opened.getDataString());
    }

    @Test
    public void pauseAndHide() throws Exception {
        AdSlotHub.getInstance().loadConfig(config("slot-h"));
        AdSlotHub.getInstance().showBanner(activity, "slot-h", 10, 10, 0, 0);
        // Pausing and then hiding leaves no slot view in the content frame.
        AdSlotHub.getInstance().pauseSlot("slot-h");
        AdSlotHub.getInstance().hideSlot("slot-h");
        assertNull(slotView());

        AdSlot slot = slotWithMode("slot-p", "https://example.test/h5");
        slot.show(activity, 10, 10, 0, 0);
        // A container attached by hand lets the test see hideView and showView switch its layout
        // between INVISIBLE and VISIBLE. removeViews then detaches both the layout and the slot
        // view.
        slot.container = new AdContainer(activity, slot.config);
        slot.container.show();
        ChartBoostLinearLayout layout = slot.container.getLayout();
        slot.hideView();
        assertEquals(View.INVISIBLE, layout.getVisibility());
        slot.showView();
        assertEquals(View.VISIBLE, layout.getVisibility());
        slot.removeViews();
        assertNull(layout.getParent());
        assertNull(slotView());
    }

    @Test
    public void h5ContainerLoadsItsPageAndClosesThroughItsListener() {
        AdSlot slot = slotWithMode("slot-5", "https://example.test/page");
        slot.show(activity, 10, 10, 0, 0);
        reports.clear();
        final List<String> events = new ArrayList<>();
        AdContainer container = new AdContainer(activity, slot.config);
        container.setListener(new AdContainer.AdViewListener() {
            @Override
            public void onDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }
        });
        ChartBoostLinearLayout layout = container.getLayout();
        // Attached by hand. startLayout puts at child index 1 a WebView that loads the config url.
        activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        container.startLayout();
        WebView web = (WebView) layout.getChildAt(1);
        assertEquals("https://example.test/page", shadowOf(web).getLastLoadedUrl());

        // Child 0 acts as the close control: clicking it detaches the layout and reports dismissed
        // after shown.
        layout.getChildAt(0).performClick();
        assertNull(layout.getParent());
        assertEquals(List.of("shown", "dismissed"), events);
    }

    @Test
    public void containerOfAFinishedActivityIsDropped() {
        AdSlot slot = slotWithMode("slot-f", "https://example.test/f");
        slot.show(activity, 10, 10, 0, 0);
        AdContainer container = new AdContainer(activity, slot.config);
        // Registered with AdSlotManager under the slot id so that the later show can find it.
        AdSlotManager.getInstance().getContainers().put("slot-f", container);
        slot.container = container;
        activity.finish();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing on a new activity removes the finished activity's container from the manager,
        // clears its layout, and rebuilds the slot view in the new activity.
        slot.show(next, 10, 10, 0, 0);
        assertFalse(AdSlotManager.getInstance().getContainers().containsKey("slot-f"));
        assertNull(container.getLayout());
        assertSame(next, slot.relativeLayout.getContext());
    }
}
