// Stand-in for the web-view engine SDK's status and callback registry (outside code, not served by
// a registry; obfuscated name kept as the callers write it).
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.d;
import com.bytedance.lynx.webview.internal.e;
import com.bytedance.lynx.webview.internal.h;
import com.bytedance.lynx.webview.internal.p;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static volatile d eventCallback;
    private static volatile p logger;
    private static volatile e errorTagCallback;
    private static volatile h monitorListener;

    /** Use status: 1 when the engine is loaded, 0 when the system web view is in use. */
    public static int a() {
        return TTWebSdk.isTTWebView() ? 1 : 0;
    }

    /** Registers the event callback. */
    public static void a(Context context, d callback) {
        eventCallback = callback;
    }

    /** Registers the logger. */
    public static void a(Context context, p log) {
        logger = log;
    }

    /** Registers the error-tag callback. */
    public static void a(Context context, e callback) {
        errorTagCallback = callback;
    }

    /** Registers the monitor listener. */
    public static void a(Context context, h listener) {
        monitorListener = listener;
    }

    /** Engine details for crash reports. */
    public static Map<String, String> f() {
        Map<String, String> info = new HashMap<>();
        info.put("RunningProcess", String.valueOf(TTWebSdk.getRunningProcessName()));
        info.put("HostAbi", String.valueOf(TTWebSdk.getHostAbi()));
        info.put("EngineVersion", b());
        return info;
    }

    /** Version of the loaded engine, "" when none is loaded. */
    public static String b() {
        return TTWebSdk.isTTWebView() ? com.bytedance.lynx.webview.sdkadapt.a_2.h : "";
    }

    /** Sends an important report (b) to the monitor listener, if one is registered. */
    static void reportImportant(int status, JSONObject metric, JSONObject extra) {
        h listener = monitorListener;
        if (listener != null) {
            listener.b(status, metric, extra);
        }
    }

    static void logInfo(String tag, String message) {
        p log = logger;
        if (log != null) {
            log.b(tag, message);
        }
    }
}
