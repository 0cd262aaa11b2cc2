/*
 * Forwards each call, with arguments in the same order, to the matching static MonitorClient
 * method; it keeps no state and adds no checks.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import com.ss.android.common.monitor.MonitorClient;

import org.json.JSONObject;

/**
 * Sends SDK monitor records to the monitor server.
 */
public class SdkMonitorLogService implements ISdkMonitorLogService {
    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorClient.monitorEvent(serviceName, category, metric, extra);
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject params) {
        MonitorClient.monitorCommonLog(logType, params);
    }

    @Override
    public void monitorStatusAndDuration(String serviceName, int status, JSONObject metric, JSONObject category) {
        // Here metric comes before category, the reverse of monitorEvent.
        MonitorClient.monitorStatusAndDuration(serviceName, status, metric, category);
    }
}
