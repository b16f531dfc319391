package app.sync;

import coroutine.Continuation;

import annotations.NonNull2;
import annotations.Nullable2;

import lang.Unit;

public interface Semaphore {
    int available();
    @Nullable2
    Object acquire(@NonNull2 Continuation<? super Unit> continuation);
    boolean tryAcquire();
    void release();
}
