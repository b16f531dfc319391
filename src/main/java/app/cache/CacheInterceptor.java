/*
 * Sits in an OkHttp interceptor chain and decides, for each request, whether to answer from a
 * stored response, from the network, or from both. intercept asks the CacheStore for a candidate
 * and lets CacheStrategy split it into a network request and a usable cached response. From those
 * it returns a synthetic 504, the cached response, a merged response after a 304, or the network
 * response. Cacheable network responses are streamed into the store through cacheWritingResponse
 * while the caller reads them. combineHeaders uses keepsCachedHeader and acceptsNetworkHeader to
 * decide which header values survive a revalidation.
 */
package app.cache;

import static java.net.HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
import static java.net.HttpURLConnection.HTTP_NOT_MODIFIED;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http.HttpMethod;

/** Serves requests from the cache and writes responses to the cache. */
public final class CacheInterceptor implements Interceptor {
  /**
   * May be null; intercept then skips lookup, tracking, storing and invalidation.
   */
  final CacheStore cache;

  public CacheInterceptor(CacheStore cache) {
    this.cache = cache;
  }

  /** Whether a network value of this header may replace the cached one. */
  static boolean acceptsNetworkHeader(String fieldName) {
    // True only when fieldName equals none of the eight decoded names, compared without regard to
    // case. In combineHeaders, names rejected here keep their cached value and their network value
    // is dropped.
    return !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        && !codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName);
  }

  /**
   * Returns a copy with no body, so it can be attached as cacheResponse or networkResponse without
   * sharing a stream. A null response, or one without a body, passes through unchanged.
   */
  private static Response stripBody(Response response) {
    return response != null && response.body() != null
        ? response.newBuilder().body(null).build()
        : response;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    // Stored candidate for this request, or null when there is no store.
    Response cacheCandidate = cache != null
        ? cache.get(chain.request())
        : null;

    long now = System.currentTimeMillis();

    // request is null when the network must not be used, and response is null when the candidate
    // cannot be served; the four combinations drive the branches below.
    CacheStrategy strategy = new CacheStrategy.CacheCandidateFactory(
            now, chain.request(), cacheCandidate).get();
    Request networkRequest = strategy.request;
    Response cacheResponse = strategy.response;

    if (cache != null) {
      cache.trackResponse(strategy);
    }

    // A candidate the strategy rejected would otherwise keep its body stream open.
    if (cacheCandidate != null && cacheResponse == null) {
      okhttp3.internal.Util.closeQuietly(cacheCandidate.body()); // The cache candidate wasn't applicable. Close it.
    }

    // If we're forbidden from using the network and the cache is insufficient, fail.
    if (networkRequest == null && cacheResponse == null) {
      // A 504 with an empty body is synthesized; sentRequestAtMillis of -1 marks that nothing was
      // sent.
      return new Response.Builder()
          .request(chain.request())
          .protocol(Protocol.HTTP_1_1)
          .code(HTTP_GATEWAY_TIMEOUT)
          .message(codec.StringDecoder.decode(new byte[]{}, ""))
          .body(okhttp3.internal.Util.EMPTY_RESPONSE)
          .sentRequestAtMillis(-1L)
          .receivedResponseAtMillis(System.currentTimeMillis())
          .build();
    }

    // If we don't need the network, we're done.
    if (networkRequest == null) {
      // The caller gets the cached body, while the attached cacheResponse is a bodiless copy.
      return cacheResponse.newBuilder()
          .cacheResponse(stripBody(cacheResponse))
          .build();
    }

    Response networkResponse = null;
    // If proceed throws, networkResponse stays null, and the finally block closes the candidate
    // body before the exception propagates.
    try {
      networkResponse = chain.proceed(networkRequest);
    } finally {
      // If we're crashing on I/O or otherwise, don't leak the cache body.
      if (networkResponse == null && cacheCandidate != null) {
        okhttp3.internal.Util.closeQuietly(cacheCandidate.body());
      }
    }

    // If we have a cache response too, then we're doing a conditional get.
    if (cacheResponse != null) {
      // Reached only after proceed returned, so networkResponse is non-null here. A 304 means the
      // stored body is still valid. Headers are merged, timings come from the network exchange,
      // and the network body is closed because it carries nothing to use.
      if (networkResponse.code() == HTTP_NOT_MODIFIED) {
        Response response = cacheResponse.newBuilder()
            .headers(combineHeaders(cacheResponse.headers(), networkResponse.headers()))
            .sentRequestAtMillis(networkResponse.sentRequestAtMillis())
            .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis())
            .cacheResponse(stripBody(cacheResponse))
            .networkResponse(stripBody(networkResponse))
            .build();
        networkResponse.body().close();

        cache.trackConditionalCacheHit();
        // The stats counter is bumped first, then the store receives the merged response so the
        // entry reflects the revalidation.
        cache.update(cacheResponse, response);
        return response;
      } else {
        // Any other status supersedes the cached copy, whose body is closed before the network
        // response is used.
        okhttp3.internal.Util.closeQuietly(cacheResponse.body());
      }
    }

    Response response = networkResponse.newBuilder()
        .cacheResponse(stripBody(cacheResponse))
        .networkResponse(stripBody(networkResponse))
        .build();

    if (cache != null) {
      // Only responses that promise a body and that CacheStrategy judges cacheable for this
      // request are written; the returned response tees its body into the entry.
      if (okhttp3.internal.http.HttpHeaders.promisesBody(response) && CacheStrategy.isCacheable(response, networkRequest)) {
        // Offer this request to the cache.
        CacheRequest cacheRequest = cache.put(response);
        return cacheWritingResponse(cacheRequest, response);
      }

      // For methods that HttpMethod says invalidate the cache, the stored entry is dropped; a
      // failed removal is ignored so the network response is still returned.
      if (HttpMethod.INSTANCE.invalidatesCache(networkRequest.method())) {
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
    // With no entry, or no sink to write into, the response is returned untouched and nothing is
    // cached.
    if (cacheRequest == null) return response;
    Sink cacheBodyUnbuffered = cacheRequest.body();
    if (cacheBodyUnbuffered == null) return response;

    final BufferedSource source = response.body().source();
    final BufferedSink cacheBody = okio.Okio.buffer(cacheBodyUnbuffered);

    Source cacheWritingSource = new Source() {
      // Set once the entry has been committed or aborted, so commit and abort each run at most
      // once across read and close.
      boolean cacheRequestClosed;

      @Override public long read(okio.Buffer sink, long byteCount)
          throws IOException {
        long bytesRead;
        try {
          // A read failure aborts the entry because the cached body would be incomplete, then
          // rethrows to the caller.
          bytesRead = source.read(sink, byteCount);
        } catch (IOException e) {
          if (!cacheRequestClosed) {
            cacheRequestClosed = true;
            cacheRequest.abort(); // Failed to write a complete cache response.
          }
          throw e;
        }

        // End of stream means every byte has been copied, so closing the buffered sink commits the
        // entry.
        if (bytesRead == -1) {
          if (!cacheRequestClosed) {
            cacheRequestClosed = true;
            cacheBody.close(); // The cache response is complete!
          }
          return -1;
        }

        // The bytes just read are the last bytesRead bytes of sink. If sink held 100 bytes and 50
        // were read, its size is 150 and bytes 100 to 149 are copied. emitCompleteSegments pushes
        // full segments to the entry without waiting for close.
        sink.copyTo(cacheBody.getBuffer(), sink.size() - bytesRead, bytesRead);
        cacheBody.emitCompleteSegments();
        return bytesRead;
      }

      @Override public okio.Timeout timeout() {
        return source.timeout();
      }

      @Override public void close() throws IOException {
        // If the caller closes early, up to 100 ms is spent reading the rest so the entry can
        // still complete; if that discard fails, the entry is aborted instead.
        if (!cacheRequestClosed
            && !okhttp3.internal.Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
          cacheRequestClosed = true;
          cacheRequest.abort();
        }
        source.close();
      }
    };

    // This header's value becomes the new body's content-type string, alongside the original
    // content length, and the new body reads through cacheWritingSource.
    String headerValue = response.header(codec.StringDecoder.decode(new byte[]{}, ""));
    long contentLength = response.body().contentLength();
    return response.newBuilder()
        .body(new okhttp3.internal.http.RealResponseBody(headerValue, contentLength, okio.Okio.buffer(cacheWritingSource)))
        .build();
  }

  /** Combines cached headers with network headers. */
  private static Headers combineHeaders(Headers cachedHeaders, Headers networkHeaders) {
    Headers.Builder result = new Headers.Builder();

    // A cached entry is dropped if its name matches the decoded name and its value starts with the
    // decoded prefix, or if the network has the same field and may replace it. Example: cached X:
    // a and network X: b, with X replaceable, yields X: b only.
    for (int i = 0, size = cachedHeaders.size(); i < size; i++) {
      String fieldName = cachedHeaders.name(i);
      String value = cachedHeaders.value(i);
      if (codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName) && value.startsWith(codec.StringDecoder.decode(new byte[]{}, ""))) {
        continue;
      }
      if (!keepsCachedHeader(fieldName) && acceptsNetworkHeader(fieldName)
          && networkHeaders.get(fieldName) != null) {
        continue; // The network value replaces the cached one.
      }
      // Lenient adding skips the validation Headers.Builder.add would apply.
      okhttp3.internal.Internal.addHeaderLenient(result, fieldName, value);
    }

    // Network values are added only for replaceable fields, so fields protected by
    // keepsCachedHeader or rejected by acceptsNetworkHeader keep their cached values.
    for (int i = 0, size = networkHeaders.size(); i < size; i++) {
      String fieldName = networkHeaders.name(i);
      if (!keepsCachedHeader(fieldName) && acceptsNetworkHeader(fieldName)) {
        okhttp3.internal.Internal.addHeaderLenient(result, fieldName, networkHeaders.value(i));
      }
    }

    return result.build();
  }

  /** Whether the cached value of this header is always kept. */
  static boolean keepsCachedHeader(String fieldName) {
    // True when fieldName equals one of three decoded names, compared without regard to case; in
    // combineHeaders this check wins over acceptsNetworkHeader.
    return codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        || codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)
        || codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName);
  }
}
