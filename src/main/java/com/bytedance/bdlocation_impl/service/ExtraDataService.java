/*
 * Gathers extra data for a one-shot location request: Bluetooth LE scan results, and GNSS
 * satellite counts with signal strengths. Both are cached in BDLocationConfig and tagged with the
 * request's start time. startCollectExtraData copies the current caches into the option, clears
 * them, registers a satellite-status listener (GnssStatus on API 24+, GpsStatus before), and hands
 * off to CollectManager; a 5-second timer or a stop event unregisters the listener. Satellite
 * updates are kept only when their start time matches the cached GPS entry. BLE results are either
 * stored in the cache or uploaded with that entry, depending on isUploadBleImmediately.
 */
package com.bytedance.bdlocation_impl.service;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.bdlocation.LocationUtil;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.entity.GPSCacheEntity;
import com.bytedance.bdlocation.entity.LocationExtraBean;
import com.bytedance.bdlocation.log.Logger;
import com.bytedance.bdlocation.network.model.LocationUploadExtra;
import com.bytedance.bdlocation.permission.PermissionManager;
import com.bytedance.bdlocation.scan.bluetooth.BDBleInfo;
import com.bytedance.bdlocation.scan.bluetooth.BLECacheEntity;
import com.bytedance.bdlocation.scan.bluetooth.BluetoothInfoManager;
import com.bytedance.bdlocation.service.BDLocationExtrasService;
import com.bytedance.bdlocation_impl.collect.CollectManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExtraDataService {
    public static final String TAG = "BDLocationExtraDataServer:";
    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile ExtraDataService instance = null;

    /**
     * Built once in the constructor from BDLocationConfig.getContext(), so that context is read
     * only the first time the singleton is created.
     */
    private BluetoothInfoManager bluetoothInfoManager;
    private GpsStatusListener gpsStatusListener;
    private GnssCallback gnssCallback;
    /**
     * At most one timer is live, because startTimeoutTimer cancels the previous one before
     * creating a new one.
     */
    private CountDownTimer timeoutTimer;
    /**
     * Total countdown; when it ends, onFinish unregisters the satellite listener with isTimeout
     * true.
     */
    private long durationMillis = 5000;
    /**
     * Equal to the duration, so onTick does little more than log; only onFinish has an effect.
     */
    private long intervalMillis = 5000;

    public ExtraDataService() {
        bluetoothInfoManager = new BluetoothInfoManager(BDLocationConfig.getContext());
    }

    /**
     * The unlocked null check skips the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ExtraDataService getInstance() {
        if (instance == null) {
            synchronized (ExtraDataService.class) {
                if (instance == null) {
                    instance = new ExtraDataService();
                }
            }
        }
        return instance;
    }

    public void collectExtraData(LocationOption option) {
        // Only one-shot requests collect BLE data; a null option and a continuous request both
        // return here.
        if (option == null || !option.isOnceLocation()) {
            Logger.i(TAG + "collectExtraData option is null");
            return;
        }
        // When BLE data is not uploaded immediately, the first location request skips scanning.
        if (!BDLocationConfig.isUploadBleImmediately() && BDLocationConfig.firstRequestLocation()) {
            Logger.i(TAG + "collectExtraData firstRequestLocation");
            return;
        }
        // The scan starts with no delay and lasts the configured interval; a zero or negative
        // interval disables scanning even when scanning is enabled.
        if (BDLocationConfig.enableScanBle() && BDLocationConfig.getScanBleInterval() > 0) {
            Logger.i(TAG + "collectExtraData");
            startBleScan(0, BDLocationConfig.getScanBleInterval(), option);
        }
    }

    public void stopBleScan() {
        if (bluetoothInfoManager != null) {
            bluetoothInfoManager.stopScan();
        }
    }

    private void startBleScan(long delayMills, long durationMills, LocationOption option) {
        Logger.i(TAG + "scanBlueToothData");
        //targetSdk>=31时，使用新权限
        if (LocationUtil.getTargetSdkVersion() >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionManager.hasBluetoothPermissions(BDLocationConfig.getContext())) {
                return;
            }
        }

        Logger.i("ble_scan_trace", "scanBlueToothData run:");
        // The callback keeps this option, so the results are tagged with the option's start time
        // as read when the scan finishes.
        bluetoothInfoManager.startScan(new BleScanCallback(option), delayMills, durationMills, option.getBpeaCert());
    }

    public void startCollectExtraData(LocationOption option, Looper looper) {
        // Same guard as collectExtraData: only non-null, one-shot options proceed.
        if (option == null || !option.isOnceLocation()) {
            return;
        }

        long startTime = System.currentTimeMillis();

        // This start time keys every cache written for this request. For example, with start time
        // 1000, GNSS updates and BLE results are stored only under timestamp 1000, and readers
        // accept only entries whose timestamps match.
        option.setStartLocationTime(System.currentTimeMillis());
        Logger.i(TAG + "startCollectExtraData");
        // setExtraData must run before clearExtraData, so that the option captures the data cached
        // by the previous request; in the reverse order the bean would always hold nulls.
        setExtraData(option);
        clearExtraData();

        // Registration happens after clearing, so the first satellite update creates a fresh GPS
        // entry stamped with this request's start time.
        registerGnssData(option);

        dispatchToCollector(option, looper);

        // Measures only the synchronous setup; satellite callbacks and collection results arrive
        // later.
        long duration = System.currentTimeMillis() - startTime;
        Logger.i("startCollectExtraData duration:" + duration);
    }

    private void dispatchToCollector(LocationOption option, Looper looper) {
        CollectManager.getInstance().startCollect(option, looper);
    }

    private void setExtraData(LocationOption option) {
        Logger.i(TAG + "setExtraData startLocationTime:" + option.getStartLocationTime());
        LocationExtraBean locationExtraBean = new LocationExtraBean();
        locationExtraBean.setBleInfoList(getBleEntryList());
        locationExtraBean.setGpsCacheEntity(getGpsCacheEntity());
        option.setLocationExtraBean(locationExtraBean);
    }

    /**
     * Runs only with fine location permission, and the timeout timer starts only after a
     * registration attempt. Any exception is logged and swallowed, so collection continues without
     * GNSS data.
     */
    private void registerGnssData(LocationOption option) {
        if (!BDLocationConfig.enableScanGnss()) {
            return;
        }
        Logger.i(TAG + "registerGnssData");
        try {
            if (PermissionManager.hasAnyPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) BDLocationConfig.getContext().getSystemService(Context.LOCATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The callback object is reused while it is registered; setLocationOption
                    // retargets later updates to the newest request's start time.
                    if (gnssCallback == null) {
                        gnssCallback = new GnssCallback();
                    }
                    gnssCallback.setLocationOption(option);
                    locationManager.registerGnssStatusCallback(gnssCallback);
                } else {
                    if (gpsStatusListener == null) {
                        gpsStatusListener = new GpsStatusListener(locationManager);
                    }
                    gpsStatusListener.setLocationOption(option);
                    // Before API 24, registration goes through the BPEA manager with the option's
                    // certificate, while unRegisterGnssData removes the listener directly from
                    // LocationManager.
                    BDLocationExtrasService.getBPEAManager().addGpsStatusListener(locationManager, gpsStatusListener, option.getBpeaCert());
                }
                startTimeoutTimer();
            }
        } catch (Exception e) {
            Logger.i(TAG + "registerGnssData error:" + e.toString());
        }
    }

    /**
     * isTimeout is only logged. Nulling each field after removal makes repeated calls harmless and
     * makes the next registration build a new listener object.
     */
    public void unRegisterGnssData(boolean isTimeout) {
        Logger.i(TAG + "unRegisterGnssData isTimeout:" + isTimeout);
        try {
            LocationManager locationManager = (LocationManager) BDLocationConfig.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (gnssCallback != null) {
                    locationManager.unregisterGnssStatusCallback(gnssCallback);
                    gnssCallback = null;
                }
            } else {
                if (gpsStatusListener != null) {
                    locationManager.removeGpsStatusListener(gpsStatusListener);
                    gpsStatusListener = null;
                }
            }
        } catch (Exception e) {
            Logger.i("unRegisterGnssData exception:" + e.toString());
        }
    }

    private void startTimeoutTimer() {
        // Cancelling first stops an earlier request's timer from unregistering the listener that
        // the current request has just registered.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new CountDownTimer(durationMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(TAG + "mCountDownTimer onTick");
            }

            @Override
            public void onFinish() {
                Logger.i(TAG + "mCountDownTimer onFinish");
                unRegisterGnssData(true);
            }
        };
        timeoutTimer.start();
    }

    /**
     * Returns the BLE list only when both caches exist, their timestamps are equal, and the GPS
     * entry has a non-empty logId. For example, with GPS timestamp 1000 and a logId set, a BLE
     * timestamp of 1000 returns the list, while 900 returns null.
     */
    public List<BDBleInfo> getBleEntryList() {
        GPSCacheEntity fusionEntity = BDLocationConfig.getGPSCacheEntity();
        if (fusionEntity == null) {
            Logger.i(TAG + "getGPSCache cache is null");
            return null;
        }

        BLECacheEntity entity = BDLocationConfig.getBleCacheEntity();
        if (entity != null && entity.getTimeStamp() == fusionEntity.timestamp && !TextUtils.isEmpty(fusionEntity.logId)) {
            Logger.i(TAG + "getBleEntryList success");
            return entity.getBleInfoList();
        } else {
            Logger.i(TAG + "getBleEntryList error");
        }
        return null;
    }

    /**
     * Returns the cached GPS entry, or null when none is cached.
     */
    public GPSCacheEntity getGpsCacheEntity() {
        GPSCacheEntity gpsCacheEntity = BDLocationConfig.getGPSCacheEntity();
        if (gpsCacheEntity == null) {
            Logger.i(TAG + "getGPSFusionData cache is null");
            gpsCacheEntity = null;
        }
        return gpsCacheEntity;
    }

    /**
     * Holds the option given at scan start, so the results can be tagged with its start time or
     * uploaded with its trigger type and upload source.
     */
    private class BleScanCallback implements BluetoothInfoManager.BluetoothScanCallback {
        private LocationOption locationOption;

        public BleScanCallback(LocationOption locationOption) {
            this.locationOption = locationOption;
        }

        @Override
        public void onSuccess(List<BDBleInfo> bleList) {
            Logger.i(TAG + "scanBlueToothData success");
            if (BDLocationConfig.isUploadBleImmediately()) {
                // The results are copied so that sorting and truncation downstream do not reorder
                // the list held by the scanner.
                uploadBleCacheEntity(new ArrayList<>(bleList), locationOption);
                return;
            }
            setBleCacheEntity(new ArrayList<>(bleList), locationOption.getStartLocationTime());
        }

        @Override
        public void onError() {
            Logger.i(TAG + "scanBlueToothData error");
        }

        /**
         * Per-device results are ignored; only the final list passed to onSuccess is used.
         */
        @Override
        public void onScan(BDBleInfo bleInfo) {

        }
    }

    private class GnssCallback extends GnssStatus.Callback {
        private LocationOption locationOption;

        public void setLocationOption(LocationOption locationOption) {
            this.locationOption = locationOption;
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // Updates that arrive before setLocationOption has been called are ignored, because
            // there is no start time to tag them with.
            if (locationOption == null) {
                return;
            }
            // Counts every satellite in the status, and the loop takes one C/N0 value per index in
            // the same order.
            int satelliteCount = status.getSatelliteCount();

            List<Float> snrList = new ArrayList<>();
            for (int i = 0; i < satelliteCount; i++) {
                snrList.add(status.getCn0DbHz(i));
            }
            setGnssCacheEntity(satelliteCount, snrList, locationOption.getStartLocationTime());
            Logger.i(TAG + "onSatelliteStatusChanged maxSatelliteCount:" + satelliteCount);
        }

        @Override
        public void onStarted() {
            super.onStarted();
            Logger.i(TAG + "onSatelliteStatusChanged onStarted");
        }

        @Override
        public void onStopped() {
            super.onStopped();
            Logger.i(TAG + "onSatelliteStatusChanged onStopped");
            // Cancelling the timer stops it from firing later and unregistering again, after
            // unRegisterGnssData has already run here.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            unRegisterGnssData(false);
        }
    }

    private class GpsStatusListener implements GpsStatus.Listener {
        private LocationManager locationManager;
        private LocationOption locationOption;

        public GpsStatusListener(LocationManager locationManager) {
            this.locationManager = locationManager;
        }
        public void setLocationOption(LocationOption locationOption) {
            this.locationOption = locationOption;
        }


        @Override
        public void onGpsStatusChanged(int event) {
            Logger.i(TAG + "onGpsStatusChanged");
            // The location manager comes from the constructor and the option from
            // setLocationOption; an event that arrives before either is set is ignored.
            if (locationManager == null || locationOption == null) {
                return;
            }
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    Logger.i(TAG + "onGpsStatusChanged receive GPS_EVENT_STARTED");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Logger.i(TAG + "onGpsStatusChanged receive GPS_EVENT_STOPPED");
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    unRegisterGnssData(false);
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Logger.i(TAG + "onGpsStatusChanged receive GPS_EVENT_FIRST_FIX");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // Passing null makes LocationManager allocate a new GpsStatus on each
                    // satellite event.
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    int count = 0;

                    List<Float> snrList = new ArrayList<>();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    // Reads at most maxSatellites entries, even if the iterator holds more.
                    while (iters.hasNext() && count < maxSatellites) {
                        GpsSatellite gpsSatellite = iters.next();
                        snrList.add(gpsSatellite.getSnr());
                        count++;
                    }
                    // Stores maxSatellites as the satellite number, while the number of SNR values
                    // actually read is only logged.
                    setGnssCacheEntity(maxSatellites, snrList, locationOption.getStartLocationTime());
                    Logger.i(TAG + "onGpsStatusChanged GPS_EVENT_SATELLITE_STATUS, satellite count:" + count);
                    break;
            }
        }
    }

    private void uploadBleCacheEntity(List<BDBleInfo> bleInfoList, LocationOption locationOption) {
        // The option supplies the start time, trigger type and upload source, so nothing is
        // uploaded without it.
        if (locationOption == null) {
            Logger.i(TAG + "uploadBleCacheEntity option is null");
            return;
        }
        if (bleInfoList != null && bleInfoList.size() >= 1) {

            Logger.i(TAG + "setBleCacheEntity size:" + bleInfoList.size());
            // The sort uses BDBleInfo's natural ordering, and truncation keeps the leading
            // entries. For example, 8 results with an upload limit of 5 leave the first 5 after
            // sorting; subList returns a view of the sorted copy.
            Collections.sort(bleInfoList);
            if (bleInfoList.size() > BDLocationConfig.getUploadBleNum()) {
                bleInfoList = bleInfoList.subList(0, BDLocationConfig.getUploadBleNum());
            }
            LocationUploadExtra locationUploadExtra = new LocationUploadExtra();
            // Uploads only when the GPS cache holds an entry with this start time and a logId;
            // otherwise the BLE list is dropped without logging.
            GPSCacheEntity gpsCacheEntity = getValidGpsCache(locationOption.getStartLocationTime());
            if (gpsCacheEntity != null) {
                locationUploadExtra.setGPSCache(gpsCacheEntity);
                locationUploadExtra.setBleList(bleInfoList);
                locationUploadExtra.setTriggerType(locationOption.getTriggerType());
                locationUploadExtra.setUploadSource(locationOption.getUploadSource());
                LocationUtil.uploadBleLocation(locationUploadExtra);
            }
        } else {
            Logger.i(TAG + "uploadBleCacheEntity bleInfos is null");
        }
    }

    /**
     * Returns the cached GPS entry only when its timestamp equals the given start time and its
     * logId is non-empty; otherwise null.
     */
    private GPSCacheEntity getValidGpsCache(long timeStamp) {
        GPSCacheEntity fusionEntity = BDLocationConfig.getGPSCacheEntity();
        if (fusionEntity == null) {
            return null;
        }
        if (fusionEntity.timestamp == timeStamp && !TextUtils.isEmpty(fusionEntity.logId)) {
            return fusionEntity;
        }
        return null;
    }

    private void setBleCacheEntity(List<BDBleInfo> bleInfoList, long startLocationTime) {
        // A null or empty list leaves the existing BLE cache untouched.
        if (bleInfoList != null && bleInfoList.size() >= 1) {
            Logger.i(TAG + "setBleCacheEntity size:" + bleInfoList.size());
            Collections.sort(bleInfoList);
            // Applies the same sort and size limit as uploadBleCacheEntity, so the cached list
            // matches what an immediate upload would send.
            if (bleInfoList.size() > BDLocationConfig.getUploadBleNum()) {
                bleInfoList = bleInfoList.subList(0, BDLocationConfig.getUploadBleNum());
            }
            BLECacheEntity entity = new BLECacheEntity();
            entity.setBleInfoList(bleInfoList);
            entity.setTimeStamp(startLocationTime);
            Logger.i(TAG + "setBleCacheEntity size:" + bleInfoList.size() + "--" + "startLocationTime：" + startLocationTime);
            BDLocationConfig.setBleCacheEntity(entity);
        }
    }

    /**
     * An existing entry with a different timestamp is left alone and the update is dropped, so one
     * request's satellite callbacks cannot overwrite another request's entry. A matching entry is
     * updated in place, keeping its other fields such as logId. With no entry cached, a new one is
     * created and stamped with this start time.
     */
    private void setGnssCacheEntity(int satelliteNum, List<Float> snrList, long startLocationTime) {
        GPSCacheEntity entity = BDLocationConfig.getGPSCacheEntity();
        if (entity != null) {
            if (startLocationTime != entity.timestamp) {
                return;
            }
        } else {
            entity = new GPSCacheEntity();
            entity.timestamp = startLocationTime;
        }
        entity.snr = snrList;
        entity.satelliteNum = satelliteNum;

        Logger.i(TAG + "setGnssCacheEntity satelliteNum:" + satelliteNum + "--" + "startLocationTime：" + startLocationTime);
        BDLocationConfig.setGPSCacheEntity(entity);
    }

    /**
     * After this, getBleEntryList and getGpsCacheEntity return null until a scan or a satellite
     * update repopulates the caches.
     */
    public void clearExtraData() {
        Logger.i(TAG + "clearExtraData");
        BDLocationConfig.setBleCacheEntity(null);
        BDLocationConfig.setGPSCacheEntity(null);
    }
}
