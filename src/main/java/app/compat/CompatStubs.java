/*
 * Holds one static method that does nothing, tagged with Kotlin's SinceKotlin annotation.
 */
package app.compat;

import kotlin.SinceKotlin;

public final class CompatStubs {

    @SinceKotlin(version = "1.6")
    public static void placeholder() {
        // no-op
    }
}
