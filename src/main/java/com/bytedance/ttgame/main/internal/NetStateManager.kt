/*
 * Maps the device's current default network to one of the integer codes that NetStateManager
 * declares, using ConnectivityManager. getCurrentNetState picks the path by API level. From
 * Android M on, stateOf reads the transports of the active network; before that, legacyStateOf
 * reads the type of the deprecated NetworkInfo.
 */
package com.bytedance.ttgame.main.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/**
 * The current network state, from ConnectivityManager. Codes:
 * [NET_STATE_UNKNOWN] -1 (no ConnectivityManager or no permission to ask it),
 * [NET_STATE_NONE] 0 (no connected network), [NET_STATE_WIFI] 1, [NET_STATE_MOBILE] 2,
 * [NET_STATE_ETHERNET] 3, [NET_STATE_OTHER] 4 (connected by another transport, e.g. VPN or Bluetooth).
 */
object NetStateManager {
    const val NET_STATE_UNKNOWN = -1
    const val NET_STATE_NONE = 0
    const val NET_STATE_WIFI = 1
    const val NET_STATE_MOBILE = 2
    const val NET_STATE_ETHERNET = 3
    const val NET_STATE_OTHER = 4

    fun getCurrentNetState(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NET_STATE_UNKNOWN
        return try {
            // activeNetwork and getNetworkCapabilities exist only from API 23, so older devices
            // must take the NetworkInfo path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) stateOf(cm) else legacyStateOf(cm)
        } catch (e: SecurityException) {
            NET_STATE_UNKNOWN
        }
    }

    private fun stateOf(cm: ConnectivityManager): Int {
        val network = cm.activeNetwork ?: return NET_STATE_NONE
        // Capabilities can be null if the network disconnects between the two calls; that counts
        // as no connection.
        val caps = cm.getNetworkCapabilities(network) ?: return NET_STATE_NONE
        // The first match wins, so a network reporting both Wi-Fi and cellular transports yields
        // NET_STATE_WIFI (1).
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NET_STATE_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NET_STATE_MOBILE
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NET_STATE_ETHERNET
            else -> NET_STATE_OTHER
        }
    }

    @Suppress("DEPRECATION")
    private fun legacyStateOf(cm: ConnectivityManager): Int {
        val info = cm.activeNetworkInfo
        // An active network that is not yet connected, for example one still connecting, counts as
        // NET_STATE_NONE rather than its type.
        if (info == null || !info.isConnected) return NET_STATE_NONE
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> NET_STATE_WIFI
            ConnectivityManager.TYPE_MOBILE -> NET_STATE_MOBILE
            ConnectivityManager.TYPE_ETHERNET -> NET_STATE_ETHERNET
            else -> NET_STATE_OTHER
        }
    }
}
