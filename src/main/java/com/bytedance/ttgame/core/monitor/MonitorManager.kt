/*
 * Forwards each monitor event to whatever monitor service the registry finds.
 */
package com.bytedance.ttgame.core.monitor

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject

/**
 * Sends monitor events through the SDK monitor service.
 */
object MonitorManager {

    fun monitorEvent(logType: String?, jsonLog: JSONObject?, category: JSONObject?, metric: JSONObject?) {
        // The safe call drops the event silently when no monitor service is registered.
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorEvent(logType, jsonLog, category, metric)
    }
}
