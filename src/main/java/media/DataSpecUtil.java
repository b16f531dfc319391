/*
 * Returns whatever calling c on the given factory produces.
 */
package media;

import com.applovin.exoplayer2.k.t_2;

public final class DataSpecUtil {
  public static com.applovin.exoplayer2.k.i_2 toDataSpec(t_2.b_2 factory) {
    return factory.c();
  }
}
