package com.bytedance.ttgame.channel;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.router.j;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.util.CustomToast;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.main.internal.init.InitTimerUtils;
import com.bytedance.ttgame.main.internal.init.MainThreadMessageOptimizer;
import com.bytedance.ttgame.main.internal.init.SubProcessTrimmer;
import com.bytedance.ttgame.main.internal.init.UnBlockedInitiator;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import gsdk.impl.main.DEFAULT.ModuleConfigInitializer;
import gsdk.impl.main.DEFAULT.TTWebViewManager;
import gsdk.impl.main.DEFAULT.InitEndNotifier;

import timber.log.Timber;

/**
 * Domestic-channel implementation of IRocketCnApi that drives SDK start-up, reports the result
 * through InitCallback, and answers repeat init calls with the cached outcome.
 */
public class BaseCnChannel implements IRocketCnApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IAccountService accountService;
    protected ConfigParserCommon.Config config;
    protected IGLogService iGLogService;
    protected InitCallback initCallback;
    private IPayService payService;
    protected InitWraper initWraper = new InitWraper();
    /**
     * Null means no result yet. Otherwise it holds the outcome of the account init
     * (firstInitResult) or of the on-home init (initOnHomeResult).
     */
    private Boolean firstInitResult = null;
    private Boolean initOnHomeResult = null;
    /**
     * Volatile because these flags are also written from account, timer and executor callbacks,
     * and later calls must see those writes.
     */
    private volatile boolean sIsInitialized = false;
    private volatile boolean sIsInitializing = false;
    private ILifecycleService lifecycleService = null;
    private ICacheService cacheService = null;
    private int launchCount = 0;
    private boolean isInMainProcess = false;

    /**
     * Entry point for SDK init. Sub-processes and the privacy process get a reduced path. A repeat
     * call after success only re-reports the result. The full path runs once, and sIsInitialized
     * is set at its end.
     */
    public void performInit(final Context context, final InitCallback initCallback, IModuleApi... apis) {
        // When a Robust hot patch redirects this method, PatchProxy returns non-null and the
        // patched code has already run instead of this body.
        if (PatchProxy.proxy(new Object[]{context, initCallback, apis}, this, changeQuickRedirect, false, "89d5782d3a72d20f9fd0342c6898c909") != null) {
            return;
        }
        if (this.iGLogService != null) {
            this.iGLogService.d("gsdk_init", new GLogPathData.Builder("performInit").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("start, isMainProcess: " + ProcessUtils.isInMainProcess(context) + ", isPrivacyProtectionProcess: " + isPrivacyProtectionProcess(context)).build());
        }
        // Set before any branch. Every success or failure callback below clears it again.
        this.sIsInitializing = true;
        BaseModuleIniter.INSTANCE.startInit(this.isInMainProcess);
        if (this.iGLogService != null) {
            this.iGLogService.i("gsdk_init", "start init()");
        }
        if (SubProcessTrimmer.INSTANCE.checkSubProcessFlowValid(context)) {
            // The cast requires context to be the Application instance; any other Context throws
            // ClassCastException.
            tryRegisterThanosLifecycleCallback((Application) context);
            SubProcessTrimmer.INSTANCE.init(context);
        } else if (isPrivacyProtectionProcess(context)) {
            // nothing is initialised in the privacy protection process
        } else {
            // Repeat call. Non-main processes return without invoking the callback. The main
            // process reports success with the device ID, or waits for one if it is still empty.
            if (this.sIsInitialized) {
                if (this.iGLogService != null) {
                    this.iGLogService.i("gsdk_init", "gsdk has already been initialized! retry get init result");
                }
                if (!this.isInMainProcess) {
                    return;
                }
                if (TextUtils.isEmpty(getDeviceID(context))) {
                    // No device ID yet, so the result is delivered once the timer's
                    // SdkEngineCallback arrives. A null payload is ignored and nothing is
                    // reported.
                    InitTimerUtils.Companion.startTimer(this.config.sdkConfig, new ICallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onSuccess(SdkEngineCallback sdkEngineCallback) {
                            if (PatchProxy.proxy(new Object[]{sdkEngineCallback}, this, changeQuickRedirect, false, "51e5c08e432ef7d989becb335eba1243") != null) {
                                return;
                            }
                            if (sdkEngineCallback == null) {
                                return;
                            }
                            initCallback.onSuccess(InitResultUtils.getSucInitResult(sdkEngineCallback.did));
                            BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success under tick", true);
                            BaseCnChannel.this.sIsInitializing = false;
                        }

                        public void onFailed(SdkEngineCallback sdkEngineCallback) {
                            if (PatchProxy.proxy(new Object[]{sdkEngineCallback}, this, changeQuickRedirect, false, "f495112319773a6020e056a2b048a145") != null) {
                                return;
                            }
                            if (sdkEngineCallback == null) {
                                return;
                            }
                            EventUtil.sendGsdkIntializationFail("" + sdkEngineCallback.code, sdkEngineCallback.message);
                            initCallback.onFailed(new GSDKError(sdkEngineCallback.code, sdkEngineCallback.message));
                            BaseCnChannel.this.sIsInitializing = false;
                        }

                        @Override // com.bytedance.ttgame.framework.module.callback.ICallback
                        public void onSuccess(Object obj) {
                            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "9a70dc668dc93495eb9d313532128c43") != null) {
                                return;
                            }
                            onSuccess((SdkEngineCallback) obj);
                        }

                        @Override // com.bytedance.ttgame.framework.module.callback.ICallback
                        public void onFailed(Object obj) {
                            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "563104b73e20fdf79e3884cb2035ac10") != null) {
                                return;
                            }
                            onFailed((SdkEngineCallback) obj);
                        }
                    }, true);
                } else {
                    initCallback.onSuccess(InitResultUtils.getSucInitResult(getDeviceID(context)));
                    BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success", true);
                    this.sIsInitializing = false;
                }
                if (this.iGLogService != null) {
                    this.iGLogService.d("gsdk_init", new GLogPathData.Builder("performInit").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("gsdk has already been initialized! retry get init result").build());
                    return;
                }
                return;
            }
            // Must be assigned before the privacy check below, which reads SdkCoreData.appContext.
            SdkCoreData.appContext = context;
            FrankiePatchManager.checkForcePatch(context);
            BaseModuleIniter.INSTANCE.updateTimeStamp("before_module_init");
            BootManager.getInstance().onTrigger(32);
            BaseModuleIniter.INSTANCE.updateTimeStamp("before_module");
            TTWebViewManager.init(context);
            // When the TTWebView SDK needs its own independent init, the rest of start-up is not
            // run from this call.
            if (UnBlockedInitiator.getInstance().optTTWebViewInitIndependent() && TTWebSdk.needInitIndependent(context)) {
                return;
            }
            CoreModuleIniter.INSTANCE.initNet(context);
            tryRegisterThanosLifecycleCallback((Application) context);
            if (this.isInMainProcess) {
                // Private-build gate. Init fails with -901001 only when the config is private,
                // verification is needed, the policy is not yet agreed, and READ_PHONE_STATE is
                // not granted (checkSelfPermission returns 0 only for granted).
                if (this.config.sdkConfig.isPrivate && isNeedPrivateVerify() && !SpUtil.getSharedPreferences("policy_agree", SdkCoreData.appContext, false) && ContextCompat.checkSelfPermission(SdkCoreData.appContext, "android.permission.READ_PHONE_STATE") != 0) {
                    if (this.iGLogService != null) {
                        this.iGLogService.d("gsdk_init", "初始化失败,请先同意动态权限");
                    }
                    initCallback.onFailed(new GSDKError(-901001, "初始化失败,请先同意动态权限"));
                    EventUtil.sendGsdkIntializationFail("-901001", "初始化失败,请先同意动态权限");
                    this.sIsInitializing = false;
                    return;
                }
                // The callback is stored only for the main process, and only after the privacy
                // gate has passed.
                this.initCallback = initCallback;
                BaseModuleIniter.INSTANCE.updateTimeStamp("before_base_init");
                if (this.config != null && this.config.sdkConfig != null) {
                    j.a(context, routerMap);
                    if (this.cacheService == null) {
                        this.cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
                    }
                    EventUtil.sendGsdkInitialzationStart(this.launchCount);
                    Timber.tag("gsdk_init").d("冷启动次数：" + this.launchCount);
                    // The BOE flag and header default to false and "prod". They must be read
                    // before TTRetrofitFactory.init so the network factory is built with them.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("shared_prefs_doraemon", 0);
                    boolean boeFlagOpen = sharedPreferences.getBoolean("boe_flag_open", false);
                    String boeHeader = sharedPreferences.getString("boe_header", "prod");
                    TTRetrofitFactory.init(context.getPackageName(), String.valueOf(AppInfoUtil.getAppVersionCode(context)), boeFlagOpen, boeHeader);
                    String patchVersion = SpUtil.getSharedPreferences("gm_patch_version", context);
                    Timber.d("gm_patch_version patchVersion: " + patchVersion);
                    IGameSdkConfigService iGameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                    if (iGameSdkConfigService != null) {
                        iGameSdkConfigService.setGMPatchVersion(patchVersion);
                        iGameSdkConfigService.setUiFlag(-1);
                        iGameSdkConfigService.setBoeHeader(boeHeader);
                    }
                    // The device ID init runs before the cloud and database services start.
                    initDid(context);
                    ModuleManager.INSTANCE.getService(ICloudService.class).init();
                    ModuleManager.INSTANCE.getService(IDatabaseService.class).init();
                    if (this.config.sdkConfig.mIsSandBox) {
                        CustomToast.showToast(context, "当前所处的环境为沙箱环境");
                    }
                    if (this.config.sdkConfig.mIsBoe) {
                        CustomToast.showToast(context, "当前所处的环境为Boe环境");
                    }
                    if (SdkCoreData.getInstance().isDebug()) {
                        CustomToast.showToast(context, "开启debug模式");
                    }
                    // The current BOE and sandbox modes are stored as the "last" values for the
                    // next launch to compare against.
                    SharedPreferences.Editor edit = context.getSharedPreferences("shared_prefs_doraemon", 0).edit();
                    edit.putBoolean("is_boe_last", this.config.sdkConfig.mIsBoe);
                    edit.putBoolean("is_sandbox_last", this.config.sdkConfig.mIsSandBox);
                    edit.apply();
                    // On API 33 and above the stored audio_switch is read once for the log, then
                    // reset to false, so every launch starts with it off.
                    if (Build.VERSION.SDK_INT >= 33 && context != null) {
                        SharedPreferences liveHookPrefs = context.getSharedPreferences("live_hook_switch_sp", 0);
                        boolean audioSwitch = liveHookPrefs.getBoolean("audio_switch", false);
                        liveHookPrefs.edit().putBoolean("audio_switch", false).apply();
                        Log.i("gsdk_init", "audio_switch：" + audioSwitch);
                    }
                }
                LocationCommon.reportLocation((Application) context);
                ModuleConfigInitializer.INSTANCE.init("abtest", context, this.config.sdkConfig);
                BaseModuleIniter.INSTANCE.updateTimeStamp("after_base_init");
            } else {
                // Non-main processes skip the base init and only copy the SDK config into
                // SdkCoreData.
                SdkCoreData.getInstance().setConfig(this.config.sdkConfig);
            }
            SchedulerService.getInstance().getExecutor(0).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b5cd77c4abe754d1ece34db6302b7e6e") != null) {
                        return;
                    }
                    // Executor threads may have no Looper. Preparing one lets Godzilla start code
                    // that builds a Handler on this thread without throwing.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    ModuleManager.INSTANCE.getService(IGodzillaService.class).start();
                }
            });
            // With gsdkInitOptimization, trigger 1 and afterSdkInitialized run on executor 3. They
            // can finish after this method returns, and even after sIsInitialized is set.
            if (this.config != null && this.config.sdkConfig != null && this.config.sdkConfig.gsdkInitOptimization) {
                SchedulerService.getInstance().getExecutor(3).execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "070d74cd17306c75c80c1ecb918139bc") != null) {
                            return;
                        }
                        BaseModuleIniter.INSTANCE.updateTimeStamp("before_sdk_init");
                        BootManager.getInstance().onTrigger(1);
                        if (BaseCnChannel.this.lifecycleService != null) {
                            BaseCnChannel.this.lifecycleService.afterSdkInitialized();
                        }
                        BaseModuleIniter.INSTANCE.updateTimeStamp("after_sdk_init");
                    }
                });
            } else {
                BaseModuleIniter.INSTANCE.updateTimeStamp("before_sdk_init");
                BootManager.getInstance().onTrigger(1);
                ILifecycleService iLifecycleService = this.lifecycleService;
                if (iLifecycleService != null) {
                    iLifecycleService.afterSdkInitialized();
                }
                BaseModuleIniter.INSTANCE.updateTimeStamp("after_sdk_init");
            }
            ILifecycleService iLifecycleService2 = this.lifecycleService;
            // The main-activity hook is queued only when the lifecycle service already holds a
            // main activity at this point.
            if (iLifecycleService2 != null && iLifecycleService2.getMainActivity() != null) {
                SchedulerService.getInstance().getExecutor(3).submit(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cafb9c3f94bd9443b49803ddda16e9b4") != null) {
                            return;
                        }
                        BaseCnChannel.handleMainActivityReady(BaseCnChannel.this);
                    }
                });
            }
            try {
                // Glide throws IllegalArgumentException if the tag id is set twice or after its
                // first request. The error is only logged, and init continues.
                ViewTarget.setTagId(R.id.glide_tag_id);
            } catch (IllegalArgumentException e) {
                if (this.iGLogService != null) {
                    this.iGLogService.e("gsdk_init", e);
                }
            }
            if (this.config != null && this.config.sdkConfig != null) {
                EventUtil.sendGsdkInitAccountStart(this.config.sdkConfig.channel);
            }
            // The account init result decides whether the final success or failure is reported to
            // initCallback.
            this.accountService.init(context, new IAccountCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Integer num) {
                    if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, "c4889a4c0dc7c1795f0feaa950c6c8c0") != null) {
                        return;
                    }
                    BaseCnChannel.this.firstInitResult = true;
                    InitWraper initWraper = BaseCnChannel.this.initWraper;
                    boolean channelInitSuccess = true;
                    // Channel init counts as successful when initOnHomeResult is true, or when it
                    // is still null and the channel is "bsdk". For example, null with channel
                    // "bsdk" gives true, and false with any channel gives false.
                    if ((BaseCnChannel.this.initOnHomeResult == null || !BaseCnChannel.this.initOnHomeResult.booleanValue()) && (BaseCnChannel.this.initOnHomeResult != null || !BaseCnChannel.this.config.sdkConfig.channel.equals("bsdk"))) {
                        channelInitSuccess = false;
                    }
                    initWraper.isChannelInitSuccess = channelInitSuccess;
                    if (BaseCnChannel.this.iGLogService != null) {
                        BaseCnChannel.this.iGLogService.d("gsdk_account", new GLogPathData.Builder("gsdk_init").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInitAfterAttachBaseContext").setCurrentLogic("accountService.init onSuccess -> initWraper.isChannelInitSuccess: " + BaseCnChannel.this.initWraper.isChannelInitSuccess + ", initWraper.isDidInitSuccess: " + BaseCnChannel.this.initWraper.isDidInitSuccess).build());
                    }
                    // Success is reported here only when both the channel init and the device ID
                    // init have succeeded. Otherwise nothing is reported from this callback.
                    if (BaseCnChannel.this.initWraper.isChannelInitSuccess && BaseCnChannel.this.initWraper.isDidInitSuccess) {
                        InitResult initResult = new InitResult();
                        initResult.did = BaseCnChannel.this.getDeviceID(context);
                        initResult.code = 0;
                        BaseCnChannel.handleInitDid(BaseCnChannel.this, initResult.did);
                        initCallback.onSuccess(initResult);
                        BaseCnChannel.this.sIsInitializing = false;
                        if (BaseCnChannel.this.config != null && BaseCnChannel.this.config.sdkConfig != null) {
                            EventUtil.sendGsdkInitAccountEnd(BaseCnChannel.this.config.sdkConfig.channel, true);
                        }
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "c9746ad86bc2d366b3e8066a4892eddd") != null) {
                        return;
                    }
                    onSuccess((Integer) obj);
                }

                @Override
                public void onFailed(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "b5d1770650d2bd7da399ba827035f83b") != null) {
                        return;
                    }
                    onFailed((Integer) obj);
                }

                // A channel failure is reported at once, whatever the device ID state, with the
                // code taken from the account service.
                public void onFailed(Integer num) {
                    if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, "f4103d1dcf281aec16557545b422d989") != null) {
                        return;
                    }
                    BaseCnChannel.this.firstInitResult = false;
                    BaseCnChannel.this.initWraper.isChannelInitSuccess = false;
                    initCallback.onFailed(new GSDKError(num.intValue(), "渠道初始化错误."));
                    EventUtil.sendGsdkIntializationFail(num + "", "渠道初始化错误");
                    InitTimerUtils.Companion.reportMonitor(1, num);
                    BaseCnChannel.this.sIsInitializing = false;
                    if (BaseCnChannel.this.config != null && BaseCnChannel.this.config.sdkConfig != null) {
                        EventUtil.sendGsdkInitAccountEnd(BaseCnChannel.this.config.sdkConfig.channel, false);
                    }
                    if (BaseCnChannel.this.iGLogService != null) {
                        BaseCnChannel.this.iGLogService.e("gsdk_account", new GLogPathData.Builder("gsdk_init").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInitAfterAttachBaseContext").setCurrentLogic("accountService.init -> onFailed, code:  " + num).build());
                    }
                }
            });
            // A missing pay service is logged and reported as a failed pay init event. The rest of
            // init still continues.
            if (this.payService == null) {
                Timber.tag("gsdk_pay").w("payService is null");
                EventUtil.sendGsdkInitPay(false);
            } else {
                this.payService.init(context, "");
                EventUtil.sendGsdkInitPay(true);
            }
            // The account's user info is shared with the web view service, the web bridge, and
            // TTNet. A web view error is only logged, and TTNet is still set.
            final BsdkUserInfoContext fetchBsdkUserInfoContext = this.accountService.fetchBsdkUserInfoContext();
            if (fetchBsdkUserInfoContext != null) {
                try {
                    ModuleManager.INSTANCE.getService(IWebViewService.class).setUserInfoContext(fetchBsdkUserInfoContext);
                    WebMainBridgeModule.bsdkUserInfoContext = fetchBsdkUserInfoContext;
                    if (this.iGLogService != null) {
                        this.iGLogService.d("gsdk_init", "setUserInfoContext:" + fetchBsdkUserInfoContext.getUserType() + " " + fetchBsdkUserInfoContext.getUserId());
                    }
                } catch (Exception e2) {
                    if (this.iGLogService != null) {
                        this.iGLogService.d("gsdk_init", "setUserInfoContext error: " + e2);
                    }
                }
                TTNetUtil.setUserInfoContext(new TTNetUtil.UserInfoContext() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.bytedance.ttgame.core.net.TTNetUtil.UserInfoContext
                    public String getUserId() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9a8069f1500997a225d81dcb1f5cf14e");
                        // The user ID is read from the captured context on every call, not cached
                        // when this object is created.
                        return proxy != null ? (String) proxy.result : fetchBsdkUserInfoContext.getUserId();
                    }
                });
            }
            BaseModuleIniter.INSTANCE.updateTimeStamp("after_account_init");
            // The main-thread message optimizer runs only below API 28 and only in the main
            // process.
            if (Build.VERSION.SDK_INT < 28 && this.isInMainProcess) {
                MainThreadMessageOptimizer.getInstance().start(1);
            }
            InitEndNotifier.notifyInitEnd();
            BaseModuleIniter.INSTANCE.sendEndOfInit();
            // Set after every step has been started. Executor tasks and the account callback may
            // still be pending, and later calls take the repeat-call path above.
            this.sIsInitialized = true;
        }
    }

}
