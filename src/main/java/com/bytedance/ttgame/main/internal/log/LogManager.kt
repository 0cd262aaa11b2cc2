package com.bytedance.ttgame.main.internal.log

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

/**
 * Starts the SDK log.
 */
object LogManager {
    private const val TAG = "gsdk_log"

    /** Creates the log service and writes its first line, naming the process. */
    fun init(context: Context) {
        ModuleManager.getService(IGLogService::class.java)
            ?.i(TAG, "log started in process " + ProcessUtils.getProcessName(context))
    }
}
