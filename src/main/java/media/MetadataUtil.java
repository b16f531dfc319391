/*
 * Returns an immutable empty map, whatever data spec is passed in.
 */
package media;

import java.util.Collections;
import java.util.Map;

public final class MetadataUtil {
  public static Map emptyMetadata(com.applovin.exoplayer2.k.i_2 dataSpec) {
    return Collections.emptyMap();
  }
}
