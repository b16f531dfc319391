/*
 * Tests the Utils helpers against an SDK started through SdkTestSupport. ShadowDialog is reset
 * after startup so that getLatestDialog sees only dialogs these tests open. Covered are the
 * modal's answer, the counted loading dialog (including hides from another thread), the browser
 * intent, JSON to Bundle conversion, recursive deletion and the dp/px conversions.
 */
package com.velvabex.sdkmanager;

import static com.velvabex.sdkmanager.SdkTestSupport.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.freshSdk();
        activity = SdkTestSupport.startBehindSignatureCheck();
        ShadowDialog.reset();
    }

    @Test
    public void modalAnswersThroughItsButtonsAndLoadingCounts() {
        List<Boolean> answers = new ArrayList<>();
        Utils.showModal("title", "message", "OK", "Cancel", answers::add);
        Dialog modal = ShadowDialog.getLatestDialog();
        button(modal, "Cancel").performClick();
        assertEquals(List.of(false), answers);
        assertFalse(modal.isShowing());

        // Loading is counted: two shows need two hides, so the same dialog is still showing after
        // the first hide.
        Utils.showLoading("loading");
        Utils.showLoading("loading");
        Dialog loading = ShadowDialog.getLatestDialog();
        Utils.hideLoading();
        assertTrue(loading.isShowing());
        Utils.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadingHiddenTwiceFromAnotherThreadClosesOnce() throws Exception {
        Utils.showLoading("loading");
        Utils.showLoading("loading");
        Dialog loading = ShadowDialog.getLatestDialog();
        // Both hides run off the main thread. The main looper is idled before the check, so
        // anything they posted there has run.
        Thread hider = new Thread(() -> {
            Utils.hideLoading();
            Utils.hideLoading();
        });
        hider.start();
        hider.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void browserJsonAndFileHelpers() throws Exception {
        Utils.openBrowser(activity, "https://example.org/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/page", intent.getDataString());

        // Numbers come back as strings, so a:1 reads as "1". Text that is not JSON gives an empty
        // Bundle, not an exception.
        Bundle bundle = Utils.json2Bundle(new JSONObject("{\"a\":1,\"b\":\"x\"}"));
        assertEquals("1", bundle.getString("a"));
        assertEquals("x", bundle.getString("b"));
        assertTrue(Utils.jsonStr2Bundle("not json").isEmpty());

        File dir = new File(activity.getCacheDir(), "tree/sub");
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "f.txt").createNewFile());
        assertTrue(Utils.deleteDir(new File(activity.getCacheDir(), "tree")));
        assertFalse(dir.exists());

        float density = activity.getResources().getDisplayMetrics().density;
        // dip2px rounds to nearest: at density 1.5, 10 dp is (int)(15.5) = 15. px2dip must turn
        // the result back into 10.
        assertEquals((int) (10 * density + 0.5f), Utils.dip2px(activity, 10));
        assertEquals(10, Utils.px2dip(activity, Utils.dip2px(activity, 10)));
    }
}
