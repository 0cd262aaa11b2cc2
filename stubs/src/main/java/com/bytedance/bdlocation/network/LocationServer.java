// Stand-in for the remote location server (outside code): it lives in memory, keeps every report
// and upload it received, so a run can show them, and answers from what it was sent.
package com.bytedance.bdlocation.network;

import com.bytedance.bdlocation.network.response.LocInfoRspData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationServer {
    public static final LocationServer INSTANCE = new LocationServer();

    private final List<JSONObject> deviceStatusReports = new CopyOnWriteArrayList<>();
    private final List<JSONObject> locationUploads = new CopyOnWriteArrayList<>();
    private final List<JSONObject> bleUploads = new CopyOnWriteArrayList<>();

    private LocationServer() {
    }

    /**
     * Keeps the report and asks for a location when the report says the device's location
     * service is on and the app holds the location permission.
     */
    public LocInfoRspData reportDeviceStatus(JSONObject report) {
        deviceStatusReports.add(report);
        LocInfoRspData rsp = new LocInfoRspData();
        rsp.isLocate = report.optBoolean("location_enabled") && report.optBoolean("location_permission");
        return rsp;
    }

    /** Keeps the location and answers the log id it filed it under. */
    public synchronized String uploadLocation(JSONObject location) {
        String logId = "loc-" + (locationUploads.size() + 1);
        try {
            location.put("log_id", logId);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        locationUploads.add(location);
        return logId;
    }

    public void uploadBle(JSONObject ble) {
        bleUploads.add(ble);
    }

    /** The reports received so far, oldest first. */
    public List<JSONObject> getDeviceStatusReports() {
        return new ArrayList<>(deviceStatusReports);
    }

    public List<JSONObject> getLocationUploads() {
        return new ArrayList<>(locationUploads);
    }

    public List<JSONObject> getBleUploads() {
        return new ArrayList<>(bleUploads);
    }
}
