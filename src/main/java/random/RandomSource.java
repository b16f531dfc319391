/*
 * Abstract random source with range-bounded int, long and double draws, plus a java.util.Random
 * view.
 */
package random;

import java.util.Random;

public abstract class RandomSource {
    public abstract int nextIntInRange(int min, int maxExclusive);

    public abstract long nextLongBelow(long n);

    public abstract double nextDoubleBelow(double n);

    public abstract long nextLongInRange(long min, long maxExclusive);

    public abstract Random asRandom();
}
