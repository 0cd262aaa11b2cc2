/*
 * Turns one LocationOption into at most one answer to LocationTaskManager.onLocationCollected.
 * startCollect picks a provider, arms a timeout in CollectTaskManager, and starts a system
 * request: getCurrentLocation from API 30, requestSingleUpdate before that. It stores that
 * request's cancel action in running. A fix, a disabled provider and the timeout all go through
 * deliver, which answers only when end found the request still running. Whichever comes first wins
 * and later ones are dropped. A SecurityException also passes through end and answers null. stop
 * cancels everything without answering.
 */
package com.bytedance.bdlocation_impl.collect;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.log.Logger;
import com.bytedance.bdlocation_impl.service.LocationTaskManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects one fix per request from Android's LocationManager and hands it to
 * LocationTaskManager. The provider follows the request's mode: 1 satellites only, 2 network
 * only, otherwise satellites if enabled, else network.
 */
public class CollectManager {
    private static final String TAG = "CollectManager ";
    private static final CollectManager INSTANCE = new CollectManager();

    /** The running collections; each entry cancels its system request. */
    private final Map<LocationOption, Runnable> running = new ConcurrentHashMap<>();

    public static CollectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for a fix, delivered on looper. No enabled provider or a refused request deliver null
     * at once; after the request's timeout the system request is cancelled and null delivered.
     */
    public void startCollect(LocationOption option, Looper looper) {
        Context context = BDLocationConfig.getContext();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider stays null when there is no context, no LocationManager, or no enabled
        // provider allowed by the mode.
        String provider = manager == null ? null : provider(manager, option.getMode());
        Logger.i(TAG + "startCollect provider:" + provider);
        if (provider == null) {
            LocationTaskManager.getInstance().onLocationCollected(option, null);
            return;
        }
        Handler handler = new Handler(looper);
        // The timeout is armed before the system request starts, so it also covers a request that
        // never calls back; it fires deliver(option, null).
        CollectTaskManager.getInstance().schedule(option, handler, () -> deliver(option, null), option.getLocationTimeOutMs());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                CancellationSignal signal = new CancellationSignal();
                running.put(option, signal::cancel);
                // handler::post serves as the Executor, so the fix callback runs on the given
                // looper.
                manager.getCurrentLocation(provider, signal, handler::post, location -> deliver(option, location));
            } else {
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        deliver(option, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        // A provider switched off mid-request ends it with null at once instead of
                        // waiting for the timeout.
                        deliver(option, null);
                    }
                };
                running.put(option, () -> manager.removeUpdates(listener));
                manager.requestSingleUpdate(provider, listener, looper);
            }
        } catch (SecurityException e) {
            Logger.i(TAG + "startCollect refused:" + e);
            // Removing the entry first means any late callback finds nothing running and stays
            // silent.
            end(option);
            LocationTaskManager.getInstance().onLocationCollected(option, null);
        }
    }

    private void deliver(LocationOption option, Location location) {
        // Example: a fix at 3 s with a 5 s timeout makes end return true and deliver it, and
        // finish removes the pending timeout, so null is never sent.
        if (end(option)) {
            LocationTaskManager.getInstance().onLocationCollected(option, location == null ? null : new BDLocation(location));
        }
    }

    /** Cancels the request's collection; false if it was not running. */
    private boolean end(LocationOption option) {
        // finish runs even when nothing is running, so a leftover timeout for this request is
        // cleared too.
        CollectTaskManager.getInstance().finish(option);
        Runnable cancel = running.remove(option);
        if (cancel == null) {
            return false;
        }
        cancel.run();
        return true;
    }

    /** Cancels every running collection without delivering anything. */
    public void stop() {
        // A ConcurrentHashMap key set tolerates end removing entries while the loop walks it.
        for (LocationOption option : running.keySet()) {
            end(option);
        }
    }

    /**
     * Mode 1 with GPS disabled yields null even if the network provider is on; mode 2 never tries
     * GPS; any other mode, such as 0, tries GPS first, then network.
     */
    private static String provider(LocationManager manager, int mode) {
        if (mode != 2 && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mode != 1 && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }
}
