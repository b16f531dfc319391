/*
 * Static methods, one per player event, each taking an an.d_2 as first argument followed by the
 * event data; all bodies are empty, so every call returns immediately, reads nothing and changes
 * no state.
 */
package app.media.applovin;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.ak_2;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba_2;
import com.applovin.exoplayer2.g.a_2;
import com.applovin.exoplayer2.h.ad_2;

import java.util.List;

public final class PlayerEventDispatchExtra {

    public static void onCues(an.d_2 listener) {

    }

    /**
     * The volume here is a float, unlike the int volume of onDeviceVolumeChanged.
     */
    public static void onVolumeChanged(an.d_2 listener, float volume) {

    }

    public static void onVideoSizeChanged(an.d_2 listener, int width, int height) {

    }

    /**
     * Takes a muted flag besides the volume; onDeviceVolumeUpdated at the end takes only the
     * volume.
     */
    public static void onDeviceVolumeChanged(an.d_2 listener, int volume, boolean muted) {

    }

    /**
     * A null error is allowed and, like every argument, ignored.
     */
    public static void onPlayerErrorChanged(an.d_2 listener, @Nullable ab_2 error, int searchErrorCode) {
    }

    public static void onTracksInfoChanged(an.d_2 listener, ac_2 tracksInfo) {

    }

    public static void onMediaMetadataUpdated(an.d_2 listener, ak_2 mediaMetadata) {

    }

    public static void onPlaylistMetadataUpdated(an.d_2 listener, am mediaMetadata) {

    }

    public static void onCommandsUpdated(an.d_2 listener, an.a_2 commands) {

    }

    public static void onPositionUpdated(an.d_2 listener, an.e_2 oldPosition, an.e_2 newPosition, int reason) {

    }

    public static void onEventsUpdated(an.d_2 listener, an player, an.c_2 events) {

    }

    public static void onTimelineUpdated(an.d_2 listener, ba_2 timeline, int reason) {

    }

    /**
     * The a_2 type here comes from the com.applovin.exoplayer2.g import, not the nested an.a_2
     * used in onCommandsUpdated.
     */
    public static void onAudioAttributesChanged(an.d_2 listener, a_2 audioAttributes) {

    }

    public static void onMediaItemUpdated(an.d_2 listener, ad_2 mediaItem, com.applovin.exoplayer2.j.h_2 reason) {

    }


    /**
     * The parameter type is fully qualified because it is not imported; the same holds for
     * onPlayerStateUpdated below.
     */
    public static void onVideoSizeUpdated(an.d_2 listener, com.applovin.exoplayer2.m.o_2 videoSize) {

    }

    public static void onPlayerStateUpdated(an.d_2 listener, com.applovin.exoplayer2.o_2 playerState) {

    }

    /**
     * Takes a raw List, so any element type is accepted without a compile-time check.
     */
    public static void onCuesUpdated(an.d_2 listener, List cues) {
    }


    public static void onSkipSilenceUpdated(an.d_2 listener, boolean skipSilenceEnabled) {

    }

    public static void onRepeatModeUpdated(an.d_2 listener, int repeatMode) {

    }

    public static void onPlaybackParametersUpdated(an.d_2 listener, @Nullable ak_2 playbackParameters) {

    }


    public static void onPlayWhenReadyUpdated(an.d_2 listener, boolean playWhenReady, int reason) {

    }


    public static void onLoadingUpdated(an.d_2 listener, boolean isLoading) {

    }


    public static void onPlaybackStateUpdated(an.d_2 listener, int state) {

    }

    public static void onShuffleUpdated(an.d_2 listener, boolean shuffleModeEnabled) {

    }

    /**
     * Unlike onIsPlayingChanged in PlayerEventDispatch, no reason argument is passed here.
     */
    public static void onIsPlayingUpdated(an.d_2 listener, boolean isPlaying) {

    }


    public static void onDeviceVolumeUpdated(an.d_2 listener, int volume) {

    }
}
