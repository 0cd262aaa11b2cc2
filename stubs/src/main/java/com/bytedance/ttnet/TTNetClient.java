// Stand-in for the network client (outside code, not served by a registry). Every request goes
// through the hook registered with NetworkParams (common parameters on the URL and on the form
// body, then handleApiOk or handleApiError) and is answered by the in-memory server of its host.
package com.bytedance.ttnet;

import android.net.Uri;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.server.InMemoryServer;
import com.bytedance.ttnet.server.InMemoryServers;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public final class TTNetClient {
    private TTNetClient() {
    }

    /** Sends a GET and returns the response body. */
    public static String get(String url, Map<String, String> headers) throws IOException {
        return execute("GET", url, null, headers);
    }

    /** Sends a form POST and returns the response body. */
    public static String post(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        return execute("POST", url, params == null ? new HashMap<>() : params, headers);
    }

    private static String execute(String method, String url, Map<String, String> params,
                                  Map<String, String> headers) throws IOException {
        NetworkParams.ApiProcessHook hook = NetworkParams.getApiProcessHook();
        String fullUrl = hook != null ? hook.addCommonParams(url, true) : url;
        Map<String, String> body = null;
        if (params != null) {
            body = new HashMap<>(params);
            if (hook != null) {
                hook.putCommonParams(body, true);
            }
        }
        HttpRequestInfo request = new HttpRequestInfo();
        request.method = method;
        request.url = fullUrl;
        request.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        request.body = body;
        long start = System.currentTimeMillis();
        try {
            String host = Uri.parse(fullUrl).getHost();
            InMemoryServer server = InMemoryServers.find(host);
            if (server == null) {
                throw new UnknownHostException(host);
            }
            String response = server.receive(request);
            if (hook != null) {
                hook.handleApiOk(fullUrl, System.currentTimeMillis() - start, request);
            }
            return response;
        } catch (IOException e) {
            if (hook != null) {
                hook.handleApiError(fullUrl, e, System.currentTimeMillis() - start, request);
            }
            throw e;
        }
    }
}
