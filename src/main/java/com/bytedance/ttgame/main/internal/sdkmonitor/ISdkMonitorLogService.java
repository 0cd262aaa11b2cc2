/*
 * SdkMonitorLogService implements this by handing each call unchanged to the MonitorClient method
 * of the same name.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import org.json.JSONObject;

/**
 * SDK monitor events.
 */
public interface ISdkMonitorLogService {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorCommonLog(String logType, JSONObject params);

    void monitorStatusAndDuration(String serviceName, int status, JSONObject metric, JSONObject category);
}
