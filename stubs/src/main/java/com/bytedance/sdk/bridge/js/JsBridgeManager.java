// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge, outside code, not served by a
// registry), over Android's own WebView. delegateJavaScriptInterface adds one JavaScript object,
// window.JsBridge, to the WebView; the page calls JsBridge.call(method, paramsJson), and the call
// goes, on the main thread, to each module registered with that WebView that has a public method
// of that name taking (WebView, JSONObject).
package com.bytedance.sdk.bridge.js;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class JsBridgeManager {
    public static final String JS_OBJECT_NAME = "JsBridge";
    private static final Map<WebView, List<Object>> MODULES = new WeakHashMap<>();

    private JsBridgeManager() {
    }

    public static void delegateJavaScriptInterface(WebView webView) {
        webView.addJavascriptInterface(new JsInterface(webView), JS_OBJECT_NAME);
    }

    public static synchronized void registerJsBridgeWithWebView(Object module, WebView webView) {
        List<Object> modules = MODULES.get(webView);
        if (modules == null) {
            modules = new ArrayList<>();
            MODULES.put(webView, modules);
        }
        modules.add(module);
    }

    public static synchronized void unregisterJsBridgeWithWebView(Object module, WebView webView) {
        List<Object> modules = MODULES.get(webView);
        if (modules != null) {
            modules.remove(module);
        }
    }

    private static synchronized List<Object> modules(WebView webView) {
        List<Object> modules = MODULES.get(webView);
        return modules == null ? new ArrayList<>() : new ArrayList<>(modules);
    }

    /** The object the page sees as window.JsBridge. */
    public static final class JsInterface {
        private final WebView webView;
        private final Handler main = new Handler(Looper.getMainLooper());

        JsInterface(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(String method, String paramsJson) {
            final JSONObject params;
            try {
                params = new JSONObject(paramsJson == null ? "{}" : paramsJson);
            } catch (JSONException e) {
                Log.w("JsBridge", "bad params for " + method + ": " + e);
                return;
            }
            main.post(() -> {
                for (Object module : modules(webView)) {
                    try {
                        Method m = module.getClass().getMethod(method, WebView.class, JSONObject.class);
                        m.invoke(module, webView, params);
                    } catch (NoSuchMethodException e) {
                        // this module does not answer that method
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("bridge method " + method + " failed", e);
                    }
                }
            });
        }
    }
}
