package com.bytedance.ttgame.main.internal.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.ss.android.deviceregister.DeviceRegisterManager;

/**
 * Init with the device-register optimization: the init call does not wait for anything. The
 * device id is asked for in the background, beside the ordinary start-up, and the first outcome
 * (the id, a refusal, the time-out or a failure of the start-up) is reported to the game's
 * InitCallback on the main thread.
 */
public class UnBlockedInitiator {
    /** Raw config key (boolean) that lets the web view start on its own, before the rest of init. */
    public static final String KEY_TTWEBVIEW_INIT_INDEPENDENT = "ttwebview_init_independent";
    private static final String TAG = "gsdk_init";

    private static final UnBlockedInitiator INSTANCE = new UnBlockedInitiator();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile InitCallback initCallback;
    /** The request whose outcome is still to be reported; touched on the main thread after start. */
    private volatile Object pendingRequest;

    private UnBlockedInitiator() {
    }

    public static UnBlockedInitiator getInstance() {
        return INSTANCE;
    }

    /** The raw config's "ttwebview_init_independent", false when absent. */
    public boolean optTTWebViewInitIndependent() {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        return config != null && config.rawConfig != null
                && config.rawConfig.optBoolean(KEY_TTWEBVIEW_INIT_INDEPENDENT, false);
    }

    /**
     * Starts init without blocking. In the main process it asks for the device id and reports to
     * callback; other processes get no device-id step and no report.
     */
    public void performInit(Context context, InitCallback callback, boolean isMainProcess, int launchCount) {
        BaseModuleIniter.INSTANCE.startInit(isMainProcess);
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            log.i(TAG, "unblocked init, main process: " + isMainProcess + ", launch count: " + launchCount);
        }
        if (!isMainProcess) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.initCallback = callback;
        requestDid();
    }

    /** When the home activity starts without a device id and no request is pending, asks again. */
    public void initOnHomeActivity(Context activity) {
        if (initCallback != null && pendingRequest == null
                && TextUtils.isEmpty(DeviceRegisterManager.getDeviceId())) {
            requestDid();
        }
    }

    /**
     * The outcomes of the ordinary start-up, which BaseCnChannel runs in this mode too: like the
     * device-id request's, only the first outcome of the current request reaches the game.
     */
    public InitCallback startUpCallback() {
        return new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                report(pendingRequest, () -> initCallback.onSuccess(result));
            }

            @Override
            public void onFailed(GSDKError error) {
                report(pendingRequest, () -> initCallback.onFailed(error));
            }
        };
    }

    /** On the main thread, runs outcome if request is still the pending one, and ends it. */
    private void report(Object request, Runnable outcome) {
        mainHandler.post(() -> {
            if (request == null || pendingRequest != request) {
                return;
            }
            pendingRequest = null;
            outcome.run();
        });
    }

    private void requestDid() {
        final Object request = new Object();
        pendingRequest = request;
        ICallback<SdkEngineCallback> callback = new ICallback<SdkEngineCallback>() {
            @Override
            public void onSuccess(SdkEngineCallback result) {
                report(request, () -> {
                    initCallback.onSuccess(InitResultUtils.getSucInitResult(result.did));
                    BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success", false);
                });
            }

            @Override
            public void onFailed(SdkEngineCallback result) {
                report(request, () -> initCallback.onFailed(new GSDKError(result.code, result.message)));
            }
        };
        BaseModuleIniter.INSTANCE.initDid(context, callback);
        InitTimerUtils.Companion.startTimer(SdkCoreData.getInstance().getSdkConfig(), callback, false);
    }
}
