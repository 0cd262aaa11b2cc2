// Stand-in for a remote server the SDK talks to (outside code): it lives in memory, answers from
// what it was sent and keeps every request it received, so a run can show them.
package com.bytedance.ttnet.server;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttnet.http.HttpRequestInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class InMemoryServer {
    private final String host;
    private final List<HttpRequestInfo> received = new CopyOnWriteArrayList<>();

    protected InMemoryServer(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** The requests received so far, oldest first. */
    public List<HttpRequestInfo> getReceived() {
        return new ArrayList<>(received);
    }

    /** Keeps the request, then answers it. An IOException stands for an HTTP error status. */
    public final String receive(HttpRequestInfo request) throws IOException {
        received.add(request);
        return answer(request);
    }

    protected abstract String answer(HttpRequestInfo request) throws IOException;

    /** The app id a request to path names; HTTP 404 for another path, HTTP 400 without an app id. */
    protected static String appIdOf(HttpRequestInfo request, String path) throws IOException {
        if (!path.equals(Uri.parse(request.url).getPath())) {
            throw new IOException("HTTP 404 " + request.url);
        }
        String appId = request.getQueryParams().get("app_id");
        if (TextUtils.isEmpty(appId)) {
            throw new IOException("HTTP 400 app_id missing");
        }
        return appId;
    }
}
