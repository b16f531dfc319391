// Stand-in for LayaAir's ExportJavaFunction: each callback to the game's JavaScript object is handed to the game's
// JS runner (JavaScriptProxy) as the call it stands for.
package layaair.game.browser;

import com.velvabex.sdkmanager.JavaScriptProxy;

import org.json.JSONObject;

public class ExportJavaFunction {
    public static void CallBackToJS(Object obj, String method, boolean value) {
        send(obj, method, String.valueOf(value));
    }

    public static void CallBackToJS(Object obj, String method, String value) {
        send(obj, method, JSONObject.quote(value));
    }

    public static void CallBackToJS(Object obj, String method, long value) {
        send(obj, method, String.valueOf(value));
    }

    private static void send(Object obj, String method, String value) {
        JavaScriptProxy.runJSCode(obj + "." + method + "(" + value + ")");
    }
}
