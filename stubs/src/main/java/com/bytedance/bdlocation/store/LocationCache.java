// Stand-in for the location SDK's location cache (outside code, not served by a registry).
package com.bytedance.bdlocation.store;

import com.bytedance.bdlocation.BDLocation;

/** The latest location and when it was cached. */
public class LocationCache {
    private static final LocationCache INSTANCE = new LocationCache();

    private BDLocation location;
    private long cachedAt;

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putLocation(BDLocation value) {
        location = value;
        cachedAt = System.currentTimeMillis();
    }

    /** The cached location if it was cached less than maxAgeMs ago, else null. */
    public synchronized BDLocation getLocation(long maxAgeMs) {
        if (location == null || System.currentTimeMillis() - cachedAt >= maxAgeMs) {
            return null;
        }
        return location;
    }

    public synchronized void clearLocalLocationCache() {
        location = null;
    }
}
