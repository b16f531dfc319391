/*
 * Security start-up hook; its init() has an empty body.
 */
package crypto;

public final class SecurityInit {
    public static void init() {
    }
}
