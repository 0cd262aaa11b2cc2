package com.bytedance.ttgame.main.internal.init

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.ss.android.deviceregister.DeviceRegisterManager
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Time-out guard for the device-id step of init.
 */
class InitTimerUtils {
    companion object {
        /** How long init waits for a device id. */
        const val DID_TIMEOUT_MS = 5000L

        /** Code of the failure reported when no device id came within [DID_TIMEOUT_MS]. */
        const val CODE_DID_TIMEOUT = -909998

        /** reportMonitor type: channel (account) init failed; code = the channel's code. */
        const val MONITOR_CHANNEL_INIT_FAILED = 1

        /** reportMonitor type: no device id within the time-out; code = [CODE_DID_TIMEOUT]. */
        const val MONITOR_DID_TIMEOUT = 2

        /** Name of the monitor event reportMonitor sends; its category holds "type" and "code". */
        const val MONITOR_EVENT = "gsdk_init_monitor"

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * After [DID_TIMEOUT_MS] (on the main thread), reports callback.onFailed([CODE_DID_TIMEOUT])
         * if device registration has issued no device id by then.
         *
         * With retry, it also asks device registration for the id again (a refused registration
         * is tried anew) and reports onSuccess(did, code 0) when the id arrives, or onFailed with
         * registration's code and message, on the main thread; the callback then hears only the
         * first outcome.
         */
        fun startTimer(sdkConfig: SdkConfig?, callback: ICallback<SdkEngineCallback>?, retry: Boolean) {
            if (callback == null) return
            val reported = AtomicBoolean(false)
            if (retry) {
                val context = ModuleManager.getAppContext() ?: SdkCoreData.appContext
                if (context != null) {
                    BaseModuleIniter.initDid(context, object : ICallback<SdkEngineCallback> {
                        override fun onSuccess(result: SdkEngineCallback?) {
                            mainHandler.post { if (reported.compareAndSet(false, true)) callback.onSuccess(result) }
                        }

                        override fun onFailed(result: SdkEngineCallback?) {
                            mainHandler.post { if (reported.compareAndSet(false, true)) callback.onFailed(result) }
                        }
                    })
                }
            }
            mainHandler.postDelayed({
                if (TextUtils.isEmpty(DeviceRegisterManager.getDeviceId()) && reported.compareAndSet(false, true)) {
                    reportMonitor(MONITOR_DID_TIMEOUT, CODE_DID_TIMEOUT)
                    callback.onFailed(
                        BaseModuleIniter.engineResult(
                            null, CODE_DID_TIMEOUT,
                            "no device id for app ${sdkConfig?.appId} within $DID_TIMEOUT_MS ms"
                        )
                    )
                }
            }, DID_TIMEOUT_MS)
        }

        /** Sends the monitor event [MONITOR_EVENT] with category {"type": type, "code": code}. */
        fun reportMonitor(type: Int, code: Int?) {
            val category = JSONObject()
                .put("type", type)
                .put("code", code ?: JSONObject.NULL)
            ModuleManager.getService(ISdkMonitorLogService::class.java)
                ?.monitorEvent(MONITOR_EVENT, category, JSONObject(), JSONObject())
        }
    }
}
