// Stand-in for the web-view engine SDK's entry point (outside code, not served by a registry;
// obfuscated nested names kept as the callers write them). The engine is taken as built in:
// initTTWebView loads it through the app handler (PreInit policy), sends an important load report
// to the monitor listener, then calls the init listener's "preloaded" (a) and "finished" (c)
// callbacks. Nothing is downloaded, so "download finished" (b) and "so file updated" (d) are not
// called.
package com.bytedance.lynx.webview;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class TTWebSdk {
    private static final String TAG = "TTWebSdk";

    private static volatile a_2 appHandler;
    private static volatile String runningProcessName;
    private static volatile String hostAbi;
    private static volatile com.bytedance.lynx.webview.internal.a_2 appInfoGetter;
    private static final AtomicBoolean loaded = new AtomicBoolean(false);

    /** Runs the engine's work on the host app's threads. */
    public interface a_2 {
        void a(Runnable runnable, g priority);

        void a(Runnable runnable, long delayMillis);

        void a(Runnable runnable, f policy);
    }

    /** Init listener: a preloaded, b download finished, c finished, d so file update finished. */
    public interface e {
        void a();

        void b();

        void c();

        void d();
    }

    /** Kinds of work the engine hands to the app handler. */
    public enum f {
        Download, PreInit, DexCompile
    }

    /** Thread priorities the engine asks the app handler for. */
    public enum g {
        Single, Background, HandlerThread, Normal, IO
    }

    /** Whether this process must init the engine on its own: never, the engine is built in. */
    public static boolean needInitIndependent(Context context) {
        return false;
    }

    public static void setAppHandler(a_2 handler) {
        appHandler = handler;
    }

    public static void setRunningProcessName(String processName) {
        runningProcessName = processName;
    }

    public static void setHostAbi(String abi) {
        hostAbi = abi;
    }

    public static void setAppInfoGetter(com.bytedance.lynx.webview.internal.a_2 getter) {
        appInfoGetter = getter;
    }

    public static void initTTWebView(Context context, final e listener) {
        Runnable load = new Runnable() {
            @Override
            public void run() {
                com.bytedance.lynx.webview.a_2.logInfo(TAG, "load engine, process = " + runningProcessName
                        + ", abi = " + hostAbi);
                loaded.set(true);
                reportLoad();
                if (listener != null) {
                    listener.a();
                    listener.c();
                }
            }
        };
        a_2 handler = appHandler;
        if (handler != null) {
            handler.a(load, f.PreInit);
        } else {
            load.run();
        }
    }

    /** Whether the engine has been loaded (initTTWebView ran its load). */
    public static boolean isTTWebView() {
        return loaded.get();
    }

    private static void reportLoad() {
        try {
            JSONObject metric = new JSONObject();
            metric.put("UseStatus", com.bytedance.lynx.webview.a_2.a());
            JSONObject extra = new JSONObject();
            extra.put("process", String.valueOf(runningProcessName));
            com.bytedance.lynx.webview.a_2.reportImportant(0, metric, extra);
        } catch (JSONException e) {
            com.bytedance.lynx.webview.a_2.logInfo(TAG, "load report failed: " + e);
        }
    }

    static String getRunningProcessName() {
        return runningProcessName;
    }

    static String getHostAbi() {
        return hostAbi;
    }
}
