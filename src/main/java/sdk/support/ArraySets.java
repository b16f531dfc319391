package sdk.support;

import android.util.ArraySet;

public final class ArraySets {

    /**
     * Creates an empty {@link ArraySet}.
     */
    public static ArraySet newArraySet() {
                return new ArraySet<>();
            }
}
