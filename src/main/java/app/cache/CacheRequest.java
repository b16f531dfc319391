package app.cache;

import okio.Sink;

import java.io.IOException;

/** An entry in the response cache that is being written. */
public interface CacheRequest {
  /** Returns the stream that the response body is copied into while it is read. */
  Sink body() throws IOException;

  /** Abandons the entry, for example when the body could not be read completely. */
  void abort();
}
