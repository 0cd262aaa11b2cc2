// Stand-in for the network library's request record (outside code, not served by a registry).
// One object per request: what was sent, as the network layer hands it to the server and the hook.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public class BaseHttpRequestInfo {
    /** "GET" or "POST". */
    public String method;
    /** The full URL, common query parameters included. */
    public String url;
    public Map<String, String> headers;
    /** The form parameters of a POST; null for a GET. */
    public Map<String, String> body;
}
