// Stand-in for the web-view engine SDK's error-tag callback (outside code, not served by a
// registry; obfuscated names kept as the callers write them).
package com.bytedance.lynx.webview.internal;

public interface e {
    void a(String tag);
}
