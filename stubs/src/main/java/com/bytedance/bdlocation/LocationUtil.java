// Stand-in for the location SDK's helpers (outside code, not served by a registry): device state
// from Android's own services, reports and BLE uploads to the location server.
package com.bytedance.bdlocation;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.entity.GPSCacheEntity;
import com.bytedance.bdlocation.network.LocationServer;
import com.bytedance.bdlocation.network.model.LocationUploadExtra;
import com.bytedance.bdlocation.network.response.LocInfoRspData;
import com.bytedance.bdlocation.permission.PermissionManager;
import com.bytedance.bdlocation.scan.bluetooth.BDBleInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class LocationUtil {
    private LocationUtil() {
    }

    /** Whether the device's location service is on. */
    public static boolean isLocationEnabled() {
        Context context = BDLocationConfig.getContext();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Reports the location service and permission state; the server's answer says whether to locate. */
    public static LocInfoRspData uploadDeviceStatus(String source, int triggerType) {
        Context context = BDLocationConfig.getContext();
        try {
            JSONObject report = new JSONObject();
            report.put("source", source);
            report.put("trigger_type", triggerType);
            report.put("location_enabled", isLocationEnabled());
            report.put("location_permission", context != null && PermissionManager.hasLocationPermissions(context));
            report.put("time", System.currentTimeMillis());
            return LocationServer.INSTANCE.reportDeviceStatus(report);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** "1" when the app may use location: always without checkPermission, else with a location permission. */
    public static String allowUseLocation(boolean checkPermission) {
        Context context = BDLocationConfig.getContext();
        if (checkPermission && (context == null || !PermissionManager.hasLocationPermissions(context))) {
            return "0";
        }
        return "1";
    }

    public static int getTargetSdkVersion() {
        Context context = BDLocationConfig.getContext();
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    /** Uploads a BLE scan with the GNSS data and log id of the location it belongs to. */
    public static void uploadBleLocation(LocationUploadExtra extra) {
        try {
            JSONObject body = new JSONObject();
            body.put("source", extra.getUploadSource());
            body.put("trigger_type", extra.getTriggerType());
            GPSCacheEntity gps = extra.getGPSCache();
            if (gps != null) {
                body.put("log_id", gps.logId);
                body.put("gps_timestamp", gps.timestamp);
                body.put("satellite_num", gps.satelliteNum);
            }
            body.put("ble", toJson(extra.getBleList()));
            LocationServer.INSTANCE.uploadBle(body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The devices as [{"mac", "rssi"}], in list order. */
    public static JSONArray toJson(List<BDBleInfo> bleList) throws JSONException {
        JSONArray array = new JSONArray();
        if (bleList != null) {
            for (BDBleInfo info : bleList) {
                array.put(new JSONObject().put("mac", info.mac).put("rssi", info.rssi));
            }
        }
        return array;
    }
}
