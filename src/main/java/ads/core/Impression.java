/*
 * Read-only int value exposed through getValue.
 */
package ads.core;

public class Impression {
    private int value;

    public int getValue() {
        return value;
    }
}
