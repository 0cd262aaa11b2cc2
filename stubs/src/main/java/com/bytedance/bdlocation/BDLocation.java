// Stand-in for the location SDK's location result (outside code, not served by a registry).
package com.bytedance.bdlocation;

import android.location.Location;

/** A location fix as the system reported it. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final String provider;
    private final long time;

    public BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        provider = location.getProvider();
        time = location.getTime();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }
}
