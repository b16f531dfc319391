/*
 * Callbacks for a VideoAdUnit being hidden, clicked, shown or failing to show.
 */
package ads4;

public interface VideoStateListener {
    void onAdHidden(VideoAdUnit unit);

    void onAdClicked(VideoAdUnit unit);

    void onAdShown(VideoAdUnit unit);

    void onAdShowFailed(VideoAdUnit unit);
}
