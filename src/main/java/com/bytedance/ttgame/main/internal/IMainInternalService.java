package com.bytedance.ttgame.main.internal;

import android.content.Context;
import com.bytedance.ttgame.core.SdkConfig;
import com.just.agentweb.IAgentWebSettings;
import org.json.JSONObject;

/**
 * Main module internals shared with other modules: config, device ids, app context and logs.
 * Kept in Java so Kotlin callers can use both {@code appContext} and {@code getAppContext()}.
 */
public interface IMainInternalService {
    SdkConfig getSdkConfig();

    String getDownloadSource();

    String getDeviceId();

    String getInstallId();

    boolean isDebug();

    void sendLog(String category, JSONObject params);

    void sendItfStatistics(String name, JSONObject params);

    void setPlayerDeviceId(String deviceId);

    String getPlayerDeviceId();

    String getCDid(Context context);

    void monitorCommonLog(String logType, JSONObject params);

    Context getAppContext();

    /** Settings for the SDK's in-app web pages (JavaScript and DOM storage on). */
    IAgentWebSettings generateWebSettings();
}
