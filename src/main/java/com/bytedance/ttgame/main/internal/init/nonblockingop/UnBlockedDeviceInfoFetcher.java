package com.bytedance.ttgame.main.internal.init.nonblockingop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UnBlockedDeviceInfoFetcher() {
    }

    public static UnBlockedDeviceInfoFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the device id and install id to callback on the main thread: at once when they are
     * issued already, else when registration issues them within threshold ms. Without ids it
     * makes sure registration is under way (it restarts a refused one); a refusal, or no ids
     * within threshold, reports nothing.
     */
    public void fetchDeviceInfo(long threshold, GSDKDeviceInfoUpdateCallback callback) {
        String did = DeviceRegisterManager.getDeviceId();
        if (!TextUtils.isEmpty(did)) {
            String iid = DeviceRegisterManager.getInstallId();
            mainHandler.post(() -> callback.onDeviceInfoUpdate(did, iid));
            return;
        }
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context != null) {
            BaseModuleIniter.INSTANCE.initAppLog(context);
        }
        long deadline = System.currentTimeMillis() + threshold;
        DeviceRegisterManager.addOnDeviceRegisterListener(new DeviceRegisterManager.OnDeviceRegisterListener() {
            @Override
            public void onDeviceRegistered(String deviceId, String installId) {
                if (System.currentTimeMillis() <= deadline) {
                    mainHandler.post(() -> callback.onDeviceInfoUpdate(deviceId, installId));
                }
            }

            @Override
            public void onDeviceRegisterFailed(int code, String message) {
            }
        });
    }
}
