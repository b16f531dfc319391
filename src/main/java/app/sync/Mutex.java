package app.sync;

import coroutine.Continuation;

import kotlin.DeprecationLevel;

import annotations.NonNull2;
import annotations.Nullable2;

import lang.DeprecatedNotice;
import lang.Unit;

import select.SelectClause;

public interface Mutex {
    @Nullable2
    Object lock(@Nullable2 Object owner, @NonNull2 Continuation<? super Unit> continuation);

    boolean tryLock(@Nullable2 Object owner);

    boolean isLocked();

    void unlock(@Nullable2 Object owner);

    boolean holdsLock(@NonNull2 Object owner);

    @NonNull2
    SelectClause<Object, Mutex> getOnLock();

    public static final class MutexDefaults {
        @DeprecatedNotice(
                level = DeprecationLevel.WARNING,
                message = "Mutex.onLock deprecated without replacement. For additional details please refer to #2794"
        )
        public static void onLockDeprecated() {
        }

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
