/*
 * Final utility class whose one static method takes a PNHttpClient listener, a label and a floor.
 */
package pubnative.http;

import net.pubnative.lite.sdk.network.PNHttpClient;

public final class HttpListenerHelper
{
    public static void sendRequest(PNHttpClient.Listener response, String label, int floor)
    {
    }
}
