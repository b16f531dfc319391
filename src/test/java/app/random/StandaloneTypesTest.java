/*
 * Checks the range rules of ThreadLocalRandomSource and the mask-driven default helpers in
 * Mutex.MutexDefaults. The helpers are tested against a stub Mutex that records the last owner it
 * was given.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.sync.Mutex;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class StandaloneTypesTest {

    @Test
    public void threadLocalRandomSourceStaysInItsRanges() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        // 200 rounds check half-open bounds: ints in [-3, 4), longs in [MAX-2, MAX) right at the
        // top of the long range, longs below 5, and doubles in [0, 0.5).
        for (int i = 0; i < 200; i++) {
            int n = random.nextIntInRange(-3, 4);
            assertTrue(n >= -3 && n < 4);
            long l = random.nextLongInRange(Long.MAX_VALUE - 2, Long.MAX_VALUE);
            assertTrue(l >= Long.MAX_VALUE - 2 && l < Long.MAX_VALUE);
            assertTrue(random.nextLongBelow(5) < 5);
            double d = random.nextDoubleBelow(0.5);
            assertTrue(d >= 0 && d < 0.5);
        }
        // asRandom returns the calling thread's ThreadLocalRandom instance itself.
        assertSame(ThreadLocalRandom.current(), random.asRandom());
        // An empty range (4, 4) and a bound of 0 are both rejected.
        assertThrows(IllegalArgumentException.class, () -> random.nextIntInRange(4, 4));
        assertThrows(IllegalArgumentException.class, () -> random.nextLongBelow(0));
    }

    @Test
    public void mutexDefaultsDropTheOwnerByMaskAndRefuseSuperCalls() {
        Object[] seen = new Object[1];
        // tryLock succeeds only for a null owner, so its result shows whether a helper replaced
        // the owner with null.
        Mutex mutex = new Mutex() {
            public Object lock(Object owner, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
                seen[0] = owner;
                return owner;
            }

            public boolean tryLock(Object owner) {
                seen[0] = owner;
                return owner == null;
            }

            public boolean isLocked() {
                return false;
            }

            public void unlock(Object owner) {
                seen[0] = owner;
            }

            public boolean holdsLock(Object owner) {
                return false;
            }

            public select.SelectClause<Object, Mutex> getOnLock() {
                return null;
            }
        };
        // Mask 1 replaces the owner with null, so tryLock returns true; mask 0 passes the owner
        // through, so it returns false.
        assertTrue(Mutex.MutexDefaults.tryLockDefaults(mutex, "owner", 1, null));
        assertFalse(Mutex.MutexDefaults.tryLockDefaults(mutex, "owner", 0, null));
        // With mask 2 the owner reaches lock unchanged and comes back as the result.
        assertEquals("owner", Mutex.MutexDefaults.lockDefaults(mutex, "owner", null, 2, null));
        // Mask 1 again makes unlock receive null.
        Mutex.MutexDefaults.unlockDefaults(mutex, "owner", 1, null);
        assertEquals(null, seen[0]);
        // A non-null last argument makes unlockDefaults throw UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> Mutex.MutexDefaults.unlockDefaults(mutex, "owner", 0, new Object()));
    }
}
