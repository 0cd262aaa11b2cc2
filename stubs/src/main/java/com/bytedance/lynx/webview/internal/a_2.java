// Stand-in for the web-view engine SDK's app-info getter (outside code, not served by a registry;
// obfuscated names kept as the callers write them).
package com.bytedance.lynx.webview.internal;

public interface a_2 {
    AppInfo a();

    AppInfo b();
}
