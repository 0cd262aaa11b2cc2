// Stand-in for the network client's request record (outside code, not served by a registry).
package com.bytedance.ttnet.http;

import android.net.Uri;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestInfo extends BaseHttpRequestInfo {

    /** The query parameters of {@link #url}, first value of each name. */
    public Map<String, String> getQueryParams() {
        Map<String, String> query = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }
}
