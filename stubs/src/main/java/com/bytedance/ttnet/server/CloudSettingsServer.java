// Stand-in for the remote cloud-settings server (outside code). It serves this game's settings
// (cloud_settings.json, kept beside this package under src/main/resources) for every app id, each
// replaced by a value put for that app, and answers GET /gsdk/settings with the settings of the
// app id the request names.
package com.bytedance.ttnet.server;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudSettingsServer extends InMemoryServer {
    public static final String HOST = "cloud.gsdk.local";
    public static final String SETTINGS_PATH = "/gsdk/settings";
    public static final CloudSettingsServer INSTANCE = new CloudSettingsServer();

    private final Map<String, JSONObject> settingsByAppId = new ConcurrentHashMap<>();

    private CloudSettingsServer() {
        super(HOST);
    }

    /** Sets one setting of an app, as the settings console would. */
    public void putSetting(String appId, String key, Object value) {
        JSONObject settings = settingsByAppId.computeIfAbsent(appId, id -> new JSONObject());
        synchronized (settings) {
            try {
                settings.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    @Override
    protected String answer(HttpRequestInfo request) throws IOException {
        String appId = appIdOf(request, SETTINGS_PATH);
        JSONObject settings = settingsByAppId.get(appId);
        try (InputStream in = CloudSettingsServer.class.getResourceAsStream("cloud_settings.json")) {
            if (in == null) {
                throw new IOException("cloud_settings.json missing");
            }
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (settings != null) {
                synchronized (settings) {
                    for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.put(key, settings.get(key));
                    }
                }
            }
            JSONObject response = new JSONObject();
            response.put("code", 0);
            response.put("message", "success");
            response.put("data", data);
            return response.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
