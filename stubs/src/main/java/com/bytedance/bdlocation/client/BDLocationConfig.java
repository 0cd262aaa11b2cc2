// Stand-in for the location SDK's static config (outside code, not served by a registry). The host
// sets the values at start-up; the caches of the current request live here too.
package com.bytedance.bdlocation.client;

import android.content.Context;

import com.bytedance.bdlocation.entity.GPSCacheEntity;
import com.bytedance.bdlocation.scan.bluetooth.BLECacheEntity;
import com.bytedance.bdlocation.utils.background.BackgroundProvider;

public final class BDLocationConfig {
    private static volatile Context context;
    private static volatile boolean overSeas;
    private static volatile boolean coldBootABTest;
    private static volatile boolean requestLocation;
    private static volatile boolean firstRequestLocation = true;
    private static volatile long bootLegitimateTime = 2000L;
    private static volatile BackgroundProvider appBackgroundProvider;
    private static volatile boolean newNetworkChangeRegister;
    private static volatile boolean reportAtStart = true;
    private static volatile boolean reportLocationAtStart = true;
    private static volatile long uploadInterval = 600000L;
    private static volatile int locateType;
    private static volatile int locationMode;
    private static volatile boolean traceroute;
    private static volatile boolean restrictedModeOn;
    private static volatile boolean uploadBleImmediately;
    private static volatile boolean scanBle = true;
    private static volatile long scanBleInterval = 3000L;
    private static volatile boolean scanGnss = true;
    private static volatile int uploadBleNum = 10;
    private static volatile GPSCacheEntity gpsCacheEntity;
    private static volatile BLECacheEntity bleCacheEntity;

    private BDLocationConfig() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static boolean isOverSeas() {
        return overSeas;
    }

    public static void setOverSeas(boolean value) {
        overSeas = value;
    }

    public static boolean isColdBootABTest() {
        return coldBootABTest;
    }

    public static void setColdBootABTest(boolean value) {
        coldBootABTest = value;
    }

    /** Whether location requests are allowed now (false until the legitimate time has passed). */
    public static boolean isRequestLocation() {
        return requestLocation;
    }

    public static void setRequestLocation(boolean value) {
        requestLocation = value;
    }

    /** Whether no location request has run since start or since the app came back to the foreground. */
    public static boolean firstRequestLocation() {
        return firstRequestLocation;
    }

    public static void setFirstRequestLocation(boolean value) {
        firstRequestLocation = value;
    }

    public static long getBootLegitimateTime() {
        return bootLegitimateTime;
    }

    public static void setBootLegitimateTime(long value) {
        bootLegitimateTime = value;
    }

    public static BackgroundProvider getAppBackgroundProvider() {
        return appBackgroundProvider;
    }

    public static void setAppBackgroundProvider(BackgroundProvider value) {
        appBackgroundProvider = value;
    }

    public static boolean isNewNetworkChangeRegister() {
        return newNetworkChangeRegister;
    }

    public static void setNewNetworkChangeRegister(boolean value) {
        newNetworkChangeRegister = value;
    }

    public static boolean isReportAtStart() {
        return reportAtStart;
    }

    public static void setReportAtStart(boolean value) {
        reportAtStart = value;
    }

    public static boolean isReportLocationAtStart() {
        return reportLocationAtStart;
    }

    public static void setReportLocationAtStart(boolean value) {
        reportLocationAtStart = value;
    }

    public static long getUploadInterval() {
        return uploadInterval;
    }

    public static void setUploadInterval(long value) {
        uploadInterval = value;
    }

    public static int getLocateType() {
        return locateType;
    }

    public static void setLocateType(int value) {
        locateType = value;
    }

    /** The cert of a call site is its token. */
    public static String getBpeaCert(String token) {
        return token;
    }

    public static int getLocationMode() {
        return locationMode;
    }

    public static void setLocationMode(int value) {
        locationMode = value;
    }

    public static boolean enableTraceroute() {
        return traceroute;
    }

    public static void setEnableTraceroute(boolean value) {
        traceroute = value;
    }

    public static boolean isRestrictedModeOn() {
        return restrictedModeOn;
    }

    public static void setRestrictedModeOn(boolean value) {
        restrictedModeOn = value;
    }

    public static boolean isUploadBleImmediately() {
        return uploadBleImmediately;
    }

    public static void setUploadBleImmediately(boolean value) {
        uploadBleImmediately = value;
    }

    public static boolean enableScanBle() {
        return scanBle;
    }

    public static void setEnableScanBle(boolean value) {
        scanBle = value;
    }

    public static long getScanBleInterval() {
        return scanBleInterval;
    }

    public static void setScanBleInterval(long value) {
        scanBleInterval = value;
    }

    public static boolean enableScanGnss() {
        return scanGnss;
    }

    public static void setEnableScanGnss(boolean value) {
        scanGnss = value;
    }

    public static int getUploadBleNum() {
        return uploadBleNum;
    }

    public static void setUploadBleNum(int value) {
        uploadBleNum = value;
    }

    public static GPSCacheEntity getGPSCacheEntity() {
        return gpsCacheEntity;
    }

    public static void setGPSCacheEntity(GPSCacheEntity value) {
        gpsCacheEntity = value;
    }

    public static BLECacheEntity getBleCacheEntity() {
        return bleCacheEntity;
    }

    public static void setBleCacheEntity(BLECacheEntity value) {
        bleCacheEntity = value;
    }
}
