package com.bytedance.ttgame.main.internal.init.nonblockingop;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.ss.android.deviceregister.DeviceRegisterManager;

/**
 * Device info for the device-register optimization, fetched without blocking the caller.
 */
public class UnBlockedDeviceInfoFetcher {
    private static final UnBlockedDeviceInfoFetcher INSTANCE = new UnBlockedDeviceInfoFetcher();

    private UnBlockedDeviceInfoFetcher() {
    }

    public static UnBlockedDeviceInfoFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * Makes sure device registration is under way when there is no device id yet (it restarts a
     * refused one), so the device info can come. GSDKDeviceInfoUpdateCallback declares no method,
     * so nothing is called on the callback, and threshold has nothing to bound here.
     */
    public void fetchDeviceInfo(long threshold, GSDKDeviceInfoUpdateCallback callback) {
        if (!TextUtils.isEmpty(DeviceRegisterManager.getDeviceId())) {
            return;
        }
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context != null) {
            BaseModuleIniter.INSTANCE.initAppLog(context);
        }
    }
}
