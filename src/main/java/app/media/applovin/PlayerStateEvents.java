/*
 * Two static methods taking a q_2.a_2 and a boolean; both bodies are empty, so calls do nothing.
 */
package app.media.applovin;

import com.applovin.exoplayer2.q_2;

public final class PlayerStateEvents {
    public static void onPlayingChanged(q_2.a_2 listener, boolean playing) {

    }

    public static void onSkipSilenceChanged(q_2.a_2 listener, boolean skipSilent) {

    }
}
