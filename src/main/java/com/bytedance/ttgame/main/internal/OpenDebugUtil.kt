package com.bytedance.ttgame.main.internal

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.log.GLogService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.module.cloud.api.ICloudService

/** Cloud setting that opens debug logging on this device: "true" or "1". */
const val DEBUG_OPEN_SETTING = "gsdk_debug_open"

/**
 * Opens debug logging when the config says debug: the SDK log then writes all its lines,
 * verbose and debug included, to the console. Otherwise only info and above.
 */
fun openDebug(context: Context) {
    setConsoleDebug(SdkCoreData.getInstance().isDebug)
}

/**
 * Reads the debug setting the cloud service holds for this device ([DEBUG_OPEN_SETTING]) and
 * opens debug logging when it is on. Does nothing without a cloud service or a value.
 */
fun fetchSettings(context: Context) {
    val value = ModuleManager.getService(ICloudService::class.java)?.fetchValue(DEBUG_OPEN_SETTING) ?: return
    val on = value.toString().trim()
    if (on.equals("true", ignoreCase = true) || on == "1") {
        setConsoleDebug(true)
    }
}

private fun setConsoleDebug(debug: Boolean) {
    val log = ModuleManager.getService(IGLogService::class.java) as? GLogService ?: return
    log.setConsoleLevel(if (debug) Log.VERBOSE else Log.INFO)
}
