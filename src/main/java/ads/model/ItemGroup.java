/*
 * Value object with final fields that bundles a list of PairKey items with a size and a locked
 * flag. Equality and hashing use the items and the flag but not size.
 */
package ads.model;

import java.util.ArrayList;
import java.util.List;

final class ItemGroup {

    private final List<PairKey> items;
    private final int size;
    private final boolean locked;

    ItemGroup(List<PairKey> items, int size, boolean locked) {
        // Copies the list, so later changes to the caller's list do not alter this group.
        this.items = new ArrayList<>(items);
        this.size = size;
        this.locked = locked;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemGroup))
            return false;
        ItemGroup that = (ItemGroup) other;
        return items.equals(that.getItems()) &&
            locked == that.locked;
    }

    List<PairKey> getItems() {
        return items;
    }

    int getSize() {
        return size;
    }

    /**
     * Compares the items alone, so unlike equals it ignores locked.
     */
    boolean hasItems(List<PairKey> otherItems) {
        return items.equals(otherItems);
    }

    boolean isLocked() {
        return locked;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(locked).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
