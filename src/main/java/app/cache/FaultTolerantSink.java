package app.cache;

import stream.ByteSink;

import java.io.IOException;

class FaultTolerantSink extends stream.DelegatingSink {
    private boolean failed;

    FaultTolerantSink(ByteSink delegate) {
        super(delegate);
    }

    @Override public void write(com.sdk.chartboost.Libraries.l.okio.Buffer source, long byteCount) throws IOException {
        if (failed) {
            source.s0(byteCount);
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
