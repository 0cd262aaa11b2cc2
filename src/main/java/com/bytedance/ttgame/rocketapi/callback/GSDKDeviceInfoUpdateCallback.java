package com.bytedance.ttgame.rocketapi.callback;

/**
 * Hears the device info once device registration has issued it.
 */
public interface GSDKDeviceInfoUpdateCallback {
    void onDeviceInfoUpdate(String deviceId, String installId);
}
