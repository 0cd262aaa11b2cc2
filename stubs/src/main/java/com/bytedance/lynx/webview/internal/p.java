// Stand-in for the web-view engine SDK's logger (outside code, not served by a registry;
// obfuscated names kept as the callers write them): a error, b info, c debug.
package com.bytedance.lynx.webview.internal;

public interface p {
    void a(String tag, String msg);

    void b(String tag, String msg);

    void c(String tag, String msg);
}
