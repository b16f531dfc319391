/*
 * Creates an AudioFocusRequest.Builder preset with the settings of an existing request, so single
 * fields can be changed before building.
 */
package app.media.applovin;

import android.media.AudioFocusRequest;

public final class AudioFocusHelper {

    public static AudioFocusRequest.Builder newBuilder(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

}
