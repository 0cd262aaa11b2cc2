// Stand-in for the web-view engine SDK's event callback (outside code, not served by a registry;
// obfuscated names kept as the callers write them).
package com.bytedance.lynx.webview.internal;

import java.util.Map;

public interface d {
    void a(String category, Map<String, Object> data, Map<String, Object> extra);
}
