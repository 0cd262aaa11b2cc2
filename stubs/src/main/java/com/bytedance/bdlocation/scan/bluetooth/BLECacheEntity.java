// Stand-in for the location SDK's BLE cache entry (outside code, not served by a registry).
package com.bytedance.bdlocation.scan.bluetooth;

import java.util.List;

/** A BLE scan result stamped with the start time of the request it belongs to. */
public class BLECacheEntity {
    private long timeStamp;
    private List<BDBleInfo> bleInfoList;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<BDBleInfo> getBleInfoList() {
        return bleInfoList;
    }

    public void setBleInfoList(List<BDBleInfo> bleInfoList) {
        this.bleInfoList = bleInfoList;
    }
}
