package com.bytedance.ttgame.core.init

import android.content.Context
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.event.IEventService
import gsdk.impl.core.DEFAULT.GameNetworkParamsHook
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Start-up steps of the core module: the event service and the network hook.
 */
object CoreModuleIniter {
    private val netInitialized = AtomicBoolean(false)

    /** Creates the event service (the registry creates it on first lookup). */
    fun initEventService() {
        ModuleManager.getService(IEventService::class.java)
    }

    /** Installs the common-params hook for network requests, once per process. */
    fun initNet(context: Context) {
        if (netInitialized.compareAndSet(false, true)) {
            NetworkParams.setApiProcessHook(GameNetworkParamsHook())
        }
    }
}
