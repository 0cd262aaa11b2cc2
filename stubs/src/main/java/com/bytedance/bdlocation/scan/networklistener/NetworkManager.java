// Stand-in for the location SDK's network observer (outside code, not served by a registry): while
// registered, each change of the default network is reported to the location server.
package com.bytedance.bdlocation.scan.networklistener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.bytedance.bdlocation.LocationUtil;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            LocationUtil.uploadDeviceStatus("bdlocation_network_change", 0);
        }

        @Override
        public void onLost(Network network) {
            LocationUtil.uploadDeviceStatus("bdlocation_network_change", 0);
        }
    };
    private ConnectivityManager registeredOn;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(Context context) {
        ConnectivityManager manager = manager(context);
        if (manager == null || manager == registeredOn) {
            return;
        }
        unRegisterObserver(null);
        manager.registerDefaultNetworkCallback(callback);
        registeredOn = manager;
    }

    /** Unregisters wherever the observer is registered; the context is not needed for that. */
    public synchronized void unRegisterObserver(Context context) {
        if (registeredOn != null) {
            registeredOn.unregisterNetworkCallback(callback);
            registeredOn = null;
        }
    }

    private static ConnectivityManager manager(Context context) {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
