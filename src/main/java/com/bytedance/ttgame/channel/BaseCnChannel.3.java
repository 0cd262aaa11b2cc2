package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.OpenDebugUtilKt;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.main.internal.init.InitTimerUtils;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService;
import com.bytedance.ttgame.module.database.DatabaseLogger;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.gdtaction.api.IGdtActionService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the base implementation of IRocketCnApi. Most getters read from config or from module
 * services, and initDid tracks the device id part of init.
 */
public class BaseCnChannel implements IRocketCnApi {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    private IAccountService accountService;
    private IGdtActionService gdtActionService;


    /**
     * This is volatile so that a change made on the main thread is seen by other threads that
     * start or check an init.
     */
    private volatile boolean sIsInitializing = false;
    protected InitCallback initCallback;
    protected IGLogService iGLogService;
    protected ConfigParserCommon.Config config;

    /**
     * This is atomic so that concurrent calls to initDid cannot both pass the once-only check.
     */
    private final AtomicBoolean didRequesting = new AtomicBoolean(false);



    private void initDid(final Context context) {
        // Every method first offers the call to PatchProxy. A non-null result means a patched body
        // has already run, so this body is skipped and that result, if any, is returned.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "34b89ecd74ff17cc085cca6d653d1eb7") != null) {
            return;
        }
        // This lets the did request start at most once per instance. A second call returns here,
        // even if the first request failed, because nothing in this class sets the flag back to
        // false.
        if (!didRequesting.compareAndSet(false, true)) {
            return;
        }
        if (iGLogService != null) {
            iGLogService.i("gsdk_init", "start initDid()");
        }
        ICallback<SdkEngineCallback> callback = new ICallback<SdkEngineCallback>() {
            @Override
            public void onSuccess(SdkEngineCallback result) {
                // Both outcomes are handled on the main looper. This keeps reads and writes of
                // sIsInitializing, initWraper and initCallback in one order, whichever thread the
                // engine reports from.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback registered, the whole success path is skipped. That
                        // includes the patch fetch, the settings fetch and setting
                        // isDidInitSuccess.
                        if (initCallback == null) {
                            return;
                        }
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.did)) {
                                // only fetch patch in main process here
                                if (isInMainProcess) {
                                    FrankiePatchManager.fetchRemotePatch();
                                }
                                OpenDebugUtilKt.fetchSettings(context);
                                BaseCnChannel.access$700(BaseCnChannel.this);
                                BaseCnChannel.access$800("init success", 0);
                                ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
                                if (service != null) {
                                    service.setParams(TeaAgent.getServerDeviceId(), TeaAgent.getInstallId());
                                }
                                EventUtil.reportGameActive();
                                // This marks the did as ready before checking the channel side.
                                // Success is reported here only if channel init has already
                                // succeeded; otherwise only the flag is left set.
                                initWraper.isDidInitSuccess = true;
                                if (initWraper.isChannelInitSuccess) {
                                    // sIsInitializing limits the result to one report per init
                                    // attempt. The first outcome that reaches the main thread
                                    // reports and clears it, so any later success or failure is
                                    // dropped.
                                    if (sIsInitializing) {
                                        InitResult t = new InitResult();
                                        t.code = result.code;
                                        t.did = result.did;
                                        initCallback.onSuccess(t);
                                        BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success", false);
                                        sIsInitializing = false;

                                    }
                                    // This records a success for the "bsdk" channel whether or not
                                    // a result was reported above.
                                    if ("bsdk".equals(config.sdkConfig.channel)) {
                                        hasSuccessForToutiao = true;
                                    }
                                    // The did is passed on only when the config has both an appId
                                    // and a channel.
                                    if (config != null && config.sdkConfig != null
                                        && config.sdkConfig.appId != null && config.sdkConfig.channel != null) {
                                        BaseCnChannel.access$500(BaseCnChannel.this, result.did);
                                    }
                                }
                                // A non-empty did always ends handling here. The failure branches
                                // below run only for an empty did or a null result.
                                return;
                            }
                            // A result that arrives but carries an empty did counts as a failure.
                            // Its own code and message are passed on.
                            if (sIsInitializing) {
                                // The wrapper state is cleared before the caller is notified. A
                                // retry started from onFailed then begins with clean flags.
                                clearInitWraper();
                                initCallback.onFailed(new GSDKError(result.code, result.message));
                                EventUtil.sendGsdkIntializationFail(String.valueOf(result.code), result.message);
                                BaseCnChannel.access$800("init fail", 1);
                                sIsInitializing = false;
                            }
                        } else {
                            if (sIsInitializing) {
                                clearInitWraper();
                                // A null result has no code of its own, so the fixed code -909999
                                // and a localized message are used instead.
                                initCallback.onFailed(new GSDKError(-909999, context.getString(R.string.gsdk_init_error)));
                                EventUtil.sendGsdkIntializationFail(String.valueOf(-909999), "初始化失败");
                                BaseCnChannel.access$800("init fail", 1);
                                sIsInitializing = false;
                            }
                        }

                    }
                });

            }

            @Override
            public void onFailed(SdkEngineCallback exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sIsInitializing) {
                            clearInitWraper();
                            // A failure with a null exception leaves sIsInitializing set, so a
                            // later outcome can still report.
                            if (initCallback != null && exception != null) {
                                initCallback.onFailed(new GSDKError(exception.code, exception.message));
                                EventUtil.sendGsdkIntializationFail(String.valueOf(exception.code), exception.message);
                                BaseCnChannel.access$800("init fail", 1);
                                sIsInitializing = false;

                            }
                        }
                    }
                });
            }
        };

        if (iGLogService != null) {
            iGLogService.d("gsdk_init", "开始拉取did");
        }
        // The did request and the timer share one callback. Whichever finishes first reports
        // through the sIsInitializing gate, and the other is ignored for reporting.
        BaseModuleIniter.INSTANCE.initDid(context, callback);
        // config and its sdkConfig must already be set when initDid runs.
        InitTimerUtils.Companion.startTimer(config.sdkConfig, callback, false);
    }

    private void loadCloudInfoAfterDidReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b7c9cc9831135d68ed38679a62a86bf8") != null) {
            return;
        }
        // make sure only called once
        if (hasRequestCloud) {
            return;
        }
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        if (cloudService == null) {
            return;
        }
        // The cloud info loads only if the service moves from request state 1 to 2. The flag below
        // is set even when this exchange fails, so the load is never retried from here.
        if (cloudService.compareAndSetRequestState(1, 2)) {
            DatabaseLogger.d("gsdk_request_cloud", "loadCloudInfoAfterDidReady");
            cloudService.loadCloudInfo();
        }
        hasRequestCloud = true;
    }

    private boolean hasSuccessForToutiao = false;

    private boolean isInMainProcess = false;
    private boolean hasRequestCloud = false;

    protected InitWraper initWraper = new InitWraper();

    /**
     * This handler is bound to the main looper, so the posted init callbacks run on the main
     * thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, this, changeQuickRedirect, false, "6d47990c5258f803a084edd8caedd7e4") != null) {
            return;
        }
        // The monitor records the interface, class, method, parameter types and return type as
        // strings. These must be kept in line with the signature.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "requestPermission", new String[]{"android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener"}, "void");
        PermissionController.checkPermission(activity, permissions, listener);
    }

    @Override
    public boolean isNeedPrivateVerify() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "498fc783e0e0a21e8bf8dacbdc2a574a");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isNeedPrivateVerify", new String[]{}, "boolean");
        // This returns false when no privacy service is registered.
        boolean needPrivate = false;
        IPrivacyService privacyService = ModuleManager.INSTANCE.getService(IPrivacyService.class);
        if (null != privacyService) {
            needPrivate = privacyService.isNeedPrivateVerify();
        }
        return needPrivate;
    }

    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "b9166f914fd6d0162beee6e275bf2905") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "dispatchPermissionResult", new String[]{"android.app.Activity", "int", "java.lang.String[]", "int[]"}, "void");
        // The result goes to PermissionController first, then to the account service. The gdt
        // action service gets it only when it is present.
        PermissionController.dispatchPermissionResult(activity, requestCode, permissions, grantResults);

        accountService.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
        if (iGLogService != null) {
            iGLogService.d("gsdk_account", new GLogPathData.Builder("gsdk_init")
                    .setCurrentClass(getClass().getSimpleName())
                    .setCurrentMethod("dispatchPermissionResult")
                    .setCurrentLogic("requestCode: " + requestCode + ", permissions: " + permissions + ", grantResults: " + grantResults)
                    .build());
        }
        if (gdtActionService != null) {
            gdtActionService.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isAvailable(String channel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, "d7bf13f8cedb290633a3be09e44172c5");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isAvailable", new String[]{"java.lang.String"}, "boolean");
        return accountService.isAvailable(channel);
    }

    @Override
    public Map<String, String> getBasicData(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "12bd6113e630876932905e9ca632a973");
        if (proxyResult != null) {
            return (Map) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getBasicData", new String[]{"android.content.Context"}, "java.util.Map");
        // A new map is built on each call, so callers may change it freely.
        HashMap<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, false);
        return params;
    }


    @Override
    public String getAppId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "30d7fe84cb520249d08225c902425fe0");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getAppId", new String[]{"android.content.Context"}, "java.lang.String");
        // config must be set before this call. If it has no sdkConfig, an empty string is
        // returned.
        return config.sdkConfig == null ? "" : config.sdkConfig.appId;
    }

    @Override
    public String getDeviceID(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "1e7efbaad03754ed21b9d92d13e84b00");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getDeviceID", new String[]{"android.content.Context"}, "java.lang.String");
        // This requires IMainInternalService to be registered with ModuleManager.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
    }

    @Override
    public String getInstallID(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "2288e934c7021ba535418907bf48027b");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getInstallID", new String[]{"android.content.Context"}, "java.lang.String");
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId();
    }

    @Override
    public String getSdkOpenId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "b269f31599232070aee0cbe5125c3e34");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getSdkOpenId", new String[]{"android.content.Context"}, "java.lang.String");
        return accountService.getSdkOpenId(context);
    }

    @Override
    public String getChannelOp(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "1c10e614f4a0f13e414ed0f5a7a79f2e");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getChannelOp", new String[]{"android.content.Context"}, "java.lang.String");
        return config.sdkConfig == null ? "" : config.sdkConfig.getChannelOp();
    }

    @Override
    public String getLoginChannelOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0cd84a32dd34fff230b8127744f4f37");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getLoginChannelOp", new String[]{}, "java.lang.String");
        return config.sdkConfig == null ? "" : config.sdkConfig.getLoginChannelOp();
    }

    @Override
    public String getPayChannelOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "92f2a105c141a9512c35c2f6208c200b");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getPayChannelOp", new String[]{}, "java.lang.String");
        return config.sdkConfig == null ? "" : config.sdkConfig.getPayChannelOp();
    }


    @Override
    public String getChannelModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fd2bdc5f3e18a5ef98cdbe80aeeca310");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getChannelModel", new String[]{}, "java.lang.String");
        // This reads "channel_model" from the raw config and gives an empty string when the key is
        // absent.
        return config.sdkConfig == null ? "" : config.sdkConfig.rawConfig.optString("channel_model", "");
    }

    @Override
    public String getChannel(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "e8355a71474e5705633636b71d1e1c0d");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getChannel", new String[]{"android.content.Context"}, "java.lang.String");
        // ApplogUtils receives sdkConfig as it is, including when it is null.
        return ApplogUtils.getChannel(context, config.sdkConfig);
    }

    @Override
    public String getGSDKVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5a071a497784977a45eb57fc58b370c9");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getGSDKVersion", new String[]{}, "java.lang.String");
        // This requires IGameSdkConfigService to be registered with ModuleManager.
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
    }

}
