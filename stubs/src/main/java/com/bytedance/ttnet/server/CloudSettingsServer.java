// Stand-in for the remote cloud-settings server (outside code). It holds settings per app id,
// empty until someone puts one, and answers GET /gsdk/settings with the settings of the app id the
// request names.
package com.bytedance.ttnet.server;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.net.Uri;
import android.text.TextUtils;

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
        if (!SETTINGS_PATH.equals(Uri.parse(request.url).getPath())) {
            throw new IOException("HTTP 404 " + request.url);
        }
        String appId = request.getQueryParams().get("app_id");
        if (TextUtils.isEmpty(appId)) {
            throw new IOException("HTTP 400 app_id missing");
        }
        JSONObject settings = settingsByAppId.get(appId);
        try {
            JSONObject response = new JSONObject();
            response.put("code", 0);
            response.put("message", "success");
            if (settings == null) {
                response.put("data", new JSONObject());
            } else {
                synchronized (settings) {
                    response.put("data", new JSONObject(settings.toString()));
                }
            }
            return response.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
