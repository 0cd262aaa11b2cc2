package com.bytedance.bdlocation_impl.utils;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.LocationUtil;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.entity.GPSCacheEntity;
import com.bytedance.bdlocation.entity.LocationExtraBean;
import com.bytedance.bdlocation.exception.BDLocationException;
import com.bytedance.bdlocation.log.Logger;
import com.bytedance.bdlocation.network.LocationServer;
import com.bytedance.bdlocation.store.LocationCache;
import com.bytedance.bdlocation_impl.service.LocationTaskManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Uploads locations to the location server. */
public final class LocationUploader {
    private static final String TAG = "LocationUploader ";

    private LocationUploader() {
    }

    /**
     * Gets a location (a cached one younger than maxCacheTimeMs will do, else a fix within
     * timeoutMs) and, if upload, uploads it.
     *
     * @throws BDLocationException when no location comes
     */
    public static void uploadLocationInfo(String source, int triggerType, boolean upload, long timeoutMs,
                                          long maxCacheTimeMs) throws BDLocationException {
        LocationOption option = new LocationOption();
        option.setUploadSource(source);
        option.setTriggerType(triggerType);
        option.setUpload(upload);
        option.setLocationTimeOutMs(timeoutMs);
        option.setMaxCacheTime(maxCacheTimeMs);
        option.setMode(BDLocationConfig.getLocationMode());
        BDLocation location = LocationTaskManager.getInstance().getLocation(option);
        if (location == null) {
            throw new BDLocationException("no location for " + source);
        }
        if (!LocationTaskManager.getInstance().handleLocationResult(location, option)) {
            uploadLocation(option, location);
        }
    }

    /**
     * Uploads the location (null: the latest cached one) with the request's extras. The log id the
     * server answers is written into the GPS cache of this request (made if GNSS left none), so a
     * later BLE scan of the same request can be matched to this upload.
     */
    public static void uploadLocation(LocationOption option, BDLocation location) {
        if (location == null) {
            location = LocationCache.getInstance().getLocation(Long.MAX_VALUE);
        }
        if (location == null) {
            Logger.i(TAG + "nothing to upload for " + option.getUploadSource());
            return;
        }
        String logId;
        try {
            JSONObject body = new JSONObject();
            body.put("source", option.getUploadSource());
            body.put("trigger_type", option.getTriggerType());
            body.put("latitude", location.getLatitude());
            body.put("longitude", location.getLongitude());
            body.put("accuracy", location.getAccuracy());
            body.put("provider", location.getProvider());
            body.put("time", location.getTime());
            LocationExtraBean extra = option.getLocationExtraBean();
            if (extra != null) {
                body.put("ble", LocationUtil.toJson(extra.getBleInfoList()));
                GPSCacheEntity gps = extra.getGpsCacheEntity();
                if (gps != null) {
                    body.put("satellite_num", gps.satelliteNum);
                    body.put("snr", gps.snr == null ? new JSONArray() : new JSONArray(gps.snr));
                }
            }
            logId = LocationServer.INSTANCE.uploadLocation(body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        long startTime = option.getStartLocationTime();
        if (startTime > 0) {
            GPSCacheEntity gps = BDLocationConfig.getGPSCacheEntity();
            if (gps == null) {
                gps = new GPSCacheEntity();
                gps.timestamp = startTime;
            }
            if (gps.timestamp == startTime) {
                gps.logId = logId;
                BDLocationConfig.setGPSCacheEntity(gps);
            }
        }
    }
}
