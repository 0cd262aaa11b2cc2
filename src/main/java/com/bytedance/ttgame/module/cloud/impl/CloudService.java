package com.bytedance.ttgame.module.cloud.impl;

import android.content.Context;

import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Cloud (remote) settings. loadCloudInfo fetches the app's settings from the settings server in the
 * background and stores each one as a string in the cache repo {@link #REMOTE_CONFIG_REPO} (where
 * other modules read them, for example the web-view switch "gsdk_ttwebview_applied"); the whole
 * set is kept too, so fetchValue answers from the last fetch after a restart.
 *
 * <p>Request state: 0 nothing requested yet, 1 waiting for the device id, 2 requested. State and
 * settings belong to the app they were made for: when start-up sets another app context (a new
 * app instance in the same process), they start again from 0 and from that app's cache.
 */
public class CloudService implements ICloudService {
    public static final String REMOTE_CONFIG_REPO = "_gsdk_remote_config_repo";
    public static final String SETTINGS_URL = "https://cloud.gsdk.local/gsdk/settings";
    private static final String KEY_ALL_SETTINGS = "_gsdk_cloud_settings";
    private static final String TAG = "gsdk_cloud";

    private final AtomicInteger requestState = new AtomicInteger(0);
    private volatile JSONObject settings = new JSONObject();
    private Context appContext;

    /** Takes up the settings of the last successful fetch. */
    @Override
    public void init() {
        followApp();
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cache == null) {
            return;
        }
        String stored = cache.getString(REMOTE_CONFIG_REPO, KEY_ALL_SETTINGS, null);
        if (stored == null) {
            return;
        }
        try {
            settings = new JSONObject(stored);
        } catch (JSONException e) {
            Timber.tag(TAG).w("stored settings unreadable: %s", e.toString());
        }
    }

    @Override
    public boolean compareAndSetRequestState(int expect, int update) {
        followApp();
        return requestState.compareAndSet(expect, update);
    }

    @Override
    public void loadCloudInfo() {
        SchedulerService.getInstance().getExecutor(1).execute(this::fetchSettings);
    }

    @Override
    public Object fetchValue(String key) {
        followApp();
        return settings.opt(key);
    }

    /** Forgets the request state and settings of an earlier app context. */
    private synchronized void followApp() {
        Context current = ModuleManager.INSTANCE.getAppContext();
        if (current == null || current == appContext) {
            return;
        }
        if (appContext != null) {
            requestState.set(0);
            settings = new JSONObject();
        }
        appContext = current;
    }

    private void fetchSettings() {
        try {
            JSONObject response = new JSONObject(TTRetrofitFactory.get(SETTINGS_URL));
            if (response.optInt("code", -1) != 0) {
                Timber.tag(TAG).w("settings refused: %s", response.optString("message"));
                return;
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
            if (cache != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    cache.putString(REMOTE_CONFIG_REPO, key, String.valueOf(data.opt(key)));
                }
                cache.putString(REMOTE_CONFIG_REPO, KEY_ALL_SETTINGS, data.toString());
            }
            settings = data;
            Timber.tag(TAG).i("settings loaded: %d keys", data.length());
        } catch (IOException | JSONException e) {
            Timber.tag(TAG).w("settings request failed: %s", e.toString());
        }
    }
}
