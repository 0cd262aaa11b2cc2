package com.bytedance.ttgame.main.internal;

import android.content.Context;
import com.bytedance.ttgame.core.SdkConfig;
import org.json.JSONObject;

/**
 * Core module internals: config, OAID, app context and event logs.
 */
public interface ICoreInternalService {
    SdkConfig getSdkConfig();

    String getOaid(Context context);

    Context getAppContext();

    void sendLog(String category, JSONObject params);
}
