/*
 * Implements RandomSource by forwarding every call to ThreadLocalRandom.current(), so each thread
 * draws from its own generator with no shared state or locking.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;

import random.RandomSource;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public int nextIntInRange(int min, int maxExclusive) {
        // ThreadLocalRandom throws IllegalArgumentException unless min < maxExclusive; the bounded
        // long and double calls below need a positive n.
        return ThreadLocalRandom.current().nextInt(min, maxExclusive);
    }

    @Override
    public long nextLongBelow(long n) {
        return ThreadLocalRandom.current().nextLong(n);
    }

    @Override
    public double nextDoubleBelow(double n) {
        return ThreadLocalRandom.current().nextDouble(n);
    }


    @Override
    public long nextLongInRange(long min, long maxExclusive) {
        return ThreadLocalRandom.current().nextLong(min, maxExclusive);
    }


    @NotNull
    @Override
    public Random asRandom() {
        return ThreadLocalRandom.current();
    }
}
