/*
 * Offers one static call that returns the ak_2 value from b() on a q_2 instance.
 */
package app.media.applovin;

import com.applovin.exoplayer2.ak_2;
import com.applovin.exoplayer2.q_2;

public final class PlayerAccess {

    public static ak_2 getAudioAttributes(q_2 player) {
        return player.b();
    }
}
