package app.coroutines;

import java.util.concurrent.CancellationException;

import markers.InlineMarker;

import lang.SinceVersion;

public final class ExceptionsKt {
    @InlineMarker
    @SinceVersion(version = "1.4")
    private static final CancellationException cancellationException(String message, Throwable th) {
        CancellationException cancellationException = new CancellationException(message);
        cancellationException.initCause(th);
        return cancellationException;
    }

    @InlineMarker
    @SinceVersion(version = "1.4")
    private static final CancellationException checkVersion(Throwable th) {
        CancellationException cancellationException = new CancellationException(th != null ? th.toString() : null);
        cancellationException.initCause(th);
        return cancellationException;
    }

    @SinceVersion(version = "1.4")
    public static void noOp() {}
}
