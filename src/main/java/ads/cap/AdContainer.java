/*
 * Wraps one ChartBoostLinearLayout, built in the constructor for a given activity and slot config,
 * and passes the layout's click, show and close callbacks on to a single AdViewListener. show
 * attaches the layout full-screen to the activity if it is detached, then makes it visible,
 * resumes and refreshes it. hide only makes it invisible and pauses it. destroy detaches the
 * layout, notifies the listener and drops every reference, so afterwards getLayout returns null.
 */
package ads.cap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.Model.ChartBoostLinearLayout;

import java.lang.ref.WeakReference;

public class AdContainer {
    /**
     * Held weakly so the container does not keep the activity alive; show only attaches the layout
     * while the activity can still be reached.
     */
    private WeakReference<Activity> activityRef;
    private ChartBoostLinearLayout layout;
    private AdViewListener listener;

    public interface AdViewListener {
        void onDismissed();

        void onShown();

        void onClicked();
    }

    public void hide() {
        if (this.layout != null) {
            this.layout.setVisibility(View.INVISIBLE);
            this.layout.pause();
        }
    }

    public void show() {
        if (this.layout != null) {
            // Attaching only when there is no parent stops the same view from being added twice,
            // which Android rejects because a view can have only one parent.
            if (this.layout.getParent() == null && this.activityRef != null && this.activityRef.get() != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.activityRef.get().addContentView(this.layout, params);
            }
            this.layout.setVisibility(View.VISIBLE);
            this.layout.resume();
            this.layout.refresh();
        }
    }

    public void startLayout() {
        if (this.layout != null) {
            this.layout.start();
        }
    }

    public void destroy() {
        // Detaches and pauses the layout and sends onDismissed while the layout and listener
        // references are still set.
        fireDismissed();
        // Clearing the layout's callback field means later clicks, shows or closes from the layout
        // no longer reach this container.
        this.layout.h5Listener = null;
        this.layout = null;
        this.listener = null;
    }

    public ChartBoostLinearLayout getLayout() {
        return this.layout;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Also runs on the layout's close callback. A failure while removing or pausing is printed and
     * swallowed, so the listener is still notified.
     */
    private void fireDismissed() {
        if (this.layout != null) {
            try {
                if (this.layout.getParent() != null) {
                    ((ViewGroup) this.layout.getParent()).removeView(this.layout);
                }
                this.layout.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }

    private void fireShown() {
        if (this.listener != null) {
            this.listener.onShown();
        }
    }

    private void fireClicked() {
        if (this.listener != null) {
            this.listener.onClicked();
        }
    }

    public AdContainer(Activity activity, AdSlotConfig config) {
        if (this.layout == null) {
            this.activityRef = new WeakReference(activity);
            this.layout = new ChartBoostLinearLayout(activity, config);
            this.layout.setH5Listener(new ChartBoostLinearLayout.H5Listener() {
                @Override
                public void onClick() {
                    AdContainer.this.fireClicked();
                }

                @Override
                public void onShow() {
                    AdContainer.this.fireShown();
                }

                @Override
                public void onClose() {
                    AdContainer.this.fireDismissed();
                }
            });
        }
    }
}
