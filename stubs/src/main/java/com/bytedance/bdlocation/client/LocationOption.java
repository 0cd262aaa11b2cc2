// Stand-in for the location SDK's request options (outside code, not served by a registry).
package com.bytedance.bdlocation.client;

import com.bytedance.bdlocation.entity.LocationExtraBean;

/** Options of one location request. An interval of 0 (the default) asks for a single fix. */
public class LocationOption {
    private String uploadSource;
    private long maxCacheTime;
    private int triggerType;
    private boolean upload;
    private long locationTimeOutMs = 30000L;
    private int locateType;
    private String bpeaCert;
    private String bpeaAction;
    private int mode;
    private long interval;
    private long startLocationTime;
    private LocationExtraBean locationExtraBean;

    public String getUploadSource() {
        return uploadSource;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    /** How old (ms) a cached location may be to answer this request. */
    public long getMaxCacheTime() {
        return maxCacheTime;
    }

    public void setMaxCacheTime(long maxCacheTime) {
        this.maxCacheTime = maxCacheTime;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public long getLocationTimeOutMs() {
        return locationTimeOutMs;
    }

    public void setLocationTimeOutMs(long locationTimeOutMs) {
        this.locationTimeOutMs = locationTimeOutMs;
    }

    public void setLocateType(int locateType) {
        this.locateType = locateType;
    }

    public String getBpeaCert() {
        return bpeaCert;
    }

    public void setBpeaCert(String bpeaCert) {
        this.bpeaCert = bpeaCert;
    }

    public void setBpeaAction(String bpeaAction) {
        this.bpeaAction = bpeaAction;
    }

    /** 1: satellites only, 2: network only, other: whichever of them is on (satellites first). */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isOnceLocation() {
        return interval <= 0;
    }

    public long getStartLocationTime() {
        return startLocationTime;
    }

    public void setStartLocationTime(long startLocationTime) {
        this.startLocationTime = startLocationTime;
    }

    public LocationExtraBean getLocationExtraBean() {
        return locationExtraBean;
    }

    public void setLocationExtraBean(LocationExtraBean locationExtraBean) {
        this.locationExtraBean = locationExtraBean;
    }
}
