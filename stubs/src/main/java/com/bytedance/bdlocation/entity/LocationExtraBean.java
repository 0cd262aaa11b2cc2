// Stand-in for the location SDK's extra data of a request (outside code, not served by a registry).
package com.bytedance.bdlocation.entity;

import com.bytedance.bdlocation.scan.bluetooth.BDBleInfo;

import java.util.List;

/** BLE and GNSS data that travel with a location upload. */
public class LocationExtraBean {
    private List<BDBleInfo> bleInfoList;
    private GPSCacheEntity gpsCacheEntity;

    public List<BDBleInfo> getBleInfoList() {
        return bleInfoList;
    }

    public void setBleInfoList(List<BDBleInfo> bleInfoList) {
        this.bleInfoList = bleInfoList;
    }

    public GPSCacheEntity getGpsCacheEntity() {
        return gpsCacheEntity;
    }

    public void setGpsCacheEntity(GPSCacheEntity gpsCacheEntity) {
        this.gpsCacheEntity = gpsCacheEntity;
    }
}
