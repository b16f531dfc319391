/*
 * Places an ad view of a given size at a given position over an activity, acts on clicks according
 * to the slot config, and reports each step to the AdSlotManager singleton. show adds a
 * transparent full-screen FrameLayout to the activity, then puts a ChartBoostRelativeLayout inside
 * it at x,y. The first time that view is attached, a display is recorded in the frequency cap. A
 * click either opens links or fetches this slot's shared AdContainer from the manager by slot id
 * and attaches it. removeViews detaches both views and destroys the container.
 */
package ads.cap;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import codec.StringDecoder;
import com.sdk.chartboost.Libraries.Model.ChartBoostRelativeLayout;
import app.util3.AppHelper;

public class AdSlot {
    AdSlotConfig config;
    FrequencyCap frequencyCap;
    ChartBoostRelativeLayout relativeLayout;
    FrameLayout frameLayout;
    AdContainer container;
    private final String tag = StringDecoder.decode(new byte[0], "");
    /**
     * On dismissal only the container's listener is cleared and the container field is kept. The
     * next click therefore takes the show() path, which reattaches the layout and sets this
     * listener again.
     */
    private final AdContainer.AdViewListener listener = new AdContainer.AdViewListener() {
        @Override
        public void onShown() {
            AdSlot.this.onShown();
        }

        @Override
        public void onDismissed() {
            AdSlot.this.container.setListener(null);
        }

        @Override
        public void onClicked() {
            AdSlot.this.onClicked();
        }
    };
    private Activity activity;

    public void releaseView() {
        if (this.container != null) {
            this.container.destroy();
            // Nulling the field makes the next container-mode click fetch the container from the
            // manager again instead of reusing the destroyed one.
            this.container = null;
        }
    }

    public void removeViews() {
        // Each view is removed in its own try block, so a failure on the first does not stop the
        // second. A reference is cleared only when its removal succeeds.
        if (this.relativeLayout != null) {
            try {
                if (this.relativeLayout.getParent() != null) {
                    ((ViewGroup) this.relativeLayout.getParent()).removeView(this.relativeLayout);
                }
                this.relativeLayout = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[0], "");
                e.printStackTrace();
            }
        }
        if (this.frameLayout != null) {
            try {
                if (this.frameLayout.getParent() != null) {
                    ((ViewGroup) this.frameLayout.getParent()).removeView(this.frameLayout);
                }
                this.frameLayout = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[0], "");
                e.printStackTrace();
            }
        }
        releaseView();
    }

    // Acts on a click according to the slot's mode: open a URL, open a store/URL pair, or show the container view.
    public void handleClick() {
        // Both guard branches return without calling reportClosed.
        if (this.config == null) {
            StringDecoder.decode(new byte[0], "");
        } else if (this.activity == null || this.activity.isFinishing()) {
            StringDecoder.decode(new byte[0], "");
        } else {
            if (TextUtils.equals(this.config.mode, StringDecoder.decode(new byte[0], ""))) {
                if (!TextUtils.isEmpty(this.config.url)) {
                    AppHelper.openUrl(this.activity, this.config.url);
                }
            } else if (TextUtils.equals(this.config.mode, StringDecoder.decode(new byte[0], ""))) {
                if (!TextUtils.isEmpty(this.config.fallbackUrl)) {
                    AppHelper.openStoreOrUrl(this.activity, this.config.fallbackUrl, this.config.url);
                }
            } else if (TextUtils.equals(this.config.mode, StringDecoder.decode(new byte[0], ""))) {
                // On the first click, the container is looked up by slot id, and its layout is
                // attached full-screen and started if it has no parent. If the manager has no
                // entry, nothing is shown, but reportClosed still runs.
                if (this.container == null) {
                    this.container = AdSlotManager.getInstance().getContainers().get(this.config.slotId);
                    if (this.container != null) {
                        this.container.setListener(this.listener);
                        View view = this.container.getLayout();
                        if (view != null && view.getParent() == null) {
                            this.activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            this.container.startLayout();
                        }
                    }
                } else {
                    this.container.show();
                    if (this.container.getLayout() != null) {
                        this.container.setListener(this.listener);
                    }
                }
            }
            // This is reached for every mode, including when the URL is empty or no mode matches.
            AdSlotManager.getInstance().reportClosed(this);
        }
    }

    public void hideView() {
        if (this.container != null) {
            this.container.hide();
        }
    }

    public void showView() {
        if (this.container != null) {
            this.container.show();
        }
    }

    public void show(Activity activity, int width, int height, int x, int y) {
        StringDecoder.decode(new byte[0], "");
        StringDecoder.decode(new byte[0], "");
        StringDecoder.decode(new byte[0], "");
        StringDecoder.decode(new byte[0], "");
        // When a new activity replaces one that is finishing, the old views and container are
        // dropped and the manager's entry is removed. removeViews has nulled frameLayout, so a new
        // frame is built for the new activity below.
        if (this.activity != null && this.activity.isFinishing()) {
            StringDecoder.decode(new byte[0], "");
            removeViews();
            AdSlotManager.getInstance().getContainers().remove(this.config.slotId);
        }
        this.activity = activity;
        if (this.frameLayout == null) {
            StringDecoder.decode(new byte[0], "");
            try {
                this.frameLayout = new FrameLayout(this.activity);
                this.frameLayout.setBackgroundColor(Color.TRANSPARENT);
                this.activity.addContentView(this.frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                StringDecoder.decode(new byte[0], "");
                e.printStackTrace();
            }
        }
        // The view is built once, so its size comes from the first call. For example,
        // show(a,300,250,0,0) followed by show(a,320,50,10,20) moves the view to (10,20) but keeps
        // it 300 by 250.
        if (this.relativeLayout == null) {
            this.relativeLayout = new ChartBoostRelativeLayout(activity, this.config, width, height);
        }
        if (this.relativeLayout.getParent() != null) {
            StringDecoder.decode(new byte[0], "");
            this.relativeLayout.setX(x);
            this.relativeLayout.setY(y);
        } else {
            StringDecoder.decode(new byte[0], "");
            try {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                this.relativeLayout.setX(x);
                this.relativeLayout.setY(y);
                this.frameLayout.addView(this.relativeLayout, lp);
                // Reached only when the view is newly added, so the frequency cap counts one
                // display per attachment, not one per move.
                dismiss();
            } catch (Exception e) {
                StringDecoder.decode(new byte[0], "");
                e.printStackTrace();
            }
        }
        this.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSlot.this.handleClick();
            }
        });
    }

    /**
     * Records a display in the frequency cap when one is set, then reports the slot through
     * reportLoad.
     */
    public void dismiss() {
        if (this.frequencyCap != null) {
            this.frequencyCap.recordShown();
        }
        AdSlotManager.getInstance().reportLoad(this);
    }

    /**
     * Called through the container listener when the container's layout reports that it was shown.
     */
    public void onShown() {
        AdSlotManager.getInstance().reportShown(this);
    }

    /**
     * Called through the container listener on a click inside the container's layout, and reported
     * as reportPaused.
     */
    public void onClicked() {
        AdSlotManager.getInstance().reportPaused(this);
    }
}
