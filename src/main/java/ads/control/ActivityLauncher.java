/*
 * Static entry points that hand ad operations for an Activity to the SdkFacade singleton, posting
 * each call onto AppContextHolder's main handler so the SDK work runs on that handler's thread
 * instead of the caller's. showAsync and showWithId post unconditionally. tryShow checks ad
 * availability first and reports whether it queued anything. showAfterDelay checks a percentage
 * gate and an elapsed-time threshold from Analytics inside the posted task before calling hideAd.
 * The class keeps no state of its own besides TAG.
 */
package ads.control;

import android.app.Activity;

import java.util.Date;

import app.messaging.AppContextHolder;
import app.facade.SdkFacade;
import app.launch.Analytics;
import app.util3.AppHelper;
import lorveno.AdService;
import codec.StringDecoder;

public class ActivityLauncher {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void showAsync(final Activity activity, final String placement) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showRewardedAd(activity, placement);
            }
        });
    }

    public static void showAfterDelay(final Activity activity, final String placement) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Both gates run inside the posted task rather than before posting, so they use
                // the Analytics values current when the handler runs it, not when the method was
                // called.
                if (!AppHelper.isWithinPercent(Analytics.getInstance().getRatio())) {
                    StringDecoder.decode(new byte[]{},
                            "");
                    return;
                }
                // The left side is milliseconds since AdService's last update time; the right side
                // converts Analytics' float from seconds to milliseconds. For example, a value of
                // 30 gives 30000 ms, so if only 12000 ms have passed the task returns without
                // calling hideAd.
                if (new Date().getTime() - AdService.getInstance().getLastUpdateTime() < Analytics.getInstance().getFloatValue() * 1000.0F) {
                    StringDecoder.decode(new byte[]{},
                            "");
                    return;
                }
                SdkFacade.getInstance().hideAd(activity, placement);
            }
        });
    }

    public static boolean tryShow(final Activity activity, final String placement) {
        StringDecoder.decode(new byte[]{}, "");
        // setUserId receives the placement before the availability check, so it still runs when
        // this method returns false.
        SdkFacade.getInstance().setUserId(placement);
        // The false result is computed synchronously. A true result only means the show was
        // queued; it does not mean it has already run.
        if (!SdkFacade.getInstance().hasAd(placement)) {
            return false;
        }
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showFullscreenAd(activity, placement);
            }
        });
        return true;
    }

    public static void showWithId(final Activity activity, final int adId) {
        StringDecoder.decode(new byte[]{}, "");
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().setBannerPosition(activity, adId);
            }
        });
    }
}
