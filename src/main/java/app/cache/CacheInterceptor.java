package app.cache;

import com.sdk.chartboost.Libraries.l.okhttp3.Headers;
import com.sdk.chartboost.Libraries.l.okhttp3.Interceptor;
import com.sdk.chartboost.Libraries.l.okhttp3.Protocol;
import com.sdk.chartboost.Libraries.l.okhttp3.Request;
import com.sdk.chartboost.Libraries.l.okhttp3.Response;

import stream.BufferedByteSink;
import stream.BufferedByteSource;
import stream.ByteSink;
import stream.ByteSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import http.RequestMethods;

/** Serves requests from the cache and writes responses to the cache. */
public final class CacheInterceptor implements Interceptor {
  final CacheStore cache;

  public CacheInterceptor(CacheStore cache) {
    this.cache = cache;
  }

  /** Whether a network value of this header may replace the cached one. */
  static boolean acceptsNetworkHeader(String fieldName) {
    return !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName);
  }

  private static Response stripBody(Response response) {
    return response != null && response.w() != null
        ? response.B().i(null).q()
        : response;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response cacheCandidate = cache != null
        ? cache.get(chain.h())
        : null;

    long now = System.currentTimeMillis();

    CacheStrategy strategy = new CacheStrategy.CacheCandidateFactory(
            now, chain.h(), cacheCandidate).get();
    Request networkRequest = strategy.request;
    Response cacheResponse = strategy.response;

    if (cache != null) {
      cache.trackResponse(strategy);
    }

    if (cacheCandidate != null && cacheResponse == null) {
      netutil.IoUtils.closeQuietly(cacheCandidate.w()); // The cache candidate wasn't applicable. Close it.
    }

    // If we're forbidden from using the network and the cache is insufficient, fail.
    if (networkRequest == null && cacheResponse == null) {
      return new Response.Builder()
          .request(chain.h())
          .protocol(Protocol.d)
          .code(504)
          .o(text.StringDecoder.decode(new byte[]{}, ""))
          .i(netutil.IoUtils.EMPTY_BODY)
          .b(-1L)
          .h(System.currentTimeMillis())
          .q();
    }

    // If we don't need the network, we're done.
    if (networkRequest == null) {
      return cacheResponse.B()
          .k(stripBody(cacheResponse))
          .q();
    }

    Response networkResponse = null;
    try {
      networkResponse = chain.proceed(networkRequest);
    } finally {
      // If we're crashing on I/O or otherwise, don't leak the cache body.
      if (networkResponse == null && cacheCandidate != null) {
        netutil.IoUtils.closeQuietly(cacheCandidate.w());
      }
    }

    // If we have a cache response too, then we're doing a conditional get.
    if (cacheResponse != null) {
      if (networkResponse.d() == 304) {
        Response response = cacheResponse.B()
            .headers(combineHeaders(cacheResponse.h(), networkResponse.h()))
            .b(networkResponse.L())
            .h(networkResponse.g())
            .k(stripBody(cacheResponse))
            .f(stripBody(networkResponse))
            .q();
        networkResponse.w().close();

        cache.trackConditionalCacheHit();
        cache.update(cacheResponse, response);
        return response;
      } else {
        netutil.IoUtils.closeQuietly(cacheResponse.w());
      }
    }

    Response response = networkResponse.B()
        .k(stripBody(cacheResponse))
        .f(stripBody(networkResponse))
        .q();

    if (cache != null) {
      if (http.ResponseChecks.hasBody(response) && CacheStrategy.isCacheable(response, networkRequest)) {
        // Offer this request to the cache.
        CacheRequest cacheRequest = cache.put(response);
        return cacheWritingResponse(cacheRequest, response);
      }

      if (RequestMethods.invalidatesCache(networkRequest.i())) {
        try {
          cache.remove(networkRequest);
        } catch (IOException ignored) {
        }
      }
    }

    return response;
  }

  /** Wraps the response body so that everything read from it is also written to the cache. */
  private Response cacheWritingResponse(final CacheRequest cacheRequest, Response response)
      throws IOException {
    if (cacheRequest == null) return response;
    ByteSink cacheBodyUnbuffered = cacheRequest.body();
    if (cacheBodyUnbuffered == null) return response;

    final BufferedByteSource source = response.w().g();
    final BufferedByteSink cacheBody = com.sdk.chartboost.Libraries.l.okio.d_2.o(cacheBodyUnbuffered);

    ByteSource cacheWritingSource = new ByteSource() {
      boolean cacheRequestClosed;

      @Override public long read(com.sdk.chartboost.Libraries.l.okio.b_2 sink, long byteCount)
          throws IOException {
        long bytesRead;
        try {
          bytesRead = source.read(sink, byteCount);
        } catch (IOException e) {
          if (!cacheRequestClosed) {
            cacheRequestClosed = true;
            cacheRequest.abort(); // Failed to write a complete cache response.
          }
          throw e;
        }

        if (bytesRead == -1) {
          if (!cacheRequestClosed) {
            cacheRequestClosed = true;
            cacheBody.close(); // The cache response is complete!
          }
          return -1;
        }

        sink.t1(cacheBody.buffer(), sink.I1() - bytesRead, bytesRead);
        cacheBody.emitBuffered();
        return bytesRead;
      }

      @Override public com.sdk.chartboost.Libraries.l.okio.i_2 timeout() {
        return source.timeout();
      }

      @Override public void close() throws IOException {
        if (!cacheRequestClosed
            && !netutil.IoUtils.discard(this, 100, TimeUnit.MILLISECONDS)) {
          cacheRequestClosed = true;
          cacheRequest.abort();
        }
        source.close();
      }
    };

    String headerValue = response.header(text.StringDecoder.decode(new byte[]{}, ""));
    long contentLength = response.w().d();
    return response.B()
        .i(new http.SourceResponseBody(headerValue, contentLength, com.sdk.chartboost.Libraries.l.okio.d_2.f(cacheWritingSource)))
        .q();
  }

  /** Combines cached headers with network headers. */
  private static Headers combineHeaders(Headers cachedHeaders, Headers networkHeaders) {
    Headers.Builder result = new Headers.Builder();

    for (int i = 0, size = cachedHeaders.a(); i < size; i++) {
      String fieldName = cachedHeaders.j(i);
      String value = cachedHeaders.b(i);
      if (text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName) && value.startsWith(text.StringDecoder.decode(new byte[]{}, ""))) {
        continue;
      }
      if (!keepsCachedHeader(fieldName) && acceptsNetworkHeader(fieldName)
          && networkHeaders.k(fieldName) != null) {
        continue; // The network value replaces the cached one.
      }
      netutil.HeaderAccess.instance.addHeader(result, fieldName, value);
    }

    for (int i = 0, size = networkHeaders.a(); i < size; i++) {
      String fieldName = networkHeaders.j(i);
      if (!keepsCachedHeader(fieldName) && acceptsNetworkHeader(fieldName)) {
        netutil.HeaderAccess.instance.addHeader(result, fieldName, networkHeaders.b(i));
      }
    }

    return result.i();
  }

  /** Whether the cached value of this header is always kept. */
  static boolean keepsCachedHeader(String fieldName) {
    return text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        || text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        || text.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName);
  }
}
