// Stand-in for the web-view engine SDK's monitor listener (outside code, not served by a registry;
// obfuscated names kept as the callers write them): a for ordinary, b for important reports.
package com.bytedance.lynx.webview.internal;

import org.json.JSONObject;

public interface h {
    void a(int status, JSONObject metric, JSONObject extra);

    void b(int status, JSONObject metric, JSONObject extra);
}
