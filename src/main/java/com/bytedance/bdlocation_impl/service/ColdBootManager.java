/*
 * Drives the location SDK's app-lifecycle behaviour from a single lazily built instance. The
 * constructor wipes location caches when permission is missing, registers network and
 * location-mode observers, arms a delayed switch that re-enables location requests, and hooks a
 * background provider. Much of the work is posted onto one scheduler-worker Handler, so the
 * receiver's status fields and the delayed request switch live on that looper. The first lifecycle
 * callback (or, in the AB-test path, the first foreground switch) runs the one-time cold-boot
 * upload instead of normal switch handling. Later switches stop collection, scans and observers on
 * entering background and re-arm them on returning to foreground.
 */
package com.bytedance.bdlocation_impl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.LocationUtil;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.LocationOption;
import com.bytedance.bdlocation.exception.BDLocationException;
import com.bytedance.bdlocation.log.Logger;
import com.bytedance.bdlocation.network.response.LocInfoRspData;
import com.bytedance.bdlocation.permission.PermissionManager;
import com.bytedance.bdlocation.scan.networklistener.NetworkManager;
import com.bytedance.bdlocation.service.BDLocationExtrasService;
import com.bytedance.bdlocation.store.LocationCache;
import com.bytedance.bdlocation.thread.ThreadLooperManager;
import com.bytedance.bdlocation.utils.background.ActivityLifecycleUtil;
import com.bytedance.bdlocation.utils.background.BackgroundProvider;
import com.bytedance.bdlocation.utils.background.DefaultBackgroundProvider;
import com.bytedance.bdlocation_impl.collect.CollectManager;
import com.bytedance.bdlocation_impl.collect.CollectTaskManager;
import com.bytedance.bdlocation_impl.utils.LocationUploader;
import com.bytedance.frameworks.baselib.network.http.util.j;

/**
 * 内部应用实现类：包含
 * <p>
 * 冷启动流程
 * 主动上报
 * 获取信息
 */
public class ColdBootManager {

    private static final String TAG = "ColdBootManager ";
    /**
     * 冷启动上传
     */
    public static final String UPLOAD_COLD_START_SOURCE = "bdlocation_upload_cold_start ";

    /**
     * 冷启动上传
     */
    public static final String BOOT_UPLOAD_LOCATION_SOURCE = "bdlocation_boot_upload_location_info";
    /**
     * 后台切前台上传
     */
    private final String backgroundSwitchSource = "bdlocation_background_switch";
    /**
     * 定位服务开启来源
     */
    private final String providerStatusSource = "bdlocation_provider_status_change";

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object from any
     * thread.
     */
    private static volatile ColdBootManager instance;

    /**
     * Scheduler-worker looper and its Handler; the delayed request switch, receiver callbacks,
     * main-thread cache clearing and the cold-boot upload all run on it.
     */
    private Looper looper;
    private Handler handler;
    private Context context;
    /**
     * Location-enabled state seen by the previous broadcast; it is only compared after the first
     * broadcast has been handled, so its false default never decides an upload.
     */
    private boolean lastLocationEnabled;
    /**
     * Guards against registering the receiver twice; set only after registerReceiver succeeds.
     */
    private boolean locationObserverRegistered = false;
    private boolean firstStatusPending = true;
    /**
     * True until the first lifecycle event consumes it to start the cold-boot upload; the plain
     * path clears it on either direction, the AB-test path only on a foreground switch.
     */
    private boolean coldBootPending = true;
    /** Ends a legitimate delay; entering the background cancels it while pending. */
    private final Runnable allowRequest = () -> BDLocationConfig.setRequestLocation(true);
    /**
     * Each location-mode broadcast hops onto the worker handler, so firstStatusPending and
     * lastLocationEnabled are only read and written on that looper.
     */
    private BroadcastReceiver locationModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean locationEnabled = LocationUtil.isLocationEnabled();
                    Logger.i("LocationServiceObserver");
                    // 第一次
                    if (firstStatusPending) {
                        LocationUtil.uploadDeviceStatus(providerStatusSource, 0);
                        firstStatusPending = false;
                    } else if (locationEnabled != lastLocationEnabled) {
                        LocationUtil.uploadDeviceStatus(providerStatusSource, 0);
                    }
                    lastLocationEnabled = locationEnabled;
                }
            });
        }
    };

    /**
     * Looper and handler are built first because the cache wipe and the delayed request switch
     * post onto them; with a null context the cache wipe and receiver registration do nothing.
     */
    public ColdBootManager() {
        looper = ThreadLooperManager.getSchedulerWorker();
        handler = new Handler(looper);
        context = BDLocationConfig.getContext();
        clearLocationCacheWithoutPermission();
        // At startup the network observer is registered only outside overseas mode.
        if (!BDLocationConfig.isOverSeas()) {
            registerNetworkObserver();
        }
        scheduleLegitimateTime();
        if (BDLocationConfig.isColdBootABTest()) {
            registerBackgroundCallbackAbTest();
        } else {
            registerBackgroundCallback();
        }
        registerLocationObserver();
        Logger.d(TAG + "init`");
    }

    /**
     * The unsynchronized null test skips the lock once built, and the second test inside the lock
     * stops two racing threads from each running the constructor's side effects.
     */
    public static ColdBootManager getInstance() {
        if (instance == null) {
            synchronized (ColdBootManager.class) {
                if (instance == null) {
                    instance = new ColdBootManager();
                }
            }
        }
        return instance;
    }

    private void scheduleLegitimateTime() {
        Logger.d(TAG + "setLegitimate");
        // Re-enables location requests after the boot grace period from config; going to
        // background removes this pending runnable before it fires.
        handler.postDelayed(allowRequest, BDLocationConfig.getBootLegitimateTime());
    }

    /**
     * 监听app前后台切换
     */
    private void registerBackgroundCallback() {
        // The callback runs on whatever thread the provider calls it from; overseas mode returns
        // before touching coldBootPending, so it never reaches the cold-boot upload through this
        // path.
        Logger.d(TAG + "registerBackgroundCallback");
        BackgroundProvider appBackgroundProvider = BDLocationConfig.getAppBackgroundProvider();
        if (appBackgroundProvider == null) {
            appBackgroundProvider = getOrCreateBackgroundProvider();
        }
        appBackgroundProvider.addCallback(new BackgroundProvider.Callback() {
            @Override
            public void onAppBackgroundSwitch(boolean isEnterBackground) {
                Logger.i("onAppBackgroundSwitch isEnterBackground:" + isEnterBackground);
                if (BDLocationConfig.isOverSeas()) {
                    return;
                }
                Logger.i("cold boot upload info coldBootBackground：" + coldBootPending);
                // The first switch in either direction starts the upload and skips the normal
                // enter/leave handling for that event.
                if (coldBootPending) { // 冷启动数据上传
                    coldBootPending = false;
                    startUploadTask(context);
                } else {
                    if (isEnterBackground) {
                        onEnterBackground();
                    } else {
                        onEnterForeground();
                    }
                }
            }
        });
    }

    /**
     * Wipes cached locations when location permission is missing; from the main thread the wipe is
     * posted to the worker, elsewhere it runs at once on the caller's thread. A null context or
     * granted permission leaves the cache untouched.
     */
    public void clearLocationCacheWithoutPermission() {
        if (context != null) {
            // 如果没有定位权限，清空当前所有定位缓存
            if (!PermissionManager.hasLocationPermissions(context)) {
                if (LocationUtil.isMainThread()) {
                    handler.post(() -> LocationCache.getInstance().clearLocalLocationCache());
                } else {
                    LocationCache.getInstance().clearLocalLocationCache();
                }
            }
        }
    }

    /**
     * Always builds a new default provider, hooks it into activity lifecycle tracking and stores
     * it in config, so later getAppBackgroundProvider calls return it instead of creating another.
     */
    private BackgroundProvider getOrCreateBackgroundProvider() {
        DefaultBackgroundProvider provider = new DefaultBackgroundProvider();
        ActivityLifecycleUtil.register(provider);
        ActivityLifecycleUtil.init();
        Logger.i("set default AppBackgroundProvider");
        BDLocationConfig.setAppBackgroundProvider(provider);
        return provider;
    }

    /**
     * Requests stay off until the grace period runs allowRequest again; the location receiver
     * registration is a no-op if it is still registered, and the cache check plus device status
     * upload run later on the worker.
     */
    private void onEnterForeground() {
        Logger.i("enter foreground");
        BDLocationConfig.setFirstRequestLocation(true);
        BDLocationConfig.setRequestLocation(false);
        handler.postDelayed(allowRequest, BDLocationConfig.getBootLegitimateTime());
        registerLocationObserver();
        registerNetworkObserver();
        handler.post(() -> {
            clearLocationCacheWithoutPermission();
            Logger.i("outerBackgroundTask upload info");
            LocationUtil.uploadDeviceStatus(backgroundSwitchSource, 0);
        });
    }

    /**
     * Runs on the callback thread: cancels any pending re-enable so requests stay off, then
     * unregisters observers and stops location, collection and BLE scanning.
     */
    private void onEnterBackground() {
        Logger.i("enter background");
        stopCollect();
        handler.removeCallbacks(allowRequest);
        BDLocationConfig.setRequestLocation(false);
        unregisterLocationObserver();
        unregisterNetworkObserver();
        LocationTaskManager.getInstance().stop();
        CollectManager.getInstance().stop();
        ExtraDataService.getInstance().stopBleScan();
    }

    /**
     * 监听app前后台切换, 采取线程切换方式区分
     */
    private void registerBackgroundCallbackAbTest() {
        Logger.d(TAG + "registerBackgroundCallbackABTest");
        BackgroundProvider appBackgroundProvider = BDLocationConfig.getAppBackgroundProvider();
        if (appBackgroundProvider == null) {
            appBackgroundProvider = getOrCreateBackgroundProvider();
        }
        appBackgroundProvider.addCallback(new BackgroundProvider.Callback() {
            @Override
            public void onAppBackgroundSwitch(boolean isEnterBackground) {
                Logger.i("onAppBackgroundSwitchTest isEnterBackground:" + isEnterBackground);
                if (LocationUtil.isMainThread()) {
                    handler.post(() -> handleBackgroundSwitch(isEnterBackground));
                } else {
                    handleBackgroundSwitch(isEnterBackground);
                }
            }
        });
    }

    /**
     * 切换前后台
     * @param isEnterBackground true 为进后台，false 进前台
     */
    private void handleBackgroundSwitch(boolean isEnterBackground) {
        // Overseas mode ignores both directions, including the first foreground switch, so
        // coldBootPending stays true there.
        if (BDLocationConfig.isOverSeas()) {
            return;
        }
        if (isEnterBackground) { // 进入后台
            handleBackgroundTest();
        } else { //进入前台
            handleForegroundTest();
        }
    }

    // 前台任务
    private void handleForegroundTest() {
        Logger.i("outerBackgroundTaskTest enter foreground");
        // Only a foreground switch consumes coldBootPending here, so a background switch before
        // the first foreground still gets full teardown; the cold-boot call returns without
        // re-arming observers.
        if (coldBootPending) {
            coldBootPending = false;
            Logger.i("cold boot upload info");
            startUploadTask(context);
            return;
        }
        // From the second foreground onward this follows onEnterForeground, but runs the cache
        // check and status upload inline instead of posting them.
        BDLocationConfig.setFirstRequestLocation(true);
        clearLocationCacheWithoutPermission();
        handler.postDelayed(allowRequest, BDLocationConfig.getBootLegitimateTime());
        registerLocationObserver();
        registerNetworkObserver();
        Logger.i("outerBackgroundTaskTest upload info");
        LocationUtil.uploadDeviceStatus(backgroundSwitchSource, 0);
    }

    // 后台任务
    private void handleBackgroundTest() {
        Logger.i("outerBackgroundTaskTest enter background");
        // Same teardown as onEnterBackground, used by the AB-test path.
        stopCollect();
        handler.removeCallbacks(allowRequest);
        BDLocationConfig.setRequestLocation(false);
        unregisterLocationObserver();
        unregisterNetworkObserver();
        LocationTaskManager.getInstance().stop();
        CollectManager.getInstance().stop();
        ExtraDataService.getInstance().stopBleScan();
    }

    private void stopCollect() {
        CollectTaskManager.getInstance().stopCollect();
    }

    private void registerNetworkObserver() {
        // Skipped when isNewNetworkChangeRegister is on, while unregisterNetworkObserver calls
        // unRegisterObserver regardless of that flag.
        if (BDLocationConfig.isNewNetworkChangeRegister()) {
            return;
        }
        NetworkManager.getInstance().registerObserver(context);
    }

    private void unregisterNetworkObserver() {
        NetworkManager.getInstance().unRegisterObserver(context);
    }

    /**
     * Synchronized with unregisterLocationObserver so the flag and the real registration change
     * together across callback threads; a failed registerReceiver leaves the flag false so a later
     * foreground tries again.
     */
    private synchronized void registerLocationObserver() {
        Logger.d(TAG + "registerLocationServiceObserver");
        if (context != null && locationModeReceiver != null && !locationObserverRegistered) {
            try {
                IntentFilter filter = new IntentFilter("android.location.MODE_CHANGED");
                context.registerReceiver(locationModeReceiver, filter);
                locationObserverRegistered = true;
            } catch (Throwable e) {
                Logger.i("registerLocationServiceObserver error" + e.toString());
            }
        }
    }

    /**
     * The flag is cleared even when context is null; if unregisterReceiver throws, the flag stays
     * true and registerLocationObserver will not register again.
     */
    private synchronized void unregisterLocationObserver() {
        Logger.d(TAG + "unRegisterLocationServiceObserver");
        try {
            if (locationObserverRegistered) {
                if (context != null && locationModeReceiver != null) {
                    context.unregisterReceiver(locationModeReceiver);
                }
                locationObserverRegistered = false;
            }
        } catch (Throwable e) {
            Logger.i("unRegisterLocationServiceObserver error" + e.toString());
        }
    }

    /**
     * Does nothing unless context is non-null, j.c(context) returns true and isReportAtStart is
     * on; the work runs on the worker 3000 ms later, and the overseas check is made when that task
     * runs, not when it is posted.
     */
    private void startUploadTask(Context context) {
        if (context == null) {
            return;
        }
        Logger.d(TAG + "startUploadTask");
        if (j.c(context)) {
            if (BDLocationConfig.isReportAtStart()) {
                handler.postDelayed(() -> {
                    if (BDLocationConfig.isOverSeas()) {
                        // Uploads with a 30000 ms timeout, then initializes region data; a
                        // BDLocationException from either is only logged, so initExtraService
                        // still runs.
                        try {
                            Logger.d("boot uploadLocation");
                            LocationUploader.uploadLocationInfo(UPLOAD_COLD_START_SOURCE, 0, true, 30000L, 0L);
                            BDLocationExtrasService.getRegionDataCore().init();
                        } catch (BDLocationException e) {
                            Logger.d("boot uploadLocation exception:" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d("boot upload Location:" + BDLocationConfig.isReportLocationAtStart());
                        // The device status response decides whether a fix is taken: only a
                        // non-null response with isLocate set leads to locating, and when
                        // allowUseLocation(true) is not "1" the status is still uploaded but no
                        // location is requested.
                        if ("1".equals(LocationUtil.allowUseLocation(true))) {
                            LocInfoRspData rspData = LocationUtil.uploadDeviceStatus("bdlocation_boot_upload_device_info", 0);
                            if (rspData != null && rspData.isLocate) {
                                LocationOption option = new LocationOption();
                                option.setUploadSource(BOOT_UPLOAD_LOCATION_SOURCE);
                                option.setMaxCacheTime(BDLocationConfig.getUploadInterval());
                                option.setTriggerType(0);
                                option.setUpload(true);
                                option.setLocationTimeOutMs(30000L);
                                option.setLocateType(BDLocationConfig.getLocateType());
                                option.setBpeaCert(BDLocationConfig.getBpeaCert("coldstart_cert"));
                                option.setBpeaAction("getLocation");
                                option.setMode(BDLocationConfig.getLocationMode());
                                BDLocation location = LocationTaskManager.getInstance().getLocation(option);
                                // Uploads the option directly only when handleLocationResult
                                // returns false for the fix.
                                if (!LocationTaskManager.getInstance().handleLocationResult(location, option)) {
                                    // 上报位置信息
                                    LocationUploader.uploadLocation(option, null);
                                }
                            }
                        } else {
                            LocationUtil.uploadDeviceStatus("bdlocation_boot_upload_device_info", 0);
                        }
                    }
                    // Reached on every branch once the delayed task runs.
                    initExtraService();
                }, 3000);
            }
        }
    }

    private void initExtraService() {
        Logger.i("init extra service enable traceroute:" + BDLocationConfig.enableTraceroute());
        // Traceroute starts only when it is enabled and restricted mode is off.
        if (BDLocationConfig.enableTraceroute() && !BDLocationConfig.isRestrictedModeOn()) {
            // 触发路由跟踪
            BDLocationExtrasService.getTraceRouteManager().init();
        }
    }
}
