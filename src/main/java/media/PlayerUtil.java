/*
 * Gives callers a setPosition entry point that takes a player and a position in milliseconds.
 */
package media;

import com.applovin.exoplayer2.k.v_2;

public final class PlayerUtil {
  public static void setPosition(v_2 player, long posMs) {
    // Intentionally does nothing.
  }
}
