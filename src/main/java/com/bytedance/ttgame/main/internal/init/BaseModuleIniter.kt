package com.bytedance.ttgame.main.internal.init

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.applog.ApplogUtils
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.event.IEventService
import com.bytedance.ttgame.main.internal.GameSdkConfigService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.CacheService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService
import com.bytedance.ttgame.module.compress.api.ICompressService
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.DeviceRegisterManager
import org.json.JSONObject
import timber.log.Timber

/**
 * Start-up steps of the main module, and the start-up events and time stamps it reports.
 *
 * Events sent through the event service: [EVENT_END_OF_ATTACH_BASE_CONTEXT],
 * [EVENT_LOGIN_ID_GENERATE], [EVENT_INIT_SUCCESS], [EVENT_END_OF_INIT].
 */
object BaseModuleIniter {
    private const val TAG = "gsdk_init"

    const val EVENT_END_OF_ATTACH_BASE_CONTEXT = "gsdk_end_of_attach_base_context"
    const val EVENT_LOGIN_ID_GENERATE = "gsdk_login_id_generate"
    const val EVENT_INIT_SUCCESS = "gsdk_init_success"
    const val EVENT_END_OF_INIT = "gsdk_end_of_init"

    /** initDid's failure while the game asks for the privacy guide and the user has not agreed. */
    const val CODE_PRIVACY_NOT_AGREED = -901002

    /** Time stamps by name, in the order first recorded (ms since the epoch). */
    private val timeStamps = LinkedHashMap<String, Long>()

    @Volatile
    private var appLogStarted = false

    /**
     * Begins a launch: forgets the time stamps and event-log state of an earlier one and records
     * "start_launch".
     */
    fun startLaunch(context: Context) {
        synchronized(timeStamps) { timeStamps.clear() }
        appLogStarted = false
        updateTimeStamp("start_launch")
    }

    /**
     * The config is (re)parsed: records "config_ready" and, if this launch already started the
     * event log, restarts it when the config's app id or channel changed.
     */
    fun initAfterConfigReady(context: Context?) {
        updateTimeStamp("config_ready")
        val appContext = context ?: ModuleManager.getAppContext()
        if (appLogStarted && appContext != null) {
            initAppLog(appContext)
        }
    }

    /**
     * Creates the cache service and opens it on this context. During attachBaseContext the
     * application context is still null, so the registry's app context stands in for it.
     */
    fun initCache(context: Context?) {
        val cache = ModuleManager.getService(ICacheService::class.java)
        val appContext = context ?: ModuleManager.getAppContext()
        if (cache is CacheService && appContext != null) {
            cache.init(appContext)
        }
    }

    /** This module registers no boot tasks; records "boot_manager_ready" for the launch trace. */
    fun initBootManager(context: Context, sdkConfig: SdkConfig?) {
        updateTimeStamp("boot_manager_ready")
    }

    /** This module has no boost step; records "boost_ready" for the launch trace. */
    fun initBoost(context: Context?) {
        updateTimeStamp("boost_ready")
    }

    /** Plants (once) a Timber tree that writes Timber's lines into the SDK log. */
    fun initTimber() {
        if (Timber.forest().none { it is GLogTree }) {
            Timber.plant(GLogTree())
        }
    }

    fun sendEndOfAttachBaseContext(isMainProcess: Boolean) {
        val params = JSONObject()
            .put("is_main_process", isMainProcess)
            .put("duration", sinceStamp("start_launch"))
        sendEvent(EVENT_END_OF_ATTACH_BASE_CONTEXT, params)
    }

    fun sendLoginIdGenerate(isMainProcess: Boolean) {
        val service = ModuleManager.getService(IGameSdkConfigService::class.java)
        val params = JSONObject()
            .put("is_main_process", isMainProcess)
            .put("login_id", (service as? GameSdkConfigService)?.loginId ?: JSONObject.NULL)
        sendEvent(EVENT_LOGIN_ID_GENERATE, params)
    }

    /** Starts the event log and device registration for the config's app id and channel. */
    fun initAppLog(context: Context) {
        val config = SdkCoreData.getInstance().sdkConfig
        TeaAgent.init(context, config?.appId, ApplogUtils.getChannel(context, config))
        appLogStarted = true
    }

    /** Begins SDK init: records "start_init". */
    fun startInit(isMainProcess: Boolean) {
        updateTimeStamp("start_init")
    }

    fun sendGsdkInitializationSuccess(code: Int, message: String?, isRetry: Boolean) {
        val params = JSONObject()
            .put("code", code)
            .put("message", message ?: "")
            .put("is_retry", isRetry)
            .put("duration", sinceStamp("start_init"))
        sendEvent(EVENT_INIT_SUCCESS, params)
    }

    fun updateTimeStamp(name: String) {
        val now = System.currentTimeMillis()
        synchronized(timeStamps) { timeStamps[name] = now }
    }

    /** Sends the launch's time stamps, each as ms after "start_launch". */
    fun sendEndOfInit() {
        val stamps = JSONObject()
        synchronized(timeStamps) {
            val start = timeStamps["start_launch"] ?: timeStamps.values.firstOrNull() ?: 0L
            for ((name, time) in timeStamps) {
                stamps.put(name, time - start)
            }
        }
        sendEvent(EVENT_END_OF_INIT, JSONObject().put("time_stamps", stamps))
    }

    /**
     * Asks device registration for the device id (starting the event log for this config if
     * needed). The callback hears onSuccess(did, code 0) when an id is issued (at once if one is
     * already there), or onFailed(code, message) when registration is refused. It may be called
     * on the registration thread.
     */
    fun initDid(context: Context, callback: ICallback<SdkEngineCallback>?) {
        // Device registration collects device data, so it waits for the privacy agreement that
        // the config asks for; attach already stopped at the same gate.
        val privacy = ModuleManager.getService(IPrivacyService::class.java)
        if (SdkCoreData.getInstance().sdkConfig?.isNeedPrivacyProtection == true
                && privacy != null && !privacy.isAgreedPrivacyProtection) {
            callback?.onFailed(engineResult(null, CODE_PRIVACY_NOT_AGREED, "privacy protection not agreed"))
            return
        }
        initAppLog(context)
        DeviceRegisterManager.addOnDeviceRegisterListener(object : DeviceRegisterManager.OnDeviceRegisterListener {
            override fun onDeviceRegistered(deviceId: String, installId: String) {
                callback?.onSuccess(engineResult(deviceId, 0, "success"))
            }

            override fun onDeviceRegisterFailed(code: Int, message: String) {
                callback?.onFailed(engineResult(null, code, message))
            }
        })
    }

    /** Creates the compress service (when one is registered) before the so-file provider asks it for its directory. */
    fun initQualitySoCompress(context: Context?) {
        ModuleManager.getService(ICompressService::class.java)
    }

    internal fun engineResult(did: String?, code: Int, message: String?): SdkEngineCallback {
        val result = SdkEngineCallback()
        result.did = did
        result.code = code
        result.message = message
        return result
    }

    private fun sinceStamp(name: String): Long {
        val start = synchronized(timeStamps) { timeStamps[name] } ?: return -1L
        return System.currentTimeMillis() - start
    }

    private fun sendEvent(name: String, params: JSONObject) {
        ModuleManager.getService(IEventService::class.java)?.onEvent(name, params)
    }

    /** Writes Timber's lines into the SDK log at the same level. */
    private class GLogTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            val log = ModuleManager.getService(IGLogService::class.java) ?: return
            val logTag = tag ?: TAG
            when (priority) {
                Log.VERBOSE -> log.v(logTag, message)
                Log.DEBUG -> log.d(logTag, message)
                Log.INFO -> log.i(logTag, message)
                Log.WARN -> log.w(logTag, message)
                else -> log.e(logTag, message)
            }
        }
    }
}
