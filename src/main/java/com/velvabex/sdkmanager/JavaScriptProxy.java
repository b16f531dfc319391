package com.velvabex.sdkmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands JavaScript code to the game's JSCodeRunner. Code sent before the SDK is ready waits, and
 * onSDKReady() runs it once SDKManager has finished its startup.
 */
public class JavaScriptProxy {
    private static final String TAG = "JavaScriptProxy";
    private static SDKManager.JSCodeRunner runner;
    private static boolean ready = false;
    private static final List<String> pendingCode = new ArrayList<>();

    public static synchronized void setJSCodeRunner(SDKManager.JSCodeRunner codeRunner) {
        runner = codeRunner;
    }

    public static synchronized void onSDKReady() {
        ready = true;
        KLog.d(TAG, "SDK ready, %d pending script(s)", pendingCode.size());
        List<String> codes = new ArrayList<>(pendingCode);
        pendingCode.clear();
        for (String code : codes) {
            runJSCode(code);
        }
    }

    public static synchronized void runJSCode(String code) {
        if (!ready || runner == null) {
            pendingCode.add(code);
            return;
        }
        runner.run(code);
    }
}
