/*
 * Creates a keystore KeyGenParameterSpec builder for the given alias and purpose flags.
 */
package crypto;

import android.security.keystore.KeyGenParameterSpec;

public final class KeySpecBuilders {
    public static KeyGenParameterSpec.Builder newBuilder(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }
}
