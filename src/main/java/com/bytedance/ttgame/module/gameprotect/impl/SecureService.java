package com.bytedance.ttgame.module.gameprotect.impl;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;

import java.util.Locale;

/**
 * The game-protection module's service. It keeps the device ids start-up hands it, and judges
 * whether the game runs in an emulator from the device's build properties; the answer taken when
 * start-up hands the ids over is kept in the cache service.
 */
public class SecureService implements ISecureService {
    /** Code of OnFailed: the device reports no build properties to judge from. */
    public static final int ERROR_NO_BUILD_INFO = -5001;

    // Build property, then the marks of an emulator in it (compared in lower case, "contains").
    private static final String[][] EMULATOR_MARKS = {
            {"fingerprint", "generic", "emulator", "vbox"},
            {"model", "google_sdk", "emulator", "android sdk built for", "sdk_gphone"},
            {"manufacturer", "genymotion"},
            {"hardware", "goldfish", "ranchu", "vbox86"},
            {"product", "google_sdk", "sdk_gphone", "sdk_x86", "vbox86p", "emulator", "simulator"},
    };

    /** Cache repo and key of the kept emulator answer, "1" or "0" (read by TTWebViewManager). */
    private static final String CACHE_REPO = "gsdk_cache_repo";
    private static final String KEY_IS_EMULATOR = "is_emulator";

    private volatile String serverDeviceId;
    private volatile String installId;

    @Override
    public void setParams(String serverDeviceId, String installId) {
        this.serverDeviceId = serverDeviceId;
        this.installId = installId;
        // Start-up hands the ids over here; the emulator answer is kept for the web view's start.
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String errorMessage) {
                if (cache != null) {
                    cache.putString(CACHE_REPO, KEY_IS_EMULATOR, isEmulator ? "1" : "0");
                }
            }

            @Override
            public void OnFailed(GSDKError error) {
            }
        });
    }

    /**
     * Answers OnSuccess(isEmulator, message): message names the property that gave the emulator
     * away (for example "hardware=ranchu"), "" on a real device. Answers OnFailed when the
     * fingerprint, model and hardware are all unknown.
     */
    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        if (isUnknown(Build.FINGERPRINT) && isUnknown(Build.MODEL) && isUnknown(Build.HARDWARE)) {
            callback.OnFailed(new GSDKError(ERROR_NO_BUILD_INFO, "no build properties to judge the device from"));
            return;
        }
        String[] values = {Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE, Build.PRODUCT};
        for (int i = 0; i < EMULATOR_MARKS.length; i++) {
            String value = values[i] == null ? "" : values[i].toLowerCase(Locale.US);
            for (int m = 1; m < EMULATOR_MARKS[i].length; m++) {
                if (value.contains(EMULATOR_MARKS[i][m])) {
                    callback.OnSuccess(true, EMULATOR_MARKS[i][0] + "=" + values[i]);
                    return;
                }
            }
        }
        callback.OnSuccess(false, "");
    }

    private static boolean isUnknown(String value) {
        return TextUtils.isEmpty(value) || Build.UNKNOWN.equals(value);
    }
}
