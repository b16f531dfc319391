/*
 * Declares a coroutine-style mutex whose lock call takes a Kotlin Continuation, along with
 * tryLock, unlock and ownership checks. An optional owner object tags who holds the lock. The
 * nested MutexDefaults class provides static helpers for lock, tryLock and unlock. Each helper
 * treats bit 0 of a mask as "owner omitted", replacing the owner with null before delegating. Each
 * helper also rejects any call that passes a non-null handler.
 */
package app.sync;

import kotlin.coroutines.Continuation;

import kotlin.DeprecationLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Deprecated;
import kotlin.Unit;

import select.SelectClause;

public interface Mutex {
    @Nullable
    Object lock(@Nullable Object owner, @NotNull Continuation<? super Unit> continuation);

    boolean tryLock(@Nullable Object owner);

    boolean isLocked();

    void unlock(@Nullable Object owner);

    boolean holdsLock(@NotNull Object owner);

    @NotNull
    SelectClause<Object, Mutex> getOnLock();

    public static final class MutexDefaults {
        @Deprecated(
                level = DeprecationLevel.WARNING,
                message = "Mutex.onLock deprecated without replacement. For additional details please refer to #2794"
        )
        public static void onLockDeprecated() {
        }

        /**
         * A non-null handler throws UnsupportedOperationException before the mask is read.
         * Example: mask 3 has bit 0 set, so owner becomes null; mask 2 keeps the owner that was
         * passed in.
         */
        public static Object lockDefaults(Mutex $this, Object owner, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            } else {
                if ((mask & 1) != 0) {
                    owner = null;
                }

                return $this.lock(owner, continuation);
            }
        }

        /**
         * Same mask and handler rules as lockDefaults, delegating to tryLock and returning its
         * result.
         */
        public static boolean tryLockDefaults(Mutex $this, Object owner, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            } else {
                if ((mask & 1) != 0) {
                    owner = null;
                }

                return $this.tryLock(owner);
            }
        }

        /**
         * Same mask and handler rules again, delegating to unlock.
         */
        public static void unlockDefaults(Mutex $this, Object owner, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            } else {
                if ((mask & 1) != 0) {
                    owner = null;
                }

                $this.unlock(owner);
            }
        }
    }
}
