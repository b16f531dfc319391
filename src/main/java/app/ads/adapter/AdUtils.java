/*
 * Holds no members; the private constructor blocks instantiation from other classes.
 */
package app.ads.adapter;

public final class AdUtils {

    private AdUtils() { }
}
