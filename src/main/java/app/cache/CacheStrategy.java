package app.cache;

import static java.net.HttpURLConnection.HTTP_BAD_METHOD;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_MULT_CHOICE;
import static java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_REQ_TOO_LONG;
import static java.util.concurrent.TimeUnit.SECONDS;
import static okhttp3.internal.http.StatusLine.HTTP_PERM_REDIRECT;
import static okhttp3.internal.http.StatusLine.HTTP_TEMP_REDIRECT;

import okhttp3.Request;

import java.util.Date;

import androidx.annotation.Nullable;
import codec.StringDecoder;

public final class CacheStrategy {
    /**
     * The request to send on the network, or null if this call doesn't use the
     * network.
     */
    @Nullable
    public final Request request;

    /**
     * The cached response to return or validate; or null if this call doesn't
     * use a cache.
     */
    @Nullable
    public final okhttp3.Response response;

     CacheStrategy(Request request, okhttp3.Response response) {
        this.request = request;
        this.response = response;
    }

    /**
     * Returns true if {@code response} can be stored to later serve another
     * request.
     */
    public static boolean isCacheable(okhttp3.Response response, Request request) {
        // Always go to network for uncacheable response codes.
        // This implementation doesn't support caching partial content.
        switch (response.code()) {
            case HTTP_OK:
            case HTTP_NOT_AUTHORITATIVE:
            case HTTP_NO_CONTENT:
            case HTTP_MULT_CHOICE:
            case HTTP_MOVED_PERM:
            case HTTP_NOT_FOUND:
            case HTTP_BAD_METHOD:
            case HTTP_GONE:
            case HTTP_REQ_TOO_LONG:
            case HTTP_NOT_IMPLEMENTED:
            case HTTP_PERM_REDIRECT:
                break;
            case HTTP_MOVED_TEMP:
            case HTTP_TEMP_REDIRECT:
                // These codes can only be cached with the right response headers.
                if (response.header(StringDecoder.decode(new byte[]{}, "")) != null
                        || response.cacheControl().maxAgeSeconds() != -1
                        || response.cacheControl().isPublic()
                        || response.cacheControl().isPrivate()) {
                    break;
                }
                // Fall-through.
            default:
                // All other codes cannot be cached.
                return false;
        }

        // A 'no-store' directive on request or response prevents the response from being cached.
        return !response.cacheControl().noStore() &&
                !request.cacheControl().noStore();
    }

    /**
     * Given a request and cached response, this figures out whether to use the
     * network, the cache, or both.
     *
     * <p>Selecting a cache strategy may add conditions to the request or headers
     * to the cached response (if the cached data is potentially stale).
     */
    public static class CacheCandidateFactory {

         final long nowMillis;
         final Request request;
         final okhttp3.Response cachedResponse;

        private Date servedDate;
        private String servedDateString;

        /**
         * The last modified date of the cached response, if known.
         */
        private Date lastModified;
        private String lastModifiedString;

        /**
         * The expiration date of the cached response, if known. If both this field and the max age are
         * set, the max age is preferred.
         */
        private Date expires;

        /**
         * Timestamp when the cached HTTP request was first initiated.
         */
        private long sentRequestMillis;

        /**
         * Timestamp when the cached HTTP response was first received.
         */
        private long receivedResponseMillis;

        /**
         * Etag of cached response.
         */
        private String etag;

        /**
         * Age of the cached response.
         */
        private int ageSeconds = -1;

        public CacheCandidateFactory(long nowMillis, Request request, okhttp3.Response cacheResponse) {
            this.nowMillis = nowMillis;
            this.request = request;
            this.cachedResponse = cacheResponse;

            if (cacheResponse == null) return;

            this.sentRequestMillis = cacheResponse.sentRequestAtMillis();
            this.receivedResponseMillis = cacheResponse.receivedResponseAtMillis();
            okhttp3.Headers headers = cacheResponse.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                String fieldName = headers.name(i);
                String value = headers.value(i);
                if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                    this.servedDate = okhttp3.internal.http.DatesKt.toHttpDateOrNull(value);
                    this.servedDateString = value;
                } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                    this.expires = okhttp3.internal.http.DatesKt.toHttpDateOrNull(value);
                } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                    this.lastModified = okhttp3.internal.http.DatesKt.toHttpDateOrNull(value);
                    this.lastModifiedString = value;
                } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                    this.etag = value;
                } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                    this.ageSeconds = okhttp3.internal.Util.toNonNegativeInt(value, -1);
                }
            }
        }

        /**
         * Returns a strategy to satisfy {@code request} using {@code cachedResponse}.
         *
         * <p>Returns a strategy with null {@code request} and non-null {@code response} if the cached
         * response should be used; non-null {@code request} and null {@code response} if the network
         * should be used; or both non-null to validate the cached response with a conditional request.
         * If the network is needed but the request forbids it, both are null.
         */
        public CacheStrategy get() {
            CacheStrategy candidate = computeCandidate();

            if (candidate.request != null && request.cacheControl().onlyIfCached()) {
                // We're forbidden from using the network and the cache is insufficient.
                return new CacheStrategy(null, null);
            }

            return candidate;
        }

        /**
         * Returns a strategy to use assuming the request can use the network.
         */
        private CacheStrategy computeCandidate() {
            // No cached response.
            if (cachedResponse == null) {
                return new CacheStrategy(request, null);
            }

            // Drop the cached response if it's missing a required handshake.
            if (request.isHttps() && cachedResponse.handshake() == null) {
                return new CacheStrategy(request, null);
            }

            // If this response shouldn't have been stored, it should never be used as a response source.
            if (!isCacheable(cachedResponse, request)) {
                return new CacheStrategy(request, null);
            }

            okhttp3.CacheControl requestCaching = request.cacheControl();
            if (requestCaching.noCache() || hasConditions(request)) {
                return new CacheStrategy(request, null);
            }

            okhttp3.CacheControl responseCaching = cachedResponse.cacheControl();
            if (responseCaching.immutable()) {
                return new CacheStrategy(null, cachedResponse);
            }

            long ageMillis = computeAge();
            long freshMillis = computeFreshnessLifetime();

            if (requestCaching.maxAgeSeconds() != -1) {
                freshMillis = Math.min(freshMillis, SECONDS.toMillis(requestCaching.maxAgeSeconds()));
            }

            long minFreshMillis = 0;
            if (requestCaching.minFreshSeconds() != -1) {
                minFreshMillis = SECONDS.toMillis(requestCaching.minFreshSeconds());
            }

            long maxStaleMillis = 0;
            if (!responseCaching.mustRevalidate() && requestCaching.maxStaleSeconds() != -1) {
                maxStaleMillis = SECONDS.toMillis(requestCaching.maxStaleSeconds());
            }

            if (!responseCaching.noCache() && ageMillis + minFreshMillis < freshMillis + maxStaleMillis) {
                okhttp3.Response.Builder builder = cachedResponse.newBuilder();
                if (ageMillis + minFreshMillis >= freshMillis) {
                    builder.addHeader(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
                long oneDayMillis = 24 * 60 * 60 * 1000L;
                if (ageMillis > oneDayMillis && hasNoFreshnessInfo()) {
                    builder.addHeader(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
                return new CacheStrategy(null, builder.build());
            }

            // Find a condition to add to the request.
            String conditionName;
            String conditionValue;
            if (etag != null) {
                conditionName = StringDecoder.decode(new byte[]{}, "");
                conditionValue = etag;
            } else if (lastModified != null) {
                conditionName = StringDecoder.decode(new byte[]{}, "");
                conditionValue = lastModifiedString;
            } else if (servedDate != null) {
                conditionName = StringDecoder.decode(new byte[]{}, "");
                conditionValue = servedDateString;
            } else {
                return new CacheStrategy(request, null); // No condition! Make a regular request.
            }

            okhttp3.Headers.Builder conditionalRequestHeaders = request.headers().newBuilder();
           okhttp3.internal.Internal.addHeaderLenient(conditionalRequestHeaders, conditionName, conditionValue);

            Request conditionalRequest = request.newBuilder()
                    .headers(conditionalRequestHeaders.build())
                    .build();
            return new CacheStrategy(conditionalRequest, cachedResponse);
        }

        /**
         * Returns the number of milliseconds that the response was fresh for, starting from the served
         * date.
         */
        private long computeFreshnessLifetime() {
            okhttp3.CacheControl responseCaching = cachedResponse.cacheControl();
            if (responseCaching.maxAgeSeconds() != -1) {
                return SECONDS.toMillis(responseCaching.maxAgeSeconds());
            } else if (expires != null) {
                long servedMillis = servedDate != null
                        ? servedDate.getTime()
                        : receivedResponseMillis;
                long delta = expires.getTime() - servedMillis;
                return delta > 0 ? delta : 0;
            } else if (lastModified != null
                    && cachedResponse.request().url().query() == null) {
                // The max age of a document defaults to 10% of the document's age at the time
                // it was served. Default expiration dates aren't used for URIs containing a query.
                long servedMillis = servedDate != null
                        ? servedDate.getTime()
                        : sentRequestMillis;
                long delta = servedMillis - lastModified.getTime();
                return delta > 0 ? (delta / 10) : 0;
            }
            return 0;
        }

        /**
         * Returns the current age of the response, in milliseconds.
         */
        private long computeAge() {
            long apparentReceivedAge = servedDate != null
                    ? Math.max(0, receivedResponseMillis - servedDate.getTime())
                    : 0;
            long receivedAge = ageSeconds != -1
                    ? Math.max(apparentReceivedAge, SECONDS.toMillis(ageSeconds))
                    : apparentReceivedAge;
            long responseDuration = receivedResponseMillis - sentRequestMillis;
            long residentDuration = nowMillis - receivedResponseMillis;
            return receivedAge + responseDuration + residentDuration;
        }

        /**
         * Returns true if computeFreshnessLifetime used a heuristic.
         */
        private boolean hasNoFreshnessInfo() {
            return cachedResponse.cacheControl().maxAgeSeconds() == -1
                    && expires == null;
        }

        /**
         * Returns true if the request contains conditions that save the server from sending a response
         * that the client has locally. When a request is enqueued with its own conditions, the built-in
         * response cache won't be used.
         */
        private static boolean hasConditions(Request request) {
            return request.header(StringDecoder.decode(new byte[]{}, "")) != null
                    || request.header(StringDecoder.decode(new byte[]{}, "")) != null;
        }
    }
}
