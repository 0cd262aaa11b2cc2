package com.bytedance.bdlocation_impl.service;

import android.content.Context;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.log.Logger;
import com.bytedance.bdlocation.permission.PermissionManager;
import com.bytedance.bdlocation.store.LocationCache;
import com.bytedance.bdlocation.thread.ThreadLooperManager;
import com.bytedance.bdlocation_impl.collect.CollectManager;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Runs location requests: a request waits (blocking the caller) for the fix that CollectManager
 * collects on the location worker, so it must not be made on that worker.
 */
public class LocationTaskManager {
    private static final String TAG = "LocationTaskManager ";
    private static final LocationTaskManager INSTANCE = new LocationTaskManager();

    private final Map<LocationOption, CompletableFuture<BDLocation>> pending = new ConcurrentHashMap<>();

    public static LocationTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * The location for the request, or null: while requests are blocked, without location
     * permission, when no fix comes within the request's timeout, or when stop() ends the wait. A
     * cached location younger than the request's max cache time answers without a new fix. A
     * single-fix request also collects the BLE and GNSS extras.
     */
    public BDLocation getLocation(LocationOption option) {
        if (!BDLocationConfig.isRequestLocation()) {
            Logger.i(TAG + "getLocation blocked");
            return null;
        }
        Context context = BDLocationConfig.getContext();
        if (context == null || !PermissionManager.hasLocationPermissions(context)) {
            Logger.i(TAG + "getLocation without permission");
            return null;
        }
        BDLocation cached = LocationCache.getInstance().getLocation(option.getMaxCacheTime());
        if (cached != null) {
            return cached;
        }
        CompletableFuture<BDLocation> result = new CompletableFuture<>();
        pending.put(option, result);
        try {
            if (option.isOnceLocation()) {
                ExtraDataService.getInstance().startCollectExtraData(option, ThreadLooperManager.getLocationWorker());
                ExtraDataService.getInstance().collectExtraData(option);
            } else {
                CollectManager.getInstance().startCollect(option, ThreadLooperManager.getLocationWorker());
            }
            BDLocationConfig.setFirstRequestLocation(false);
            return result.get(option.getLocationTimeOutMs(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.i(TAG + "getLocation no fix:" + e);
            return null;
        } finally {
            pending.remove(option);
        }
    }

    /** CollectManager's answer for a request (null when it has none). */
    public void onLocationCollected(LocationOption option, BDLocation location) {
        CompletableFuture<BDLocation> result = pending.get(option);
        if (result != null) {
            result.complete(location);
        }
    }

    /**
     * Keeps a location in the cache. True when nothing is left to do: no location, or a request
     * that does not ask for an upload; false when the caller should upload it.
     */
    public boolean handleLocationResult(BDLocation location, LocationOption option) {
        if (location == null) {
            Logger.i(TAG + "no location for " + option.getUploadSource());
            return true;
        }
        // A location that came from the cache keeps its age.
        if (LocationCache.getInstance().getLocation(Long.MAX_VALUE) != location) {
            LocationCache.getInstance().putLocation(location);
        }
        return !option.isUpload();
    }

    /** Ends every waiting request with null. */
    public void stop() {
        for (CompletableFuture<BDLocation> result : pending.values()) {
            result.complete(null);
        }
    }
}
