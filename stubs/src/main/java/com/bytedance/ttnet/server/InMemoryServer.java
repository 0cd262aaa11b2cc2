// Stand-in for a remote server the SDK talks to (outside code): it lives in memory, answers from
// what it was sent and keeps every request it received, so a run can show them.
package com.bytedance.ttnet.server;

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
}
