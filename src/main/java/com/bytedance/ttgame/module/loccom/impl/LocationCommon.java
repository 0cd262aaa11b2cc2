package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation_impl.service.ColdBootManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;

import org.json.JSONObject;

/**
 * Hand-over from start-up to the location module: configures the location SDK from the SDK
 * config and creates the ColdBootManager, which then follows the app's foreground/background
 * switches. Runs once per application.
 * <p>
 * The values come from the object "location" of the SDK config (gsdk_config.json or
 * setSDKConfig); every key is optional:
 * <pre>
 *   overseas                     boolean false   overseas upload path
 *   cold_boot_ab_test            boolean false   A/B-test variant of the foreground/background handling
 *   boot_legitimate_time         long ms 2000    requests stay blocked this long after start and foreground
 *   report_at_start              boolean true    cold-boot upload on the first switch
 *   report_location_at_start     boolean true    (logged with the cold-boot upload)
 *   upload_interval              long ms 600000  max age of a cached location for the cold-boot upload
 *   locate_type                  int     0       locate type of the cold-boot request
 *   location_mode                int     0       1 satellites only, 2 network only, 0 either
 *   enable_traceroute            boolean false   traceroute after the cold-boot upload
 *   restricted_mode              boolean false   restricted mode (no traceroute)
 *   new_network_change_register  boolean false   network changes are observed elsewhere, not here
 *   enable_scan_ble              boolean true    BLE scan with single-fix requests
 *   scan_ble_interval            long ms 3000    BLE scan duration (0: no scan)
 *   upload_ble_immediately       boolean false   upload a scan at once instead of caching it
 *   upload_ble_num               int     10      most devices kept from one scan
 *   enable_scan_gnss             boolean true    GNSS satellite status with single-fix requests
 * </pre>
 */
public class LocationCommon {
    private static volatile Application application;
    private static ColdBootManager coldBootManager;

    public static synchronized void reportLocation(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        SdkConfig sdkConfig = SdkCoreData.getInstance().getSdkConfig();
        JSONObject raw = sdkConfig == null ? null : sdkConfig.rawConfig;
        JSONObject location = raw == null ? null : raw.optJSONObject("location");
        if (location == null) {
            location = new JSONObject();
        }
        BDLocationConfig.setContext(app);
        BDLocationConfig.setOverSeas(location.optBoolean("overseas", false));
        BDLocationConfig.setColdBootABTest(location.optBoolean("cold_boot_ab_test", false));
        BDLocationConfig.setBootLegitimateTime(location.optLong("boot_legitimate_time", 2000L));
        BDLocationConfig.setReportAtStart(location.optBoolean("report_at_start", true));
        BDLocationConfig.setReportLocationAtStart(location.optBoolean("report_location_at_start", true));
        BDLocationConfig.setUploadInterval(location.optLong("upload_interval", 600000L));
        BDLocationConfig.setLocateType(location.optInt("locate_type", 0));
        BDLocationConfig.setLocationMode(location.optInt("location_mode", 0));
        BDLocationConfig.setEnableTraceroute(location.optBoolean("enable_traceroute", false));
        BDLocationConfig.setRestrictedModeOn(location.optBoolean("restricted_mode", false));
        BDLocationConfig.setNewNetworkChangeRegister(location.optBoolean("new_network_change_register", false));
        BDLocationConfig.setEnableScanBle(location.optBoolean("enable_scan_ble", true));
        BDLocationConfig.setScanBleInterval(location.optLong("scan_ble_interval", 3000L));
        BDLocationConfig.setUploadBleImmediately(location.optBoolean("upload_ble_immediately", false));
        BDLocationConfig.setUploadBleNum(location.optInt("upload_ble_num", 10));
        BDLocationConfig.setEnableScanGnss(location.optBoolean("enable_scan_gnss", true));
        // Requests wait for the legitimate time, and the provider of an earlier application sees
        // none of this one's activities: the manager makes a new one.
        BDLocationConfig.setRequestLocation(false);
        BDLocationConfig.setFirstRequestLocation(true);
        BDLocationConfig.setAppBackgroundProvider(null);
        coldBootManager = new ColdBootManager();
    }
}
