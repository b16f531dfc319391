// Stand-in for HyBid's PNHttpClient: only its Listener type is used.
package net.pubnative.lite.sdk.network;

public class PNHttpClient {
    public interface Listener {
    }
}
