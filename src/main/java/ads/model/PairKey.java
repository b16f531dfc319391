/*
 * Key that pairs two Placements with an Impression count and an enabled flag. Equality and hashing
 * are null-safe and cover left, right and count only, so two keys that differ only in enabled are
 * equal and share a hash.
 */
package ads.model;

import ads.core.Impression;
import ads.core.Placement;

final class PairKey {

    private final Placement left;
    private final Placement right;
    private final Impression count;
    private final boolean enabled;

    PairKey(Placement left, Placement right, Impression count, boolean enabled) {
        this.left = left;
        this.right = right;
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PairKey))
            return false;
        PairKey that = (PairKey) other;
        return
           equalObjects(left, that.left) &&
           equalObjects(right, that.right) &&
           equalObjects(count, that.count);
    }

    @Override
    public String toString() {
        // A null count prints as the text null; otherwise the Impression's getValue() result is
        // shown.
        return "[ " + left + " , " + right + " : " +
            (count == null ? "null" : count.getValue()) + " ]";
    }

    private static boolean equalObjects(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int hashOrZero(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    Impression getCount() {
        return count;
    }

    Placement getLeft() {
        return left;
    }

    Placement getRight() {
        return right;
    }

    boolean getEnabled() {
        return enabled;
    }

    public boolean isRightEmpty() {
        return right == null;
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes, with null counted as 0, over the same fields that equals
        // compares.
        return hashOrZero(left) ^ hashOrZero(right) ^ hashOrZero(count);
    }
}
