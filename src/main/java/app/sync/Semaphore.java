/*
 * Declares a permit interface for coroutines: acquire takes a Continuation, while tryAcquire,
 * release and available are plain calls.
 */
package app.sync;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public interface Semaphore {
    int available();
    @Nullable
    Object acquire(@NotNull Continuation<? super Unit> continuation);
    boolean tryAcquire();
    void release();
}
