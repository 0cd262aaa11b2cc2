package com.bytedance.ttgame.rocketapi.callback;

public interface GSDKDeviceInfoUpdateCallback {
}
