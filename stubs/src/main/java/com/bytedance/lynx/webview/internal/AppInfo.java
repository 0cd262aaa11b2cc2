// Stand-in for the web-view engine SDK's host-app description (outside code, not served by a
// registry).
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private String appId;
    private String channel;
    private String updateVersionCode;
    private String deviceId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
