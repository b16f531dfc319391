/*
 * Builds a CancellationException that carries a given cause, with either an explicit message or
 * one taken from the cause's toString; both builders are private, leaving only an empty public
 * method callable.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.internal.InlineOnly;

import kotlin.SinceKotlin;

public final class ExceptionsKt {
    @InlineOnly
    @SinceKotlin(version = "1.4")
    private static final CancellationException cancellationException(String message, Throwable th) {
        CancellationException cancellationException = new CancellationException(message);
        // The cause is set after construction because this CancellationException constructor
        // accepts only a message.
        cancellationException.initCause(th);
        return cancellationException;
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    private static final CancellationException cancellationException(Throwable th) {
        CancellationException cancellationException = new CancellationException(th != null ? th.toString() : null);
        cancellationException.initCause(th);
        return cancellationException;
    }

    @SinceKotlin(version = "1.4")
    public static void noOp() {}
}
