// Stand-in for the network the SDK reaches (outside code): the in-memory servers by host name.
package com.bytedance.ttnet.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InMemoryServers {
    private static final Map<String, InMemoryServer> SERVERS = new ConcurrentHashMap<>();

    static {
        add(CloudSettingsServer.INSTANCE);
        add(RealNameServer.INSTANCE);
        add(PatchServer.INSTANCE);
    }

    private InMemoryServers() {
    }

    public static void add(InMemoryServer server) {
        SERVERS.put(server.getHost(), server);
    }

    /** The server for a host, or null when no server answers there. */
    public static InMemoryServer find(String host) {
        return host == null ? null : SERVERS.get(host);
    }
}
