package com.bytedance.ttgame.library.module_manager

import android.content.Context
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * The program's service registry. Each module declares the implementation of its service
 * interfaces in META-INF/services/<interface name>; the first lookup creates it, and one
 * implementation class serves every interface it is registered for.
 */
object ModuleManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()
    private val instances = ConcurrentHashMap<String, Any>()
    private var appContext: Context? = null
    private var debug = false

    fun <T> getService(clazz: Class<T>): T? {
        services[clazz]?.let { return clazz.cast(it) }
        val firstProvider = ServiceLoader.load(clazz, clazz.classLoader).stream().findFirst()
        if (!firstProvider.isPresent) return null
        val provider = firstProvider.get()
        val service = instances.computeIfAbsent(provider.type().name) { provider.get() as Any }
        services[clazz] = service
        return clazz.cast(service)
    }

    fun <T : IModuleApi> getPublicService(clazz: Class<T>): T? = getService(clazz)

    fun setAppContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getAppContext(): Context? = appContext

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
