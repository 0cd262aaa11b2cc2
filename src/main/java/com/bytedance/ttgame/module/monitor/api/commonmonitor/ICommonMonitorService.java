package com.bytedance.ttgame.module.monitor.api.commonmonitor;

import org.json.JSONObject;

/**
 * Common monitor: trace, header info and log lines.
 */
public interface ICommonMonitorService {
    void startTrace();

    void addHeaderInfo(String key, String value);

    void monitorCommonLog(String logType, JSONObject params);
}
