// Stand-in for the location SDK's GNSS cache entry (outside code, not served by a registry).
package com.bytedance.bdlocation.entity;

import java.util.List;

/**
 * Satellite data of one location request. timestamp is the request's start time; logId is the id
 * the location server gave that request's location upload, empty until then.
 */
public class GPSCacheEntity {
    public long timestamp;
    public String logId;
    public List<Float> snr;
    public int satelliteNum;
}
