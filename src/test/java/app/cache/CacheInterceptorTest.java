/*
 * Tests CacheInterceptor inside a real OkHttp client whose last interceptor plays the origin
 * server, so no network is used. MemoryStore keeps one response, holds its body in a Buffer, and
 * counts removals, updates and conditional hits. The origin records each request and answers with
 * the code, body and headers held in mutable fields. Tests change those fields between calls to
 * stage fresh, stale, 304, no-store, only-if-cached and POST cases, and one test checks
 * FaultTolerantSink on its own.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import codec.StringDecoder;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Internal;
import okhttp3.internal.http.DatesKt;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class CacheInterceptorTest {
    /**
     * This address is never contacted, because the origin interceptor answers without calling
     * proceed.
     */
    private static final String URL = "http://127.0.0.1:9/item";

    private static class MemoryStore implements CacheStore {
        Response entry;
        final Buffer saved = new Buffer();
        int removed, conditionalHits, updated;

        @Override
        public Response get(Request request) {
            // Returns a hit only for the same method, ignoring the URL, and rebuilds the body from
            // a snapshot of the saved bytes so each read gets its own copy.
            return entry == null || !entry.request().method().equals(request.method()) ? null : entry.newBuilder().body(ResponseBody.create(saved.snapshot(), null)).build();
        }

        @Override
        public CacheRequest put(Response response) {
            // The stored entry drops its body and linked responses; the body arrives separately
            // through the returned sink.
            entry = response.newBuilder().body(null).networkResponse(null).cacheResponse(null).build();
            // Clearing the buffer keeps a rewritten body from being appended to the old one.
            saved.clear();
            return new CacheRequest() {
                @Override
                public Sink body() {
                    return saved;
                }

                @Override
                public void abort() {
                    // Aborting drops the entry, so a partly written body is never served.
                    entry = null;
                }
            };
        }

        @Override
        public void remove(Request request) {
            entry = null;
            removed++;
        }

        @Override
        public void update(Response cachedResponse, Response networkResponse) {
            updated++;
        }

        @Override
        public void trackConditionalCacheHit() {
            conditionalHits++;
        }

        @Override
        public void trackResponse(CacheStrategy cacheStrategy) {
        }
    }

    private final MemoryStore store = new MemoryStore();
    private final List<Request> originSaw = new ArrayList<>();
    /**
     * By default the origin answers 200 with v1, fresh for 60 seconds.
     */
    private int originCode = 200;
    private String originBody = "v1";
    private Headers originHeaders = Headers.of("Cache-Control", "max-age=60");

    private final Interceptor origin = chain -> {
        originSaw.add(chain.request());
        long now = System.currentTimeMillis();
        return new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(originCode)
                .message("")
                .headers(originHeaders)
                .body(ResponseBody.create(originBody, null))
                .sentRequestAtMillis(now)
                .receivedResponseAtMillis(now)
                .build();
    };

    /**
     * Interceptors run in order, so the cache sees each request first and passes it to the origin
     * only when it must.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CacheInterceptor(store))
            .addInterceptor(origin)
            .build();

    private Response call(Request.Builder request) throws IOException {
        return client.newCall(request.build()).execute();
    }

    private Response get() throws IOException {
        return call(new Request.Builder().url(URL));
    }

    @Test
    public void passesThroughWithoutEntryThenServesTheFreshEntry() throws IOException {
        Response first = get();
        assertEquals("v1", first.body().string());
        assertNotNull(first.networkResponse());
        // Once the body has been read, the store's buffer holds the full body.
        assertEquals("v1", store.saved.snapshot().utf8());

        originBody = "v2";
        Response second = get();
        // Within max-age the cached v1 is served even though the origin would now answer v2, and
        // the origin still sees only one request.
        assertEquals("v1", second.body().string());
        assertNotNull(second.cacheResponse());
        assertNull(second.networkResponse());
        assertEquals(1, originSaw.size());
    }

    @Test
    public void staleEntryIsRevalidatedAndA304ServesTheCachedBody() throws IOException {
        // dateName is used both as a response header carrying the served date and as the request
        // header expected on revalidation.
        String dateName = StringDecoder.decode(new byte[]{}, "");
        String served = DatesKt.toHttpDateString(new Date());
        originHeaders = Internal.addHeaderLenient(new Headers.Builder().add("Cache-Control", "max-age=0"), dateName, served).build();
        get().body().string();

        originCode = 304;
        originBody = "";
        originHeaders = Headers.of();
        Response revalidated = get();

        // max-age=0 makes the entry stale at once, so the second call is conditional and must send
        // the served date back under that header.
        assertEquals(served, originSaw.get(1).header(dateName));
        assertEquals("v1", revalidated.body().string());
        assertEquals(304, revalidated.networkResponse().code());
        // The 304 is merged with the cached entry: the body is v1, networkResponse is the 304, and
        // there is one conditional hit and one update.
        assertEquals(1, store.conditionalHits);
        assertEquals(1, store.updated);
    }

    @Test
    public void staleEntryWithoutValidatorIsFetchedAgain() throws IOException {
        originHeaders = Headers.of("Cache-Control", "max-age=0");
        get().body().string();
        originBody = "v2";

        Response refetched = get();
        // A stale entry without a validator gives an unconditional request, and the origin's new
        // v2 is returned with no cache response.
        assertNull(originSaw.get(1).header(StringDecoder.decode(new byte[]{}, "")));
        assertEquals("v2", refetched.body().string());
        assertNull(refetched.cacheResponse());
    }

    @Test
    public void faultTolerantSinkReportsTheFirstFailureAndDropsLaterWrites() throws IOException {
        List<IOException> failures = new ArrayList<>();
        Sink broken = new ForwardingSink(new Buffer()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("disk full");
            }
        };
        FaultTolerantSink sink = new FaultTolerantSink(broken) {
            @Override
            protected void onWriteFailure(IOException e) {
                failures.add(e);
            }
        };
        Buffer data = new Buffer().writeUtf8("abcdef");
        // Of the six bytes, three end up consumed across both writes, while only the first failure
        // is reported.
        sink.write(data, 3);
        sink.write(data, 3);
        sink.close();

        assertEquals(1, failures.size());
        assertEquals(3, data.size());
    }

    @Test
    public void onlyIfCachedWithoutEntryAnswers504() throws IOException {
        // only-if-cached with an empty store answers 504 without reaching the origin.
        Response response = call(new Request.Builder().url(URL).header("Cache-Control", "only-if-cached"));
        assertEquals(504, response.code());
        assertEquals(0, originSaw.size());
    }

    @Test
    public void noStoreResponseIsNotOffered() throws IOException {
        originHeaders = Headers.of("Cache-Control", "no-store");
        assertEquals("v1", get().body().string());
        // A no-store response is still returned to the caller but is never stored.
        assertNull(store.entry);
    }

    @Test
    public void postInvalidatesTheEntry() throws IOException {
        get().body().string();
        originCode = 201;
        // A POST to the cached URL must remove the entry exactly once; the response is closed to
        // release it.
        call(new Request.Builder().url(URL).post(RequestBody.create("x", null))).close();
        assertEquals(1, store.removed);
        assertNull(store.entry);
    }
}
