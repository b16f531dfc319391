/*
 * Wrapper type whose nested Info holds untyped ad content.
 */
package model;

public class AdData {
    public static class Info {
        public Object content;
    }
}
