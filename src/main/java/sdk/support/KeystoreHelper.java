/*
 * Builds and checks a KeyGenParameterSpec and makes sure a key exists for its alias in a KeyStore
 * provider, creating one through KeyGenerator when it is absent. KEY_SPEC is built during class
 * initialization by buildSpec, which calls SecurityInit.init() first. ensureKey takes a spec,
 * checks it, looks up its alias and generates a key only if none is found.
 */
package sdk.support;

import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import codec.StringDecoder;
import crypto.KeySpecBuilders;
import crypto.SecurityInit;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = 23)
public final class KeystoreHelper {

    static final String BLOCK_MODE = StringDecoder.decode(new byte[]{}, "");

    private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
    static String KEY_ALIAS = StringDecoder.decode(new byte[]{}, "");

    @NonNull
    public static final KeyGenParameterSpec KEY_SPEC = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    /** Validates the spec and creates the key when its alias is not yet in the keystore. */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        validateSpec(spec);
        // An existing key under the alias is reused, so generateKey runs only when the alias is
        // missing.
        if (!aliasExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    private static boolean aliasExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore ks = KeyStore.getInstance(keystoreProvider);
        // A KeyStore must be loaded before containsAlias, which otherwise throws
        // KeyStoreException; the null argument loads it without an input stream.
        ks.load(null);
        return ks.containsAlias(alias);
    }

    private static void validateSpec(KeyGenParameterSpec genParameterSpec) {
        int size = genParameterSpec.getKeySize();
        // Each check throws IllegalArgumentException naming the value it rejects. Size must equal
        // KEY_SIZE, block modes and paddings must each be exactly one expected entry, and purposes
        // must equal 3.
        if (genParameterSpec.getKeySize() != KEY_SIZE)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + size + StringDecoder.decode(new byte[]{}, ""));
        if (!Arrays.equals(genParameterSpec.getBlockModes(), new String[]{StringDecoder.decode(new byte[]{}, "")}))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(genParameterSpec.getBlockModes()));
        if (genParameterSpec.getPurposes() != 3)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + genParameterSpec.getPurposes());
        if (!Arrays.equals(genParameterSpec.getEncryptionPaddings(), new String[]{StringDecoder.decode(new byte[]{}, "")}))
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(genParameterSpec.getEncryptionPaddings()));
    }

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
        SecurityInit.init();
        // Passes KEY_SIZE and the purposes value 3, the values validateSpec requires.
        return KeySpecBuilders.newBuilder(alias, 3)
            .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
            .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
            .setKeySize(KEY_SIZE)
            .build();
    }

    private static void generateKey(@NonNull KeyGenParameterSpec genParameterSpec) throws GeneralSecurityException {

        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        keyGenerator.init(genParameterSpec);
        keyGenerator.generateKey();
    }

    /**
     * A compile-time constant, so it already holds 256 when KEY_SPEC, declared earlier, is built
     * during static initialization.
     */
    private static final int KEY_SIZE = 256;

    @NonNull
    private static KeyGenParameterSpec defaultSpec() {
        // Goes through buildSpec, so SecurityInit.init() is called again on each use.
        return buildSpec(KEY_ALIAS);
    }
}
