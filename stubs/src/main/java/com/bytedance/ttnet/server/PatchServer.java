// Stand-in for the remote hot-patch server (outside code). It holds the patches published for each
// app id, none until a caller publishes one, and answers GET /gsdk/patches with the patches of the
// app id the request names: {"code":0,"data":[{"name":..,"content":base64 of the file}, ...]}.
package com.bytedance.ttnet.server;

import android.util.Base64;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PatchServer extends InMemoryServer {
    public static final String HOST = "patch.gsdk.local";
    public static final String PATCHES_PATH = "/gsdk/patches";
    public static final PatchServer INSTANCE = new PatchServer();

    private final Map<String, Map<String, byte[]>> patchesByAppId = new ConcurrentHashMap<>();

    private PatchServer() {
        super(HOST);
    }

    /** Publishes a patch file for an app, as the patch console would. */
    public void publish(String appId, String name, byte[] content) {
        patchesByAppId.computeIfAbsent(appId, id -> new ConcurrentHashMap<>()).put(name, content.clone());
    }

    @Override
    protected String answer(HttpRequestInfo request) throws IOException {
        String appId = appIdOf(request, PATCHES_PATH);
        try {
            JSONArray data = new JSONArray();
            Map<String, byte[]> patches = patchesByAppId.get(appId);
            if (patches != null) {
                for (Map.Entry<String, byte[]> patch : patches.entrySet()) {
                    data.put(new JSONObject().put("name", patch.getKey())
                            .put("content", Base64.encodeToString(patch.getValue(), Base64.NO_WRAP)));
                }
            }
            return new JSONObject().put("code", 0).put("message", "success").put("data", data).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
