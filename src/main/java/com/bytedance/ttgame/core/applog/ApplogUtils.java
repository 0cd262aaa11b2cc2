package com.bytedance.ttgame.core.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.ss.android.deviceregister.DeviceRegisterManager;

/**
 * Helpers around the event log.
 */
public class ApplogUtils {

    /**
     * The channel the event log reports: the config's channel, or, when there is no config or it
     * names none, the channel device registration was started with ("" if none).
     */
    public static String getChannel(Context context, SdkConfig sdkConfig) {
        if (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.channel)) {
            return sdkConfig.channel;
        }
        return DeviceRegisterManager.getChannel();
    }
}
