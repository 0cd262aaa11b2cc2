// Stand-in for the location SDK's BLE upload body (outside code, not served by a registry).
package com.bytedance.bdlocation.network.model;

import com.bytedance.bdlocation.entity.GPSCacheEntity;
import com.bytedance.bdlocation.scan.bluetooth.BDBleInfo;

import java.util.List;

public class LocationUploadExtra {
    private GPSCacheEntity gpsCache;
    private List<BDBleInfo> bleList;
    private int triggerType;
    private String uploadSource;

    public GPSCacheEntity getGPSCache() {
        return gpsCache;
    }

    public void setGPSCache(GPSCacheEntity gpsCache) {
        this.gpsCache = gpsCache;
    }

    public List<BDBleInfo> getBleList() {
        return bleList;
    }

    public void setBleList(List<BDBleInfo> bleList) {
        this.bleList = bleList;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }
}
