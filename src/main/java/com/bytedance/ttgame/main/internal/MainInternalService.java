package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.just.agentweb.IAgentWebSettings;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.monitor.MonitorClient;
import com.ss.android.deviceregister.DeviceRegisterManager;

import oaid.provider.standin.OaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * The main module's internals for other modules: config, device ids, app context, event log and
 * monitor. One instance serves both IMainInternalService and ICoreInternalService.
 */
public class MainInternalService implements IMainInternalService, ICoreInternalService {
    private static final String SP_NAME = "gsdk_main";
    private static final String KEY_PLAYER_DEVICE_ID = "player_device_id";
    private static final String KEY_CDID = "cdid";
    /** Event that counts calls of SDK interfaces; its params carry the interface name as "itf_name". */
    public static final String EVENT_ITF_STATISTICS = "gsdk_itf_statistics";

    @Override
    public SdkConfig getSdkConfig() {
        return SdkCoreData.getInstance().getSdkConfig();
    }

    /** The config's "download_source" value, "" when it has none. */
    @Override
    public String getDownloadSource() {
        SdkConfig config = getSdkConfig();
        if (config == null || config.rawConfig == null) {
            return "";
        }
        return config.rawConfig.optString("download_source", "");
    }

    /** The device id issued by device registration, "" until then. */
    @Override
    public String getDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    /** The install id issued by device registration, "" until then. */
    @Override
    public String getInstallId() {
        return DeviceRegisterManager.getInstallId();
    }

    @Override
    public boolean isDebug() {
        return SdkCoreData.getInstance().isDebug();
    }

    @Override
    public void sendLog(String category, JSONObject params) {
        TeaAgent.onEvent(category, params);
    }

    @Override
    public void sendItfStatistics(String name, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, params.opt(key));
                }
            }
            event.put("itf_name", name);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad statistics params for " + name, e);
        }
        TeaAgent.onEvent(EVENT_ITF_STATISTICS, event);
    }

    @Override
    public void setPlayerDeviceId(String deviceId) {
        prefs(getAppContext()).edit().putString(KEY_PLAYER_DEVICE_ID, deviceId).apply();
    }

    /** The id the game set with setPlayerDeviceId, null when it set none. */
    @Override
    public String getPlayerDeviceId() {
        return prefs(getAppContext()).getString(KEY_PLAYER_DEVICE_ID, null);
    }

    /** A client-made id for this install: a random UUID made on first use and kept. */
    @Override
    public synchronized String getCDid(Context context) {
        SharedPreferences sp = prefs(context);
        String cdid = sp.getString(KEY_CDID, null);
        if (cdid == null) {
            cdid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_CDID, cdid).apply();
        }
        return cdid;
    }

    /** The OAID the device's OAID provider gives this app. */
    @Override
    public String getOaid(Context context) {
        return OaidProvider.getOaid(context);
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject params) {
        MonitorClient.monitorCommonLog(logType, params);
    }

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public IAgentWebSettings generateWebSettings() {
        return new IAgentWebSettings() {
            @Override
            public IAgentWebSettings toSetting(android.webkit.WebView webView) {
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                return this;
            }
        };
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
