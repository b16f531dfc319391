/*
 * Groups static methods, one per player event, each taking an an.b_2 as its first argument plus
 * the event's values; every body is empty, so a call returns at once without reading or keeping
 * any argument, and no state is shared between methods.
 */
package app.media.applovin;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.ak_2;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba_2;
import com.applovin.exoplayer2.h.ad_2;

public final class PlayerEventDispatch {

    public static void onPlaybackStateChanged(an.b_2 eventTime, int state) {

    }

    /**
     * The error may be null; since the body is empty the call has no effect either way.
     */
    public static void onPlayerError(an.b_2 eventTime, @Nullable ab_2 error, int handlePlayerErrorCode) {
    }

    public static void onTracksChanged(an.b_2 eventTime, ac_2 trackGroups) {

    }

    public static void onMediaMetadataChanged(an.b_2 eventTime, ak_2 mediaMetadata) {

    }

    public static void onPlaylistMetadataChanged(an.b_2 eventTime, am mediaMetadata) {

    }

    public static void onAvailableCommandsChanged(an.b_2 eventTime, an.a_2 availableCommands) {

    }

    public static void onPositionDiscontinuity(an.b_2 eventTime, an.e_2 oldPosition, an.e_2 newPosition, int reason) {

    }

    public static void onEvents(an.b_2 eventTime, an player, an.c_2 events) {

    }

    public static void onTimelineChanged(an.b_2 eventTime, ba_2 timeline, int reason) {

    }

    /**
     * The reason parameter is written with a fully qualified type name because that type is not
     * imported.
     */
    public static void onMediaItemTransition(an.b_2 eventTime, ad_2 mediaItem, com.applovin.exoplayer2.j.h_2 reason) {

    }

    /**
     * Marked deprecated, so code calling it gets a compiler deprecation warning.
     */
    @Deprecated
    public static void onPlayWhenReadyChanged(an.b_2 eventTime, boolean playWhenReady, int reason) {

    }

    @Deprecated
    public static void onSeekProcessed(an.b_2 eventTime) {

    }

    public static void onRepeatModeChanged(an.b_2 eventTime, int repeatMode) {

    }

    public static void onPlaybackParametersChanged(an.b_2 eventTime, @Nullable ak_2 playbackParameters) {

    }

    public static void onIsPlayingChanged(an.b_2 eventTime, boolean isPlaying, int reason) {

    }

    public static void onLoadingChanged(an.b_2 eventTime, boolean isLoading) {

    }

    /**
     * Deprecated, while onLoadingChanged with the same parameters above is not.
     */
    @Deprecated
    public static void onIsLoadingChanged(an.b_2 eventTime, boolean isLoading) {

    }

    public static void onShuffleModeChanged(an.b_2 eventTime, boolean shuffleModeEnabled) {

    }

    public static void onSkipSilence(an.b_2 eventTime, boolean skipSilenceEnabled) {

    }

    /**
     * Deprecated, while onDeviceVolumeChanged below takes the same parameters and is not.
     */
    @Deprecated
    public static void onVolumeChanged(an.b_2 eventTime, int volume) {

    }

    public static void onDeviceVolumeChanged(an.b_2 eventTime, int volume) {

    }


}
