package com.bytedance.ttgame.main.internal.init

import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

/**
 * Trimmed start-up for sub-processes: once the game enables it, init in a process other than the
 * main one takes this short path instead of the full one.
 */
object SubProcessTrimmer {
    @Volatile
    private var enabled = false

    fun enable() {
        enabled = true
    }

    /** True when trimming is enabled and this is not the main process. */
    fun checkSubProcessFlowValid(context: Context): Boolean =
        enabled && !ProcessUtils.isInMainProcess(context)

    /**
     * The trimmed init: beyond what the attach step set up, nothing more is started in this
     * process; records "sub_process_init" and notes the process in the SDK log.
     */
    fun init(context: Context) {
        BaseModuleIniter.updateTimeStamp("sub_process_init")
        ModuleManager.getService(IGLogService::class.java)
            ?.i("gsdk_init", "trimmed init in process " + ProcessUtils.getProcessName(context))
    }
}
