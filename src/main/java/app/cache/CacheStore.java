/*
 * Storage operations the cache interceptor calls: lookup by request, writing and updating entries,
 * removal, and counters fed per strategy and per conditional hit.
 */
package app.cache;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface CacheStore {
    Response get(Request request) throws IOException;
    CacheRequest put(Response response) throws IOException;
    void remove(Request request) throws IOException;
    void update(Response cachedResponse, Response networkResponse);
    void trackConditionalCacheHit();
    void trackResponse(CacheStrategy cacheStrategy);
}
