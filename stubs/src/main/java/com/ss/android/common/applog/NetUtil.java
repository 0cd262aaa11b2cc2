// Stand-in for the event-log SDK's network helper (outside code, not served by a registry).
// putCommonParams adds the ids and device facts that every request of the app carries; values not
// known yet (for example the device id before registration) are left out. The stand-in adds the
// same parameters for API and non-API requests.
package com.ss.android.common.applog;

import android.os.Build;

import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.Map;

public final class NetUtil {
    private NetUtil() {
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        put(params, "device_id", DeviceRegisterManager.getDeviceId());
        put(params, "iid", DeviceRegisterManager.getInstallId());
        put(params, "aid", TeaAgent.getAppId());
        put(params, "channel", TeaAgent.getChannel());
        put(params, "device_platform", "android");
        put(params, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        put(params, "os_version", Build.VERSION.RELEASE);
        put(params, "device_model", Build.MODEL);
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
