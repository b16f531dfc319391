/*
 * A singleton that collects VideoListener instances in a list, keeping duplicates in the order
 * they were added.
 */
package app.video;

import java.util.ArrayList;
import java.util.List;

import app.events.VideoListener;

public class VideoManager {
    private static final VideoManager instance = new VideoManager();
    private final List<VideoListener> listeners = new ArrayList<>();

    public static VideoManager getInstance() {
        return instance;
    }

    public void addListener(VideoListener listener) {
        listeners.add(listener);
    }
}
