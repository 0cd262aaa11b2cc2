/*
 * Drives the location reporting of the cold-boot path under Robolectric and checks what it sends.
 * Each test hands a "location" config to the start-up entry point and moves an activity between
 * foreground and background. It then advances the fake clock and drains the main looper and both
 * location workers. LocationServer.INSTANCE collects the device-status reports, location uploads
 * and BLE uploads, and the counts taken in setUp let each test look only at its own entries. The
 * shadows stand in for the device: a GPS fix, the location switch, Bluetooth scan results, GNSS
 * status and permissions.
 */
package com.bytedance.bdlocation_impl.service;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.entity.GPSCacheEntity;
import com.bytedance.bdlocation.network.LocationServer;
import com.bytedance.bdlocation.service.BDLocationExtrasService;
import com.bytedance.bdlocation.store.LocationCache;
import com.bytedance.bdlocation.thread.ThreadLooperManager;
import com.bytedance.bdlocation_impl.utils.LocationUploader;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One server instance for the whole process, so its lists grow across tests; the counts below
     * mark where this test's entries begin.
     */
    private final LocationServer server = LocationServer.INSTANCE;
    private LocationManager lm;
    /**
     * List sizes taken before the test runs; sources(sent, reports) and similar calls skip
     * everything recorded earlier.
     */
    private int reports;
    private int uploads;
    private int bleUploads;

    @Before
    public void setUp() {
        lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fresh GPS fix, stamped with both wall time and elapsed realtime; the first test
        // expects its latitude 30.5 in the boot upload.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(120.25);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Emptied so that a fix cached by an earlier test cannot answer this test's requests; the
        // background test relies on it being null.
        LocationCache.getInstance().clearLocalLocationCache();
        reports = server.getDeviceStatusReports().size();
        uploads = server.getLocationUploads().size();
        bleUploads = server.getBleUploads().size();
    }

    /** Start-up's hand-over, with this "location" config. */
    private void start(String locationConfig) throws Exception {
        SdkConfig config = new SdkConfig();
        // The SDK config carries the location block under "location", e.g.
        // {"location":{"overseas":true}}; a malformed locationConfig throws JSONException here.
        config.rawConfig = new JSONObject().put("location", new JSONObject(locationConfig));
        SdkCoreData.getInstance().setConfig(config);
        // Everything the tests check follows from this call together with the activity lifecycle.
        LocationCommon.reportLocation(app);
    }

    /** A new manager that gets the next switch (as LocationCommon makes one). */
    private static void newManager() {
        // Cleared first so the new ColdBootManager sets up its own background provider instead of
        // finding the previous manager's.
        BDLocationConfig.setAppBackgroundProvider(null);
        new ColdBootManager();
    }

    /** Lets ms pass and runs what became due on the main thread and the workers. */
    private static void pass(long ms) {
        // Drains first, so work posted before the clock moves runs at the old time; without this
        // it would run late and change the timing under test.
        idle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // The second drain picks up work that one looper posted to another during the first drain,
        // e.g. a worker handing a result back to the main thread.
        idle();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
        shadowOf(ThreadLooperManager.getSchedulerWorker()).idle();
        shadowOf(ThreadLooperManager.getLocationWorker()).idle();
    }

    /**
     * Returns the "source" field of each item from index from onward; optString yields "" for an
     * item with no source.
     */
    private static List<String> sources(List<JSONObject> sent, int from) {
        List<String> result = new ArrayList<>();
        for (JSONObject item : sent.subList(from, sent.size())) {
            result.add(item.optString("source"));
        }
        return result;
    }

    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    private static void scanResult(String mac, int rssi) {
        // The scanner shadow hands these results to any scan started afterwards; the device is
        // looked up by MAC on the default adapter.
        scanner().addScanResult(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), null, rssi, 0));
    }

    private boolean networkObserved() {
        // True while anything has a network callback registered with ConnectivityManager; the
        // tests use it to see whether the foreground observers are running.
        return !shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty();
    }

    /** A single-fix request run as the cold-boot upload runs it. */
    private static LocationOption request(boolean upload) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1)); // requests are told apart by their start time
        LocationOption option = new LocationOption();
        option.setUploadSource("test_request");
        option.setUpload(upload);
        BDLocation location = LocationTaskManager.getInstance().getLocation(option);
        // When handleLocationResult returns false, the test uploads through LocationUploader
        // itself, so the option ends up with a location upload either way.
        if (!LocationTaskManager.getInstance().handleLocationResult(location, option)) {
            LocationUploader.uploadLocation(option, null);
        }
        return option;
    }

    @Test
    public void startUpAndFirstSwitchUploadDeviceStatusAndLocation() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // ACCESS_FINE_LOCATION is granted before start-up, so the first switch can fetch and
        // upload the simulated fix.
        StartUpTest.start(app, null, new ArrayList<>());
        assertFalse(BDLocationConfig.isRequestLocation());
        // Requests stay off until an activity reaches the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        // Three seconds cover the delay before requests turn on and the boot uploads that follow.
        pass(3000);

        assertTrue(BDLocationConfig.isRequestLocation());
        assertTrue(sources(server.getDeviceStatusReports(), reports).contains("bdlocation_boot_upload_device_info"));
        List<JSONObject> sent = server.getLocationUploads();
        // Exactly one location upload, and it carries the boot source.
        assertEquals(List.of(ColdBootManager.BOOT_UPLOAD_LOCATION_SOURCE), sources(sent, uploads));
        assertEquals(30.5, sent.get(uploads).getDouble("latitude"), 0);
    }

    @Test
    public void coldBootAsksNoLocationWithoutPermissionOrService() throws Exception {
        // No location permission was granted in setUp, so this first cycle reports the device
        // status but asks for no location.
        start("{}");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(3000);
        // Location service off: the status is reported, the server asks for no location.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(lm).setLocationEnabled(false);
        // The second manager sees permission granted but the location service off, and is driven
        // by the stop that follows.
        newManager();
        activity.stop();
        pass(3000);

        // One boot device report for each cycle: the count is 2 and the location-upload count has
        // not moved.
        assertEquals(2, Collections.frequency(sources(server.getDeviceStatusReports(), reports), "bdlocation_boot_upload_device_info"));
        assertEquals(uploads, server.getLocationUploads().size());
    }

    @Test
    public void overseasUploadRunsOnlyWhenTurnedOnAfterTheSwitch() throws Exception {
        int regions = BDLocationExtrasService.getRegionDataCore().getStarts();
        int traces = BDLocationExtrasService.getTraceRouteManager().getStarts();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        start("{\"overseas\":true,\"enable_traceroute\":true}");
        // Nothing observes the network before an activity is in the foreground.
        assertFalse(networkObserved());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(3000);
        // In overseas mode the switch sends no device-status report.
        assertEquals(reports, server.getDeviceStatusReports().size());

        // The manager is built while overseas is off, and overseas is turned back on before the
        // clock advances. The test expects the upload to run on this order.
        BDLocationConfig.setOverSeas(false);
        newManager();
        activity.stop();
        BDLocationConfig.setOverSeas(true);
        pass(3000);
        // A single upload with the cold-start source; the region data and traceroute each count
        // one more start.
        assertEquals(List.of(ColdBootManager.UPLOAD_COLD_START_SOURCE), sources(server.getLocationUploads(), uploads));
        assertEquals(regions + 1, BDLocationExtrasService.getRegionDataCore().getStarts());
        assertEquals(traces + 1, BDLocationExtrasService.getTraceRouteManager().getStarts());

        // No location: the exception is swallowed, the region data is not started, traceroute is.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        BDLocationConfig.setOverSeas(false);
        newManager();
        activity.start();
        BDLocationConfig.setOverSeas(true);
        pass(3000);
        // Without permission no further upload is made, so the total stays at one more than the
        // baseline.
        assertEquals(uploads + 1, server.getLocationUploads().size());
        assertEquals(regions + 1, BDLocationExtrasService.getRegionDataCore().getStarts());
        assertEquals(traces + 2, BDLocationExtrasService.getTraceRouteManager().getStarts());
    }

    @Test
    public void backgroundStopsEverythingAndForegroundRestarts() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN);
        start("{\"upload_ble_immediately\":true}");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(3000);
        // With upload_ble_immediately on, a single request starts a BLE scan, which the next
        // assertion counts.
        request(false);
        pass(0);
        assertEquals(1, scanner().getScanCallbacks().size());
        assertTrue(networkObserved());
        // Re-baselined so that only reports caused by the coming switches are counted.
        reports = server.getDeviceStatusReports().size();

        // The stop takes effect with no idle in between. Requests turn off, the scan is stopped
        // and the network callbacks are removed straight away.
        activity.stop();
        assertFalse(BDLocationConfig.isRequestLocation());
        assertTrue(scanner().getScanCallbacks().isEmpty());
        assertFalse(networkObserved());
        // A request made in the background gets no extra data attached.
        assertNull(request(true).getLocationExtraBean());

        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        // Coming back without location permission still sends the switch report and brings back
        // the network observers. The location cache stays empty and requests stay off for now.
        activity.restart();
        pass(0);
        assertTrue(networkObserved());
        assertEquals(List.of("bdlocation_background_switch"), sources(server.getDeviceStatusReports(), reports));
        assertNull(LocationCache.getInstance().getLocation(Long.MAX_VALUE));
        assertFalse(BDLocationConfig.isRequestLocation());
        activity.stop(); // back to the background before the delay ends: requests stay off
        // The earlier restart's delay runs out here while the app is in the background, and
        // requests must not turn on.
        pass(2000);
        assertFalse(BDLocationConfig.isRequestLocation());
        activity.restart();
        // A full foreground stay of 2000 ms turns requests back on.
        pass(2000);
        assertTrue(BDLocationConfig.isRequestLocation());
    }

    @Test
    public void abTestVariantHandlesSwitchesOnTheWorker() throws Exception {
        start("{\"cold_boot_ab_test\":true}");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        pass(3000);
        // The A/B-test variant still sends the boot device report on start-up.
        assertEquals(List.of("bdlocation_boot_upload_device_info"), sources(server.getDeviceStatusReports(), reports));

        activity.stop();
        // Unlike the default path, this variant handles switches on a worker, so the loopers must
        // be drained before the effects of stop can be seen.
        pass(0);
        assertFalse(BDLocationConfig.isRequestLocation());
        assertFalse(networkObserved());
        activity.restart();
        pass(0);
        assertTrue(networkObserved());
        assertFalse(BDLocationConfig.isRequestLocation());
        activity.stop();
        pass(2000);
        assertFalse(BDLocationConfig.isRequestLocation());
        activity.restart();
        pass(2000);
        assertTrue(BDLocationConfig.isRequestLocation());
        // Entry 0 is the boot report and entry 1 comes from the first return to the foreground.
        assertEquals("bdlocation_background_switch", sources(server.getDeviceStatusReports(), reports).get(1));
    }

    @Test
    public void locationModeReceiverReportsProviderChanges() throws Exception {
        start("{}");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(lm).setLocationEnabled(false);
        // The first change, to disabled, is reported.
        pass(0);
        app.sendBroadcast(new Intent(LocationManager.MODE_CHANGED_ACTION)); // unchanged: not reported
        pass(0);
        shadowOf(lm).setLocationEnabled(true);
        pass(0);
        List<JSONObject> sent = server.getDeviceStatusReports();
        // Two reports: disabled, then enabled; the repeated broadcast in between added none.
        assertEquals(List.of("bdlocation_provider_status_change", "bdlocation_provider_status_change"), sources(sent, reports));
        assertFalse(sent.get(reports).getBoolean("location_enabled"));
        assertTrue(sent.get(reports + 1).getBoolean("location_enabled"));

        activity.stop(); // background: the receiver is gone
        // Three seconds let the background handling finish before the new baseline is taken.
        pass(3000);
        reports = server.getDeviceStatusReports().size();
        shadowOf(lm).setLocationEnabled(false);
        pass(0);
        assertEquals(reports, server.getDeviceStatusReports().size());
    }

    @Test
    public void onceRequestCachesGnssAndUploadsMatchingBleScan() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN);
        // upload_ble_num 2 keeps only two of the three devices that will be found.
        start("{\"upload_ble_immediately\":true,\"upload_ble_num\":2}");
        BDLocationConfig.setRequestLocation(true);
        scanResult("00:00:00:00:00:01", -70); // devices in range when the scan starts
        scanResult("00:00:00:00:00:02", -40);
        scanResult("00:00:00:00:00:03", -90);
        // A request with upload on gets a log id from its location upload, which ties the GNSS and
        // BLE data to it.
        LocationOption option = request(true);
        // Two GPS satellites with signal values 31 and 22, delivered after the request has
        // started.
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 31f, 0f, 0f, false, false, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 22f, 0f, 0f, false, false, true, false, 0f, false, 0f)
                .build());
        pass(0);
        GPSCacheEntity gps = BDLocationConfig.getGPSCacheEntity();
        // The GNSS cache is stamped with the request's start time and takes the log id of the
        // first location upload made in this test.
        assertEquals(option.getStartLocationTime(), gps.timestamp);
        assertEquals(2, gps.satelliteNum);
        // The signal values come back in the order the satellites were listed.
        assertEquals(List.of(31f, 22f), gps.snr);
        assertEquals(server.getLocationUploads().get(uploads).getString("log_id"), gps.logId);

        pass(3000);
        List<JSONObject> sent = server.getBleUploads();
        assertEquals(bleUploads + 1, sent.size());
        JSONObject ble = sent.get(bleUploads);
        assertEquals(gps.logId, ble.getString("log_id"));
        // The strongest two by RSSI, strongest first: -40 then -70, while -90 falls outside the
        // limit of 2.
        assertEquals("[{\"mac\":\"00:00:00:00:00:02\",\"rssi\":-40},{\"mac\":\"00:00:00:00:00:01\",\"rssi\":-70}]",
                ble.getJSONArray("ble").toString());

        // A request without a location upload has no log id: its scan is dropped.
        request(false);
        pass(3000);
        // Still one BLE upload: the scan of the request without upload is not sent.
        assertEquals(bleUploads + 1, server.getBleUploads().size());
    }

    @Test
    public void cachedBleScanTravelsWithTheNextRequestOfTheSameLocation() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN);
        // Without upload_ble_immediately a scan is cached and sent with a later location upload
        // rather than uploaded on its own.
        start("{\"upload_ble_num\":2}");
        BDLocationConfig.setRequestLocation(true);
        request(true); // the first request of the process scans nothing
        pass(0);
        assertTrue(scanner().getScanCallbacks().isEmpty());

        request(true); // an empty scan caches nothing
        pass(3000);
        assertNull(BDLocationConfig.getBleCacheEntity());

        scanResult("00:00:00:00:00:01", -70);
        scanResult("00:00:00:00:00:02", -40);
        scanResult("00:00:00:00:00:03", -90);
        // The third request finds three devices; its scan is cached under its start time and
        // produces no BLE upload.
        LocationOption third = request(true);
        pass(3000);
        assertEquals(third.getStartLocationTime(), BDLocationConfig.getBleCacheEntity().getTimeStamp());
        assertEquals(bleUploads, server.getBleUploads().size());

        LocationOption fourth = request(true);
        // The fourth request carries the cached scan, cut to upload_ble_num = 2 entries.
        assertEquals(2, fourth.getLocationExtraBean().getBleInfoList().size());
        JSONObject sent = server.getLocationUploads().get(server.getLocationUploads().size() - 1);
        // In the location upload the strongest device (-40) comes first.
        assertEquals("00:00:00:00:00:02", sent.getJSONArray("ble").getJSONObject(0).getString("mac"));
        pass(3000);

        // Mistakes: no scan permission, a null option, a continuous request.
        shadowOf(app).denyPermissions(BLUETOOTH_SCAN);
        // Each of these misuses must pass without starting a scan.
        request(true);
        ExtraDataService.getInstance().collectExtraData(null);
        ExtraDataService.getInstance().startCollectExtraData(null, getMainLooper());
        LocationOption continuous = new LocationOption();
        continuous.setInterval(1000);
        // A continuous request (interval 1000) still returns a location, starts no scan and leaves
        // its start time at 0.
        assertNotNull(LocationTaskManager.getInstance().getLocation(continuous));
        pass(0);
        assertTrue(scanner().getScanCallbacks().isEmpty());
        assertEquals(0, continuous.getStartLocationTime());
    }
}
