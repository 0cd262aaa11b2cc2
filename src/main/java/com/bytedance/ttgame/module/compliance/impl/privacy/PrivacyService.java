package com.bytedance.ttgame.module.compliance.impl.privacy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService;
import com.bytedance.ttgame.module.compliance.impl.privacy.ui.PrivacyProtectionActivity;
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolManageEvent;
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import gsdk.impl.compliance.protocol.ProtocolTracker;

/**
 * The privacy guide and the user's kept choice. privacyProtection shows the guide
 * (PrivacyProtectionActivity) and answers its callback when a ProtocolManageEvent tells the
 * user's answer: true after agreeing, which is kept with the protocol version then configured;
 * false after refusing.
 */
public class PrivacyService implements IPrivacyService {
    private static final String SP_NAME = "gsdk_privacy";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_VERSION = "agreed_protocol_version";

    private ICallback<Boolean> pending;

    /** The permission verification of private builds is needed until the user agrees. */
    @Override
    public boolean isNeedPrivateVerify() {
        return !isAgreed();
    }

    /** Answers true at once when already agreed; false when there is no activity to show on. */
    @Override
    public void privacyProtection(Activity activity, String traceId, ICallback<Boolean> callback) {
        if (isAgreed()) {
            callback.onSuccess(true);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(false);
            return;
        }
        ProtocolTracker.setTraceId(traceId);
        pending = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity.startActivity(new Intent(activity, PrivacyProtectionActivity.class));
    }

    @Subscribe
    public void onProtocolManageEvent(ProtocolManageEvent event) {
        if (event.agreed) {
            prefs().edit().putBoolean(KEY_AGREED, true)
                    .putString(KEY_VERSION, ProtocolService.configValue("protocol_version")).apply();
        }
        EventBus.getDefault().unregister(this);
        ICallback<Boolean> callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        if (event.agreed) {
            callback.onSuccess(true);
        } else {
            callback.onFailed(false);
        }
    }

    @Override
    public boolean isAgreedPrivacyProtection() {
        return isAgreed();
    }

    /**
     * True in the process the privacy guide is declared to run in, when that is a process of its
     * own (android:process); the SDK is not started there.
     */
    @Override
    public boolean isPrivacyProtectionProcess(Context context) {
        try {
            String guideProcess = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, PrivacyProtectionActivity.class), 0).processName;
            return guideProcess != null && !guideProcess.equals(context.getPackageName())
                    && guideProcess.equals(ProcessUtils.getProcessName(context));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    /** The protocol version configured when the user agreed, "" when never agreed. */
    public static String agreedProtocolVersion() {
        return prefs().getString(KEY_VERSION, "");
    }

    private static SharedPreferences prefs() {
        return ModuleManager.INSTANCE.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
