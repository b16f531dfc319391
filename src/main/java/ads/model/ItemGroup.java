package ads.model;

import java.util.ArrayList;
import java.util.List;

final class ItemGroup {

    private final List<PairKey> items;
    private final int size;
    private final boolean locked;

    ItemGroup(List<PairKey> items, int size, boolean locked) {
        this.items = new ArrayList<>(items);
        this.size = size;
        this.locked = locked;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemGroup))
            return false;
        ItemGroup k = (ItemGroup) other;
        return items.equals(k.getItems()) &&
            locked == k.locked;
    }

    List<PairKey> getItems() {
        return items;
    }

    int getSize() {
        return size;
    }

    boolean hasItems(List<PairKey> i) {
        return items.equals(i);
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
