/*
 * Wraps an okio sink so that the first IOException from write, flush or close goes to
 * onWriteFailure instead of being thrown. After that, writes discard their bytes and flush and
 * close do nothing.
 */
package app.cache;

import okio.Sink;

import java.io.IOException;

class FaultTolerantSink extends okio.ForwardingSink {
    /**
     * Set by the first failing delegate call and never cleared.
     */
    private boolean failed;

    FaultTolerantSink(Sink delegate) {
        super(delegate);
    }

    @Override public void write(okio.Buffer source, long byteCount) throws IOException {
        if (failed) {
            // Skipping still takes the bytes out of source, as a caller of write expects.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            onWriteFailure(e);
        }
    }

    @Override public void flush() throws IOException {
        if (failed) return;
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            onWriteFailure(e);
        }
    }

    @Override public void close() throws IOException {
        if (failed) return;
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            onWriteFailure(e);
        }
    }

    protected void onWriteFailure(IOException e) {
    }
}
