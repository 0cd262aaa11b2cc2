/*
 * Runs the SDK's start-up for a game app and then serves as the game's single entry point, handing
 * each later call on to a module service from ModuleManager. initAfterAttachBaseContext must run
 * first: it parses the config, fetches the service fields and records the process type and the
 * launch count, all of which init reads later. performInit then needs two results that arrive on
 * their own schedule, the account module's channel init and the device-id request made in initDid.
 * These two meet in initWraper, and sIsInitializing decides when the game's InitCallback hears
 * success or failure; initOnHomeActivity can also supply or withdraw the channel half. Most public
 * methods first let PatchProxy answer, then record the call with moduleApiMonitor, then delegate.
 */
package com.bytedance.ttgame.channel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.bdauditsdkbase.AuditBusinessConfig;
import com.bytedance.bdauditsdkbase.AuditThreadPoolProvider;
import com.bytedance.bdauditsdkbase.BDAuditManager;
import com.bytedance.frankie.SoFileProvider;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.mira.plugin.hook.flipped.Flipped;
import com.bytedance.platform.thread.PlatformThreadPool;
import com.bytedance.router.j;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.broadcast.Manager;
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.channel.utils.RouterUtil;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.RaceExecutor;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.util.CustomToast;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.constant.RocketConstant;
import com.bytedance.ttgame.main.event.IEventService;
import com.bytedance.ttgame.main.internal.ActivityThreadSetApplication;
import com.bytedance.ttgame.main.internal.CoreDataModel;
import com.bytedance.ttgame.main.internal.HeadsetPluggedResult;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.NetStateManager;
import com.bytedance.ttgame.main.internal.OpenDebugUtilKt;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.main.internal.init.InitTimerUtils;
import com.bytedance.ttgame.main.internal.init.MainThreadMessageOptimizer;
import com.bytedance.ttgame.main.internal.init.SubProcessTrimmer;
import com.bytedance.ttgame.main.internal.init.UnBlockedInitiator;
import com.bytedance.ttgame.main.internal.init.nonblockingop.UnBlockedDeviceInfoFetcher;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.bytedance.ttgame.main.internal.log.LogManager;
import com.bytedance.ttgame.main.internal.permission.PermissionStateUtils;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.antiaddiction.IAntiAddictionService;
import com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameCallback;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.IRealVerifyListener;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameResult;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameUserInfoResult;
import com.bytedance.ttgame.module.compress.api.ICompressService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.database.DatabaseLogger;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.gdtaction.api.IGdtActionService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.IndependentAccountResult;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.NetStateCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.skin.SkinManager;
import com.bytedance.ttgame.sdk.module.skin.constants.SkinConfig;
import com.bytedance.ttgame.sdk.module.ui.NBDialogManagerKt;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;

import gsdk.impl.main.DEFAULT.ModuleInitializer;
import gsdk.impl.main.DEFAULT.AccountManager;
import gsdk.impl.main.DEFAULT.InitEndNotifier;
import gsdk.impl.main.DEFAULT.ModuleConfigInitializer;
import gsdk.impl.main.DEFAULT.TTWebViewManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Only sIsInitialized, sIsInitializing and didRequesting are made safe for use across threads.
 * initDid posts its outcomes to the main looper through mainHandler, but the account and
 * home-activity callbacks write initWraper, firstInitResult and initOnHomeResult directly, without
 * posting.
 */
public class BaseCnChannel implements IRocketCnApi {

    /**
     * This channel value changes two decisions. In the account-init success handler, a
     * home-activity result that has not arrived yet still counts as channel success when the
     * channel is this one. In initOnHomeActivity, success for this channel is reported at most
     * once, guarded by hasSuccessForToutiao.
     */
    private static final String GSDK_TOUTIAO_CHANEL = "bsdk";
    protected static final String GSDK_INIT_TAG = "gsdk_init";
    /**
     * The PatchProxy.proxy call at the top of a method reads this field. When that call returns
     * non-null, the method returns the proxied result (or simply returns, if it is void) and its
     * own body is skipped. Anonymous classes below declare their own field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overrides passed in through setSDKConfig. initSdkCoreData lays them over the parsed config
     * file, but only when the map is non-null and non-empty.
     */
    private Map<String, Object> mSDKConfigMap;
    // map flag to RN container
    private static Map<String, String> routerMap;
    /**
     * Stored at the start of performInitAfterAttachBaseContext and null until then.
     * isUnderTrimSubProcess, getComponentVersion, getClientDID and getOaid fall back on it.
     */
    private Context mContext;
    /**
     * Assigned only by initSdkCoreData. The getters that read config.sdkConfig dereference config
     * itself, so they depend on attach having parsed it first.
     */
    protected ConfigParserCommon.Config config;
    /**
     * Becomes true only after the parallel boot-manager init has been awaited. setSDKConfig uses
     * it to tell whether a config arriving now must be applied at once or can wait for attach to
     * apply it.
     */
    private boolean mAttachedBaseContext = false;

    /**
     * initDid posts both device-id outcomes through this handler. Its checks of initCallback,
     * sIsInitializing and initWraper therefore run on the main looper, one outcome at a time.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the two halves of a successful init: isChannelInitSuccess comes from the account
     * module and isDidInitSuccess from initDid. Success is reported only once both are true, and
     * clearInitWraper resets both whenever a device-id failure is handled.
     */
    protected InitWraper initWraper = new InitWraper();

    /**
     * The callback the game is told the init outcome through. It is stored only on the
     * main-process path of performInit, after the private-build gate. initDid's handlers do
     * nothing while it is null, and initOnHomeActivity reports through it too.
     */
    protected InitCallback initCallback;

    /**
     * Fetched right after LogManager.init during attach. Every log call through it is
     * null-checked, so anything logged before that point (including the first initSdkCoreData) is
     * skipped without error.
     */
    protected IGLogService iGLogService;

    /**
     * Built lazily by getComponentVersion from mContext, then reused on later calls.
     */
    private AccountManager mComponentInfoManager;

    /**
     * Set by setDeepLinkUrlCallback. While it is null, handleIntent drops VIEW links after logging
     * them.
     */
    private DeepLinkUrlCallback mDeepLinkUrlCallback;

    /**
     * Obtained during attach. performInit calls its afterSdkInitialized and asks it for the main
     * activity that parseNewIntent reads.
     */
    private ILifecycleService lifecycleService = null;

    /**
     * Filled by calLaunchCount in the main process. If it is still null, performInit fetches it
     * itself.
     */
    private ICacheService cacheService = null;

    /**
     * Cold-start count from calLaunchCount. It is 0 outside the main process or when no cache
     * service exists. performInit reports it in the init-start event, and init passes it to
     * UnBlockedInitiator.
     */
    private int launchCount = 0;
    /**
     * These service handles are fetched once during attach, and the forwarding methods below use
     * them directly. payService and gdtActionService are null-checked at each use; accountService
     * is checked only in some methods.
     */
    private IPayService payService;
    private IProtocolService protocolService;
    private IRealNameService realNameService;
    private IAccountService accountService;
    private IGdtActionService gdtActionService;

    /**
     * Each public API method reports its module, interface, class, method name, parameter types
     * and return type here on entry, after the PatchProxy check where there is one.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Three-state result of accountService.init: null until it answers, true on success, false on
     * failure. performInit's repeat branch is skipped while it is FALSE, and initOnHomeActivity
     * copies it into isChannelInitSuccess.
     */
    private Boolean firstInitResult = null;
    /**
     * Three-state result of the home-activity account init. The account-init success handler reads
     * it to decide whether the channel half succeeded.
     */
    private Boolean initOnHomeResult = null;
    /**
     * Set when success has been reported (or is marked as delivered) for the GSDK_TOUTIAO_CHANEL
     * channel, by initDid or by initOnHomeActivity. It stops initOnHomeActivity from reporting
     * that channel's success a second time.
     */
    private boolean hasSuccessForToutiao = false;
    /**
     * Set at the end of performInit's full path, while the account and device-id results may still
     * be pending. Together with firstInitResult it sends a later performInit call to the repeat
     * branch.
     */
    private volatile boolean sIsInitialized = false;
    /**
     * True from the start of performInit until some path has reported an outcome. initDid's
     * handlers report only while it is set, so the first outcome clears it and later ones stay
     * silent.
     */
    private volatile boolean sIsInitializing = false;
    /**
     * Flips to true on the first initDid call and is never reset. The device-id request and its
     * timer therefore start at most once per instance.
     */
    private final AtomicBoolean didRequesting = new AtomicBoolean(false);

    /**
     * Computed during attach. performInit and initDid rely on it, so it stays false if init runs
     * without a prior attach.
     */
    private boolean isInMainProcess = false;
    /**
     * Set by loadCloudInfoAfterDidReady once a cloud service exists, whether or not that call
     * actually issued the request.
     */
    private boolean hasRequestCloud = false;

    static {
        // Six route paths mapped to class names. The map is passed on only in the main process,
        // and only when config and sdkConfig are both present. Keys come in pairs that share a
        // target: "//gmrn" with "//rnpage", and "//rnpage_u" with "//gmrn_u".
        routerMap = new HashMap<String, String>() {
            {
                put("//gmrn", "com.bytedance.react.framework.GReactNativeActivity");
                put("//bt.InviteBind/InviteBind", "com.bytedance.ttgame.module.rn.smartrouter.InviteBindMgr");
                put("//rnpage", "com.bytedance.react.framework.GReactNativeActivity");
                put("//rnpage_p", "com.bytedance.react.framework.GReactNativeActivityPortrait");
                put("//rnpage_u", "com.bytedance.react.framework.GReactNativeActivityUn");
                put("//gmrn_u", "com.bytedance.react.framework.GReactNativeActivityUn");
            }
        };
    }

    @Override
    public void setSDKConfig(Map<String, Object> config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false,
                "dffb6740e83c8ec30a7183eed07c36bc") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setSDKConfig", new String[]{"java.util.Map"}, "void");
        mSDKConfigMap = config;

        // Before attach the map is only stored, and the initSdkCoreData call in
        // performInitAfterAttachBaseContext applies it. After attach the config file is parsed
        // again with the map laid over it, and modules rerun initAfterConfigReady so they see the
        // new values.
        if (mAttachedBaseContext) {
            initSdkCoreData(mContext);
            BaseModuleIniter.INSTANCE.initAfterConfigReady(mContext);
        }
    }

    @Override
    public SdkConfig getSDKConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "15a48737840534d1cf9cacc653316de0");
        if (result != null) {
            return (SdkConfig) result.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getSDKConfig", new String[]{}, "com.bytedance.ttgame.core.SdkConfig");
        // Reads the config held by the main internal service, not this.config. init,
        // initOnHomeActivity and isDRNoneBlockOpEnable take deviceRegisterOptimization from here.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
    }

    @Override
    public String getDownloadSource() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "a5c2405b83bb454181b92f371f12e1fd");
        if (result != null) {
            return (String) result.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getDownloadSource", new String[]{}, "java.lang.String");
        // Answered entirely by the main internal service. This class keeps no copy of the value.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDownloadSource();
    }

    @Override
    public void initAfterAttachBaseContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "182f651231f5877695adee10b2e3fb9a") != null) {
            return;
        }

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "initAfterAttachBaseContext", new String[]{"android.content.Context"}, "void");
        Flipped.invokeHiddenApiRestrictions();
        // The audit manager is configured and started before the start time, the patches or any
        // module set-up.
        initAntiSurvivalSDK(context);

        // in main process and app start time not initialized
        if (ProcessUtils.isInMainProcess(context) && RocketConstant.INSTANCE.getApplicationStartTime() == 0) {
            // A stored start time of 0 means it has not been set yet. So only the first attach in
            // the main process records it, and getApplicationStartTime later returns this value.
            RocketConstant.INSTANCE.setApplicationStartTime(System.currentTimeMillis());
            Log.d(GSDK_INIT_TAG, "initAfterAttachBaseContext: applicationStartTime" + System.currentTimeMillis());
        }

        // Both patch steps run before performInitAfterAttachBaseContext. checkForcePatch is called
        // later in attach, after the privacy gates, and again on performInit's full path.
        FrankiePatchManager.preparePresetPatch(context);

        FrankiePatchManager.loadForcePatch(context);

        performInitAfterAttachBaseContext(context);

    }

    /**
     * Ends with sendEndOfAttachBaseContext on most paths. An exception anywhere in the try is
     * logged and falls through to that final send, and the two privacy gates send it before they
     * return. The privacy-protection-process return and the independent web-view return skip it.
     */
    public void performInitAfterAttachBaseContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "3856a5ca5972163772d2d04c99c9db70") != null) {
            return;
        }

        // Stored before the try, so the mContext fallbacks in later getters work even if a step
        // below throws.
        mContext = context;

        try {
            isInMainProcess = ProcessUtils.isInMainProcess(context);

            BaseModuleIniter.INSTANCE.startLaunch(context);

            ModuleManager.INSTANCE.setAppContext(context);
            // Must come before every read of config.sdkConfig below. Any map given earlier to
            // setSDKConfig is applied here as well.
            initSdkCoreData(context);
            // The debug flag comes from the config just parsed, including any override from
            // setSDKConfig.
            ModuleManager.INSTANCE.setDebug(config.sdkConfig.mIsDebug);

            // 缓存类基础模块
            BaseModuleIniter.INSTANCE.initCache(context.getApplicationContext());

            // Bumps the stored cold-start count in the main process and keeps the new value for
            // init to report. Other processes get 0.
            launchCount = calLaunchCount(context, isInMainProcess);

            // 初始化换肤逻辑
            SkinManager.INSTANCE.init(context);

            // Either source set to "red" picks the red skin. If neither is, SkinConfig.color keeps
            // whatever value it already has. Example: preference unset and config "skin" equal to
            // "red" gives red.
            if ("red".equals(SpUtil.getSharedPreferences("skin", context))
                    || "red".equals(config.sdkConfig.rawConfig.optString("skin"))) {
                SkinConfig.color = "red";
            }

            // A privacy-protection process stops here, after core data, cache and skin are set up,
            // and returns without sending the end-of-attach signal.
            if (isPrivacyProtectionProcess(context)) {
                return;
            }
            // When the web view is set to initialize independently and TTWebSdk says this process
            // needs it, attach stops here as well, also without the end signal.
            boolean independent = UnBlockedInitiator.getInstance().optTTWebViewInitIndependent();
            if (independent && TTWebSdk.needInitIndependent(context)) {
                // webview 单独初始化
                return;
            }

            // The boot manager initializes in parallel with the steps below.
            // RaceExecutor.wait(latch) further down blocks until it is done, before boot trigger 8
            // fires.
            CountDownLatch latch = RaceExecutor.start(() -> {
                if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                        "517a2649ed7050cc12d8ab20f768e200") != null) {
                    return;
                }
                BaseModuleIniter.INSTANCE.initBootManager(context, config.sdkConfig);
            });

            // Boost, the debug environment and initAfterConfigReady all run after SdkCoreData has
            // been given the parsed config.
            BaseModuleIniter.INSTANCE.initBoost(context.getApplicationContext());

            DebugSdkUtils.setEnvironment(config.sdkConfig, context);

            // 配置准备好以后，初始化其他模块
            BaseModuleIniter.INSTANCE.initAfterConfigReady(context.getApplicationContext());

            BaseModuleIniter.INSTANCE.initTimber();

            LogManager.INSTANCE.init(context);
            // Log calls through iGLogService take effect from here on. Earlier steps in attach
            // logged nothing through it.
            iGLogService = ModuleManager.INSTANCE.getService(IGLogService.class);

            CoreModuleIniter.INSTANCE.initEventService();

            OpenDebugUtilKt.openDebug(context);

            // 补丁模块进行初始化
            initPatch(context);

            // The Godzilla module gets the same sdkConfig the other modules saw. Its service is
            // started further down, once the privacy gates have passed.
            ModuleInitializer.INSTANCE.init("godzilla", context, config.sdkConfig);

            // 业务模块 第一批

            // 账号模块
            accountService = ModuleManager.INSTANCE.getService(IAccountService.class);
            // 支付模块
            payService = ModuleManager.INSTANCE.getService(IPayService.class);
            protocolService = ModuleManager.INSTANCE.getService(IProtocolService.class);
            realNameService = ModuleManager.INSTANCE.getService(IRealNameService.class);
            gdtActionService = ModuleManager.INSTANCE.getService(IGdtActionService.class);


            // Real-name and anti-addiction initialize only when their services are registered. A
            // missing service is skipped without a log.
            if (realNameService != null) {
                realNameService.init();
            }

            // Two activity lifecycle callbacks are registered: a main-activity task callback and
            // one built from sdkConfig. Neither is registered when the lifecycle service is
            // absent, and lifecycleService then stays null for performInit.
            lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
            if (lifecycleService != null) {
                lifecycleService.init(context, config.sdkConfig, false);
                // 生命周期注册
                lifecycleService.registerActivityLifecycleCallbacks(
                        new MainActivityTaskLifecycleCallback());
                lifecycleService.registerActivityLifecycleCallbacks(
                        new LifecycleCallback(config.sdkConfig));
            }


            if (ModuleManager.INSTANCE.getService(IAntiAddictionService.class) != null) {
                ModuleManager.INSTANCE.getService(IAntiAddictionService.class).init();
            }

            // Launch tracing starts only when sdkConfig is present, has openLaunchTrace set and a
            // common monitor service exists.
            if(config.sdkConfig != null && config.sdkConfig.openLaunchTrace){
                ICommonMonitorService commonMonitorService = ModuleManager.INSTANCE.getService(ICommonMonitorService.class);
                if(commonMonitorService != null) {
                    commonMonitorService.startTrace();
                }
            }

            // 业务模块 初始化结束


            // 替换掉 ActivityThread 里面的 Application
            ActivityThreadSetApplication.fixActivityThreadApplicationNotInitialize((Application) context);
            // Waits for the parallel boot-manager init. Boot trigger 8 and mAttachedBaseContext
            // come after it, so a setSDKConfig call after this point re-applies config right away.
            RaceExecutor.wait(latch);

            BootManager.getInstance().onTrigger(8);

            mAttachedBaseContext = true;

            IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);

            // Dialog orientation comes from the main internal service's config, which may differ
            // from this.config if the service holds its own copy.
            NBDialogManagerKt.setScreenOrien(mainInternalService.getSdkConfig().screenOrientation);

            // 如果关闭了个人信息保护主指引,始终认为用户同意协议
            if (config.sdkConfig.isNeedPrivacyProtection && !isAgreedPrivacyProtection()) {
                // 是否同意个主指引 协议
                if (iGLogService != null) {
                    iGLogService.e(GSDK_INIT_TAG,
                            "initAfterAttachBaseContext 用户未同意个人信息保护主指引对话框,初始化失败。");
                }
                // Both privacy gates end attach early but still send the end-of-attach signal.
                // Login-id generation, the force-patch check, boot trigger 32 and the Godzilla
                // start below are skipped on those paths.
                BaseModuleIniter.INSTANCE.sendEndOfAttachBaseContext(isInMainProcess);
                return;
            } else if (config.sdkConfig.isPrivate && isNeedPrivateVerify()
                    && !SpUtil.getSharedPreferences("policy_agree", SdkCoreData.appContext, false)) {
                // 是否同意个主动态权限协议
                if (ContextCompat.checkSelfPermission(SdkCoreData.appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // 无 READ_PHONE_STATE 权限则初始化失败
                    if (iGLogService != null) {
                        iGLogService.e(GSDK_INIT_TAG,
                                "initAfterAttachBaseContext 用户未同意动态权限,初始化失败。");
                    }
                    BaseModuleIniter.INSTANCE.sendEndOfAttachBaseContext(isInMainProcess);
                    return;
                }
            }

            // Only the main process generates a login id and announces it. Other processes go
            // straight to the force-patch check.
            if (isInMainProcess) {
                IGameSdkConfigService sdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                sdkConfigService.setLoginId();

                BaseModuleIniter.INSTANCE.sendLoginIdGenerate(isInMainProcess);
            }

            // Runs only after both privacy gates have passed. performInit's full path runs the
            // same check again.
            FrankiePatchManager.checkForcePatch(context);

            // CookieSyncManager is created only on API 18 (JELLY_BEAN_MR2) and lower.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                CookieSyncManager.createInstance(context);
            }

            // Boot trigger 32 fires here and again at the start of performInit's full path.
            BootManager.getInstance().onTrigger(32);

            IGodzillaService service = ModuleManager.INSTANCE.getService(IGodzillaService.class);
            // The Godzilla service is started here on the attach thread. performInit starts it
            // once more on worker executor 0.
            service.start();

            // In that process network and app log are set up during attach. A failure in either is
            // printed and logged, and attach continues to the end signal.
            if (ProcessUtils.isInThanosHunterProcess(context)) {
                if (iGLogService != null) {
                    iGLogService.i("gsdk_thanos", "init thanos hunter LogManager & npth");
                }
                try {
                    CoreModuleIniter.INSTANCE.initNet(context);
                    BaseModuleIniter.INSTANCE.initAppLog(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (iGLogService != null) {
                        iGLogService.i("gsdk_thanos", "bofore thanos init crash");
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from the steps above is printed and logged. The end-of-attach signal
            // below is still sent.
            e.printStackTrace();
            if (iGLogService != null) {
                iGLogService.e(GSDK_INIT_TAG, "init AfterAttachBaseContext fail");
            }
        }
        BaseModuleIniter.INSTANCE.sendEndOfAttachBaseContext(isInMainProcess);
    }


    /**
     * Example: a stored count of 4 is read, incremented to 5, written back and returned as 5. With
     * nothing stored, the default of 0 gives 1, and a null from getInt also counts as 0. Outside
     * the main process, or without a cache service, it returns 0 and writes nothing.
     */
    private int calLaunchCount(Context context, boolean isInMainProcessTemp) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{context, new Byte(isInMainProcessTemp ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "15a9626a0034f7ea213afe73891b80b1");
        if (result != null) {
            return (Integer) result.result;
        }
        int count = 0;
        if (isInMainProcessTemp) {
            cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
            if (cacheService != null) {
                Integer countTemp = cacheService.getInt("launch_count", "count", 0);
                count = countTemp == null ? 0 : countTemp;
                cacheService.putInt("launch_count", "count", ++count);
            }
        }
        return count;
    }

    /**
     * Parses the config file afresh on every call, so attach and a later setSDKConfig each rebuild
     * config and re-initialize SdkCoreData from it. The override map is applied after the parse.
     */
    private void initSdkCoreData(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "a3304e1cc399f50fdcc682c80f513651") != null) {
            return;
        }
        if (iGLogService != null) {
            iGLogService.i(GSDK_INIT_TAG, "initSdkCoreData");
        }
        // 加载配置文件
        ConfigParserCommon configParserCommon = new ConfigParserCommon();
        config = configParserCommon.parseConfig(context);

        // An empty override map is treated like no map, and the file's values stand unchanged.
        if (mSDKConfigMap != null && !mSDKConfigMap.isEmpty()) {
            // 使用透传过来的配置
            configParserCommon.updateSDKConfig(config, mSDKConfigMap);
        }

        // 初始化core data
        SdkCoreData.getInstance().init(context, config.sdkConfig, config.channelConfig);
    }

    /**
     * With deviceRegisterOptimization, UnBlockedInitiator receives the game's callback, the
     * main-process flag and the launch count. performInit then gets the initiator's start-up
     * callback instead of the game's. Otherwise performInit reports to the game's callback
     * directly.
     */
    @Override
    public void init(Context context, InitCallback callback, IModuleApi... moduleApis) {
        if (PatchProxy.proxy(new Object[]{context, callback, moduleApis}, this, changeQuickRedirect, false,
                "b79b8897cf568fd2f8d8aa5a4fa89794") != null) {
            return;
        }

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "init", new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");

        if (getSDKConfig().deviceRegisterOptimization) {
            UnBlockedInitiator.getInstance().performInit(context, callback, isInMainProcess, launchCount);
            // The same start-up runs; its outcomes reach the game only when they come first.
            performInit(context, UnBlockedInitiator.getInstance().startUpCallback(), moduleApis);
        } else {
            performInit(context, callback, moduleApis);
        }

        // A missing "files" directory under the app data dir is reported as an init_keva_failed
        // event and logged. Any throwable from the check is swallowed, so init's outcome is
        // unaffected.
        try {
            // 如果没创建keva，打点上报
            if (context != null && !new File(context.getApplicationInfo().dataDir, "files").exists()) {
                sendKevaFail();
                Log.w(GSDK_INIT_TAG, "init keva failed");
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Sends {"initFailed": true} through requestTrackSDKEvent. A JSONException from put is
     * ignored, in which case the event goes out with an empty object.
     */
    public void sendKevaFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5c2c9883c70cf369993baaa4bbfbe12e") != null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("initFailed", true);
        } catch (JSONException e) {
        }
        requestTrackSDKEvent("init_keva_failed", json);
    }

    /**
     * Has three branches. A sub-process under trimming only registers the Thanos callback and
     * starts the trimmer. A privacy-protection process does nothing. Any other process either
     * answers from the known device id (repeat branch) or runs the full start-up. In the first two
     * branches sIsInitializing stays true and the callback is never called.
     */
    public void performInit(final Context context, final InitCallback initCallback, IModuleApi... apis) {
        if (PatchProxy.proxy(new Object[]{context, initCallback, apis}, this, changeQuickRedirect, false, "89d5782d3a72d20f9fd0342c6898c909") != null) {
            return;
        }
        if (this.iGLogService != null) {
            this.iGLogService.d(GSDK_INIT_TAG, new GLogPathData.Builder("performInit").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("start, isMainProcess: " + ProcessUtils.isInMainProcess(context) + ", isPrivacyProtectionProcess: " + isPrivacyProtectionProcess(context)).build());
        }
        // Marks an init as pending before any branch is chosen. Each reporting path clears it once
        // it has told a callback.
        this.sIsInitializing = true;
        BaseModuleIniter.INSTANCE.startInit(this.isInMainProcess);
        if (this.iGLogService != null) {
            this.iGLogService.i(GSDK_INIT_TAG, "start init()");
        }
        // A valid trimmed sub-process flow takes priority over the privacy-process check and the
        // repeat-call check.
        if (SubProcessTrimmer.INSTANCE.checkSubProcessFlowValid(context)) {
            tryRegisterThanosLifecycleCallback((Application) context);
            SubProcessTrimmer.INSTANCE.init(context);
        } else if (isPrivacyProtectionProcess(context)) {
            // nothing is initialised in the privacy protection process
        } else {
            // Repeat call. Non-main processes return without invoking the callback. The main
            // process reports success with the device ID, or waits for one if it is still empty.
            // After a failed account init the full path runs again instead.
            if (this.sIsInitialized && !Boolean.FALSE.equals(this.firstInitResult)) {
                if (this.iGLogService != null) {
                    this.iGLogService.i(GSDK_INIT_TAG, "gsdk has already been initialized! retry get init result");
                }
                if (!this.isInMainProcess) {
                    return;
                }
                if (TextUtils.isEmpty(getDeviceID(context))) {
                    // With no device id yet, a timer is started on this call's callback. Its
                    // success handler reports the device id it carries; its failure handler
                    // reports the code and message. Both ignore a null payload, leaving
                    // sIsInitializing set.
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

                        // The untyped ICallback methods cast their argument to SdkEngineCallback
                        // and forward to the typed handlers above, so a payload of any other type
                        // would fail the cast.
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
                    // A known device id is reported at once, through InitResultUtils' success
                    // result. The init-success event is sent with its last argument true, as in
                    // the timer path.
                    initCallback.onSuccess(InitResultUtils.getSucInitResult(getDeviceID(context)));
                    BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success", true);
                    this.sIsInitializing = false;
                }
                // The repeat branch returns on both the logging and non-logging paths, so module
                // set-up never runs twice for a successful init.
                if (this.iGLogService != null) {
                    this.iGLogService.d(GSDK_INIT_TAG, new GLogPathData.Builder("performInit").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInit").setCurrentLogic("gsdk has already been initialized! retry get init result").build());
                    return;
                }
                return;
            }
            // Start of the full path. SdkCoreData.appContext is reset to this context, and the
            // private-build gate below reads it.
            SdkCoreData.appContext = context;
            FrankiePatchManager.checkForcePatch(context);
            BaseModuleIniter.INSTANCE.updateTimeStamp("before_module_init");
            BootManager.getInstance().onTrigger(32);
            BaseModuleIniter.INSTANCE.updateTimeStamp("before_module");
            // TTWebViewManager initializes first. If the web view must initialize independently,
            // the method returns here with sIsInitializing still true, sIsInitialized unset and no
            // callback made.
            TTWebViewManager.init(context);
            if (UnBlockedInitiator.getInstance().optTTWebViewInitIndependent() && TTWebSdk.needInitIndependent(context)) {
                return;
            }
            // Network set-up precedes the main-process block, where the Retrofit factory is
            // created and the device id is requested.
            CoreModuleIniter.INSTANCE.initNet(context);
            tryRegisterThanosLifecycleCallback((Application) context);
            if (this.isInMainProcess) {
                // Private-build gate. Init fails with -901001 only when the config is private,
                // verification is needed, the policy is not yet agreed, and READ_PHONE_STATE is
                // not granted.
                if (this.config.sdkConfig.isPrivate && isNeedPrivateVerify() && !SpUtil.getSharedPreferences("policy_agree", SdkCoreData.appContext, false) && ContextCompat.checkSelfPermission(SdkCoreData.appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (this.iGLogService != null) {
                        this.iGLogService.d(GSDK_INIT_TAG, "初始化失败,请先同意动态权限");
                    }
                    // The gate reports -901001 both to the callback and as a failure event.
                    // sIsInitializing is cleared and the stored initCallback is left unchanged.
                    initCallback.onFailed(new GSDKError(-901001, "初始化失败,请先同意动态权限"));
                    EventUtil.sendGsdkIntializationFail("-901001", "初始化失败,请先同意动态权限");
                    this.sIsInitializing = false;
                    return;
                }
                // Stored only after the gate passes. initDid's handlers read this field, so it
                // must be set before initDid runs.
                this.initCallback = initCallback;
                BaseModuleIniter.INSTANCE.updateTimeStamp("before_base_init");
                if (this.config != null && this.config.sdkConfig != null) {
                    j.a(context, routerMap);
                    if (this.cacheService == null) {
                        this.cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
                    }
                    EventUtil.sendGsdkInitialzationStart(this.launchCount);
                    Timber.tag(GSDK_INIT_TAG).d("冷启动次数：" + this.launchCount);
                    // BOE settings come from the debug-flag preferences, defaulting to off and
                    // header "prod". The same header goes to the config service a few lines down.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(DebugFlagManager.PREFS_NAME, Context.MODE_PRIVATE);
                    boolean boeFlagOpen = sharedPreferences.getBoolean(DebugFlagManager.KEY_BOE_FLAG_OPEN, false);
                    String boeHeader = sharedPreferences.getString(DebugFlagManager.KEY_BOE_HEADER, "prod");
                    TTRetrofitFactory.init(context.getPackageName(), String.valueOf(AppInfoUtil.getAppVersionCode(context)), boeFlagOpen, boeHeader);
                    // The patch version saved by setGMPatchVersion under the same key is read back
                    // here and handed to the config service, together with UI flag -1 and the BOE
                    // header.
                    String patchVersion = SpUtil.getSharedPreferences("gm_patch_version", context);
                    Timber.d("gm_patch_version patchVersion: " + patchVersion);
                    IGameSdkConfigService iGameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                    if (iGameSdkConfigService != null) {
                        iGameSdkConfigService.setGMPatchVersion(patchVersion);
                        iGameSdkConfigService.setUiFlag(-1);
                        iGameSdkConfigService.setBoeHeader(boeHeader);
                    }
                    // The device-id request starts only after initCallback has been stored,
                    // because its handlers return early while the field is null.
                    initDid(context);
                    ModuleManager.INSTANCE.getService(ICloudService.class).init();
                    ModuleManager.INSTANCE.getService(IDatabaseService.class).init();
                    // Sandbox, BOE and debug mode each show their own toast, so up to three can
                    // appear on one start.
                    if (this.config.sdkConfig.mIsSandBox) {
                        CustomToast.showToast(context, "当前所处的环境为沙箱环境");
                    }
                    if (this.config.sdkConfig.mIsBoe) {
                        CustomToast.showToast(context, "当前所处的环境为Boe环境");
                    }
                    if (SdkCoreData.getInstance().isDebug()) {
                        CustomToast.showToast(context, "开启debug模式");
                    }
                    // The environment of this start is saved as is_boe_last and is_sandbox_last in
                    // the debug-flag preferences, overwriting whatever the previous start saved.
                    SharedPreferences.Editor edit = context.getSharedPreferences(DebugFlagManager.PREFS_NAME, Context.MODE_PRIVATE).edit();
                    edit.putBoolean("is_boe_last", this.config.sdkConfig.mIsBoe);
                    edit.putBoolean("is_sandbox_last", this.config.sdkConfig.mIsSandBox);
                    edit.apply();
                    // On API 33 (TIRAMISU) and above, audio_switch is read, logged and reset to
                    // false. A true value therefore lasts for one start only.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context != null) {
                        SharedPreferences liveHookPrefs = context.getSharedPreferences("live_hook_switch_sp", Context.MODE_PRIVATE);
                        boolean audioSwitch = liveHookPrefs.getBoolean("audio_switch", false);
                        liveHookPrefs.edit().putBoolean("audio_switch", false).apply();
                        Log.i(GSDK_INIT_TAG, "audio_switch：" + audioSwitch);
                    }
                }
                LocationCommon.reportLocation((Application) context);
                ModuleConfigInitializer.INSTANCE.init("abtest", context, this.config.sdkConfig);
                BaseModuleIniter.INSTANCE.updateTimeStamp("after_base_init");
            } else {
                // Other processes only hand the parsed config to SdkCoreData. They skip the gate,
                // the device-id request and the stored callback.
                SdkCoreData.getInstance().setConfig(this.config.sdkConfig);
            }
            // Godzilla start runs on worker executor 0, which first gets a Looper if it has none.
            // Looper.prepare throws on a thread that already has one, which is why the check is
            // there.
            SchedulerService.getInstance().getExecutor(0).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b5cd77c4abe754d1ece34db6302b7e6e") != null) {
                        return;
                    }
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    ModuleManager.INSTANCE.getService(IGodzillaService.class).start();
                }
            });
            // With gsdkInitOptimization, boot trigger 1 and afterSdkInitialized run on worker
            // executor 3, bracketed there by the before/after timestamps. Otherwise they run
            // inline on the calling thread before the account init below.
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
                if (this.lifecycleService != null) {
                    this.lifecycleService.afterSdkInitialized();
                }
                BaseModuleIniter.INSTANCE.updateTimeStamp("after_sdk_init");
            }
            // parseNewIntent is queued only when the lifecycle service already holds a
            // main-activity reference. parseNewIntent still checks that the referenced activity is
            // present.
            if (this.lifecycleService != null && this.lifecycleService.getMainActivity() != null) {
                SchedulerService.getInstance().getExecutor(3).submit(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cafb9c3f94bd9443b49803ddda16e9b4") != null) {
                            return;
                        }
                        parseNewIntent();
                    }
                });
            }
            // Glide rejects setTagId with IllegalArgumentException once its tag id is already in
            // use. The catch logs that and init carries on.
            try {
                ViewTarget.setTagId(R.id.glide_tag_id);
            } catch (IllegalArgumentException e) {
                if (this.iGLogService != null) {
                    this.iGLogService.e(GSDK_INIT_TAG, e);
                }
            }
            // The account-init start event carries the channel. The callbacks below send the
            // matching end event with true or false.
            if (this.config != null && this.config.sdkConfig != null) {
                EventUtil.sendGsdkInitAccountStart(this.config.sdkConfig.channel);
            }
            // Success is reported here only if the device id is already known. Otherwise initDid's
            // success handler reports when the id arrives, because it checks isChannelInitSuccess.
            this.accountService.init(context, new IAccountCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Integer num) {
                    if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, "c4889a4c0dc7c1795f0feaa950c6c8c0") != null) {
                        return;
                    }
                    BaseCnChannel.this.firstInitResult = true;
                    boolean channelInitSuccess = true;
                    // channelInitSuccess stays true when initOnHomeResult is true, or when it is
                    // still null and the channel is GSDK_TOUTIAO_CHANEL. Examples: null with
                    // channel "bsdk" gives true; null with any other channel gives false; false
                    // gives false whatever the channel.
                    if ((BaseCnChannel.this.initOnHomeResult == null || !BaseCnChannel.this.initOnHomeResult.booleanValue()) && (BaseCnChannel.this.initOnHomeResult != null || !BaseCnChannel.this.config.sdkConfig.channel.equals(GSDK_TOUTIAO_CHANEL))) {
                        channelInitSuccess = false;
                    }
                    BaseCnChannel.this.initWraper.isChannelInitSuccess = channelInitSuccess;
                    if (BaseCnChannel.this.iGLogService != null) {
                        BaseCnChannel.this.iGLogService.d("gsdk_account", new GLogPathData.Builder("gsdk_init").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInitAfterAttachBaseContext").setCurrentLogic("accountService.init onSuccess -> initWraper.isChannelInitSuccess: " + BaseCnChannel.this.initWraper.isChannelInitSuccess + ", initWraper.isDidInitSuccess: " + BaseCnChannel.this.initWraper.isDidInitSuccess).build());
                    }
                    // Both halves are required. A device id that has not arrived yet leaves the
                    // report to initDid's handler.
                    if (BaseCnChannel.this.initWraper.isChannelInitSuccess && BaseCnChannel.this.initWraper.isDidInitSuccess) {
                        InitResult initResult = new InitResult();
                        initResult.did = BaseCnChannel.this.getDeviceID(context);
                        initResult.code = 0;
                        // This path reports without checking sIsInitializing. It first saves the
                        // app id, channel op and device id for Thanos, then calls the callback
                        // with code 0.
                        trySaveInfoForThanos(initResult.did);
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

                public void onFailed(Integer code) {
                    if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "f4103d1dcf281aec16557545b422d989") != null) {
                        return;
                    }
                    // Failure is reported at once, whatever the device-id state. Both
                    // firstInitResult and the channel half become false, so a late device id
                    // cannot report success on its own.
                    BaseCnChannel.this.firstInitResult = false;
                    BaseCnChannel.this.initWraper.isChannelInitSuccess = false;
                    initCallback.onFailed(new GSDKError(code.intValue(), "渠道初始化错误."));
                    EventUtil.sendGsdkIntializationFail(code + "", "渠道初始化错误");
                    // Besides the callback and the failure event, the monitor gets the
                    // channel-init-failed metric with the account module's code.
                    InitTimerUtils.Companion.reportMonitor(InitTimerUtils.MONITOR_CHANNEL_INIT_FAILED, code);
                    BaseCnChannel.this.sIsInitializing = false;
                    if (BaseCnChannel.this.config != null && BaseCnChannel.this.config.sdkConfig != null) {
                        EventUtil.sendGsdkInitAccountEnd(BaseCnChannel.this.config.sdkConfig.channel, false);
                    }
                    if (BaseCnChannel.this.iGLogService != null) {
                        BaseCnChannel.this.iGLogService.e("gsdk_account", new GLogPathData.Builder("gsdk_init").setCurrentClass(getClass().getSimpleName()).setCurrentMethod("performInitAfterAttachBaseContext").setCurrentLogic("accountService.init -> onFailed, code:  " + code).build());
                    }
                }
            });
            // The pay-init outcome is sent as an event either way. A missing pay service only logs
            // a warning, and pay and queryGoods later do the same.
            if (this.payService == null) {
                Timber.tag("gsdk_pay").w("payService is null");
                EventUtil.sendGsdkInitPay(false);
            } else {
                this.payService.init(context, "");
                EventUtil.sendGsdkInitPay(true);
            }
            // A non-null user info context is given to the web view service and the bridge module.
            // A failure there is logged and does not stop the network set-up below.
            final BsdkUserInfoContext userInfoContext = this.accountService.fetchBsdkUserInfoContext();
            if (userInfoContext != null) {
                try {
                    ModuleManager.INSTANCE.getService(IWebViewService.class).setUserInfoContext(userInfoContext);
                    WebMainBridgeModule.bsdkUserInfoContext = userInfoContext;
                    if (this.iGLogService != null) {
                        this.iGLogService.d(GSDK_INIT_TAG, "setUserInfoContext:" + userInfoContext.getUserType() + " " + userInfoContext.getUserId());
                    }
                } catch (Exception e) {
                    if (this.iGLogService != null) {
                        this.iGLogService.d(GSDK_INIT_TAG, "setUserInfoContext error: " + e);
                    }
                }
                // The network layer gets a provider that reads the user id from the context on
                // every call, rather than a copy taken now.
                TTNetUtil.setUserInfoContext(new TTNetUtil.UserInfoContext() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.bytedance.ttgame.core.net.TTNetUtil.UserInfoContext
                    public String getUserId() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9a8069f1500997a225d81dcb1f5cf14e");
                        return proxy != null ? (String) proxy.result : userInfoContext.getUserId();
                    }
                });
            }
            BaseModuleIniter.INSTANCE.updateTimeStamp("after_account_init");
            // Only the main process on API levels below 28 (P) starts the main-thread message
            // optimizer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && this.isInMainProcess) {
                MainThreadMessageOptimizer.getInstance().start(1);
            }
            // The end-of-init notices go out, and sIsInitialized is set, while the device-id and
            // account results may still be pending.
            InitEndNotifier.notifyInitEnd();
            BaseModuleIniter.INSTANCE.sendEndOfInit();
            this.sIsInitialized = true;
        }
    }

    /**
     * The device-id request and a timer both receive the same callback, and each outcome is posted
     * to the main thread. There the first outcome to find sIsInitializing set reports and clears
     * it.
     */
    private void initDid(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "34b89ecd74ff17cc085cca6d653d1eb7") != null) {
            return;
        }
        // Only the first call gets past here. A second performInit in the same instance reuses the
        // request already in flight.
        if (!didRequesting.compareAndSet(false, true)) {
            return;
        }
        if (iGLogService != null) {
            iGLogService.i(GSDK_INIT_TAG, "start initDid()");
        }
        // The callback can be called more than once, by the request and by the timer. The handlers
        // below are written to tolerate that.
        ICallback<SdkEngineCallback> callback = new ICallback<SdkEngineCallback>() {
            @Override
            public void onSuccess(SdkEngineCallback result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is done while initCallback is null, including the device-id side
                        // effects below.
                        if (initCallback == null) {
                            return;
                        }
                        if (result != null) {
                            // A non-empty device id counts as device-id success even if a failure
                            // was already reported. The patch fetch, settings fetch, secure params
                            // and game-active report run each time such a result arrives; the
                            // cloud load is guarded by hasRequestCloud.
                            if (!TextUtils.isEmpty(result.did)) {
                                // only fetch patch in main process here
                                if (isInMainProcess) {
                                    FrankiePatchManager.fetchRemotePatch();
                                }
                                OpenDebugUtilKt.fetchSettings(context);
                                loadCloudInfoAfterDidReady();
                                gsdkInitMonitor("init success", 0);
                                ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
                                if (service != null) {
                                    service.setParams(TeaAgent.getServerDeviceId(), TeaAgent.getInstallId());
                                }
                                EventUtil.reportGameActive();
                                initWraper.isDidInitSuccess = true;
                                // Success is reported here only when account init has already set
                                // the channel half. Otherwise the account or home-activity
                                // callback reports later, seeing isDidInitSuccess already true.
                                if (initWraper.isChannelInitSuccess) {
                                    if (sIsInitializing) {
                                        InitResult initResult = new InitResult();
                                        initResult.code = result.code;
                                        initResult.did = result.did;
                                        initCallback.onSuccess(initResult);
                                        BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success", false);
                                        sIsInitializing = false;

                                    }
                                    // For the GSDK_TOUTIAO_CHANEL channel this marks success as
                                    // delivered, even if sIsInitializing was already clear, so
                                    // initOnHomeActivity will not report it again.
                                    if (GSDK_TOUTIAO_CHANEL.equals(config.sdkConfig.channel)) {
                                        hasSuccessForToutiao = true;
                                    }
                                    if (config != null && config.sdkConfig != null
                                        && config.sdkConfig.appId != null && config.sdkConfig.channel != null) {
                                        trySaveInfoForThanos(result.did);
                                    }
                                }
                                return;
                            }
                            // A result with an empty device id is a failure. Both halves are
                            // cleared, and the result's code and message go to the callback once,
                            // while an init is pending.
                            if (sIsInitializing) {
                                clearInitWraper();
                                initCallback.onFailed(new GSDKError(result.code, result.message));
                                EventUtil.sendGsdkIntializationFail(String.valueOf(result.code), result.message);
                                gsdkInitMonitor("init fail", 1);
                                sIsInitializing = false;
                            }
                        } else {
                            // A null result fails with -909999 and the localized gsdk_init_error
                            // text. The failure event carries a fixed message instead of that
                            // text.
                            if (sIsInitializing) {
                                clearInitWraper();
                                initCallback.onFailed(new GSDKError(-909999, context.getString(R.string.gsdk_init_error)));
                                EventUtil.sendGsdkIntializationFail(String.valueOf(-909999), "初始化失败");
                                gsdkInitMonitor("init fail", 1);
                                sIsInitializing = false;
                            }
                        }

                    }
                });

            }

            @Override
            public void onFailed(SdkEngineCallback result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sIsInitializing) {
                            // clearInitWraper runs even when the result is null and nothing is
                            // reported, so a pending account success cannot report alone
                            // afterwards.
                            clearInitWraper();
                            // A failure with a null result leaves sIsInitializing set, so a
                            // later outcome can still report.
                            if (initCallback != null && result != null) {
                                initCallback.onFailed(new GSDKError(result.code, result.message));
                                EventUtil.sendGsdkIntializationFail(String.valueOf(result.code), result.message);
                                gsdkInitMonitor("init fail", 1);
                                sIsInitializing = false;

                            }
                        }
                    }
                });
            }
        };

        if (iGLogService != null) {
            iGLogService.d(GSDK_INIT_TAG, "开始拉取did");
        }
        // The request starts before the timer. Because both hold one callback, whichever posts
        // first while sIsInitializing is set decides the outcome the game sees.
        BaseModuleIniter.INSTANCE.initDid(context, callback);
        // The timer gets false as its third argument here, while the repeat branch in performInit
        // passes true.
        InitTimerUtils.Companion.startTimer(config.sdkConfig, callback, false);
    }

    /**
     * Works with initOnHomeActivity on the cloud request state. Home before the device id moves it
     * from 0 to 1 and loads; when the id arrives, this moves it from 1 to 2 and loads again.
     * Device id first: this check fails on state 0, and home later moves 0 to 2 and loads once.
     */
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
        // Loads only when the state is exactly 1, so a request already moved to 2 by
        // initOnHomeActivity is not repeated here.
        if (cloudService.compareAndSetRequestState(1, 2)) {
            DatabaseLogger.d("gsdk_request_cloud", "loadCloudInfoAfterDidReady");
            cloudService.loadCloudInfo();
        }
        // Set even when the compare-and-set failed, so a second device-id success from the timer
        // does not try again.
        hasRequestCloud = true;
    }

    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, listener}, this, changeQuickRedirect, false, "6d47990c5258f803a084edd8caedd7e4") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "requestPermission", new String[]{"android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener"}, "void");
        // Requests go to PermissionController, and dispatchPermissionResult routes the system's
        // answer back through it.
        PermissionController.checkPermission(activity, permissions, listener);
    }

    @Override
    public boolean isNeedPrivateVerify() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "498fc783e0e0a21e8bf8dacbdc2a574a");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isNeedPrivateVerify", new String[]{}, "boolean");
        // False when no privacy service is registered. The private-build gates in attach and
        // performInit then never fire.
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
        // PermissionController sees the result first, then the account service, then the gdt
        // action service when present. The log below prints array references, not their contents.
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
        // Answered by the account service, which has no null check here.
        return accountService.isAvailable(channel);
    }

    @Override
    public Map<String, String> getBasicData(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "12bd6113e630876932905e9ca632a973");
        if (proxyResult != null) {
            return (Map) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getBasicData", new String[]{"android.content.Context"}, "java.util.Map");
        // Each call returns a new map, filled by NetUtil.putCommonParams with its second argument
        // false.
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
        // Returns the empty string when sdkConfig is null. config itself must already have been
        // parsed by attach.
        return config.sdkConfig == null ? "" : config.sdkConfig.appId;
    }

    @Override
    public String getDeviceID(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "1e7efbaad03754ed21b9d92d13e84b00");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getDeviceID", new String[]{"android.content.Context"}, "java.lang.String");
        // Empty until the device is registered; performInit's repeat branch checks this with
        // TextUtils.isEmpty before deciding to wait.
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
        // Like the login and pay variants below, returns the empty string when sdkConfig is null
        // and otherwise asks sdkConfig for the op.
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
        // Read straight from the raw config under "channel_model", with the empty string when the
        // key is absent.
        return config.sdkConfig == null ? "" : config.sdkConfig.rawConfig.optString("channel_model", "");
    }

    @Override
    public String getChannel(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "e8355a71474e5705633636b71d1e1c0d");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getChannel", new String[]{"android.content.Context"}, "java.lang.String");
        // Worked out by ApplogUtils from the context and sdkConfig, not from a field kept here.
        return ApplogUtils.getChannel(context, config.sdkConfig);
    }

    @Override
    public String getGSDKVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5a071a497784977a45eb57fc58b370c9");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getGSDKVersion", new String[]{}, "java.lang.String");
        // The SDK version comes from the config service, with no null check on the service.
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
    }

    @Override
    public void onEvent(String eventName, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false,
                "55e796bdde1d69da9cec820d954d0760") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onEvent",
                new String[]{"java.lang.String", "org.json.JSONObject"}, "void");
        // Without an event service the event is dropped and an error is logged, when logging is
        // available.
        IEventService eventService = ModuleManager.INSTANCE.getService(IEventService.class);
        if (eventService != null) {
            eventService.onEvent(eventName, params);
        } else if (iGLogService != null) {
            iGLogService.e("EventService", "eventService must not be  null, please check it");
        }
    }

    @Override
    public void monitorEvent(String logTypeStr, JSONObject jsonLog, JSONObject category, JSONObject metric) {
        if (PatchProxy.proxy(new Object[]{logTypeStr, jsonLog, category, metric}, this, changeQuickRedirect, false,
                "7a520d67ee9d756265e5acb8903d096d") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "monitorEvent",
                new String[]{"java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject"},
                "void");
        MonitorManager.INSTANCE.monitorEvent(logTypeStr, jsonLog, category, metric);
    }

    @Override
    public void sdkMonitorEvent(String logTypeStr, JSONObject jsonLog, JSONObject category, JSONObject metric) {
        if (PatchProxy.proxy(new Object[]{logTypeStr, jsonLog, category, metric}, this, changeQuickRedirect, false,
                "5c9eb5f7ef4b08e6afc4afc003ab9213") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "sdkMonitorEvent",
                new String[]{"java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject"},
                "void");
        try {
            if (jsonLog != null) {
                // app_id is written into the caller's own jsonLog object before forwarding. A null
                // sdkConfig or missing monitor service throws into the catch, which only prints.
                jsonLog.put("app_id", config.sdkConfig.appId);
            }
            ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).
                    monitorEvent(logTypeStr, jsonLog, category, metric);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CoreDataModel getCoreData() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "c55757573b7a27bf501f86c56e70d785");
        if (patchResult != null) {
            return (CoreDataModel) patchResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "getCoreData", new String[0],
                "com.bytedance.ttgame.main.internal.CoreDataModel");
        // Builds a new model on each call, copying four sdkConfig fields. splashLength takes its
        // value from splashInterval.
        CoreDataModel coreDataModel = new CoreDataModel();
        coreDataModel.mainActivityName = config.sdkConfig.mainActivityName;
        coreDataModel.launchActivityName = config.sdkConfig.launchActivityName;
        coreDataModel.hasSplash = config.sdkConfig.hasSplash;
        coreDataModel.splashLength = config.sdkConfig.splashInterval;

        return coreDataModel;
    }

    @Override
    public boolean isLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f8b75c7f7b02c342043e9328c6d8fb33");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "isLogin", new String[0], "boolean");
        // Login state and the login calls below are answered by the account service alone.
        return accountService.isLogin();
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> onUserAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, onUserAccountCallback}, this, changeQuickRedirect, false,
                "9ecffc02fb2236cbea0f4ce5a76bb354") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "login",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.login(activity, onUserAccountCallback);
    }

    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> onUserAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, onUserAccountCallback}, this, changeQuickRedirect, false,
                "20978c24bdf6657692d90621ac6af219") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "cloudGameLogin",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.cloudGameLogin(activity, onUserAccountCallback);
    }

    @Override
    public boolean isCloudRuntime() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "d21f0b970258ff826cbe7061a9720530");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "isCloudRuntime", new String[0], "boolean");
        return accountService.isCloudRuntime();
    }

    @Override
    public void logout(Activity activity, IAccountCallback<UserInfoResult> onUserAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, onUserAccountCallback}, this, changeQuickRedirect, false,
                "5090691ee8f523f4aacbb717f5060b57") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "logout",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.logout(activity, onUserAccountCallback);
    }

    @Override
    public void logoutAndSetTokenExpired(IAccountCallback<UserInfoResult> onUserAccountCallback) {
        if (PatchProxy.proxy(new Object[]{onUserAccountCallback}, this, changeQuickRedirect, false,
                "44f8336803fae94d95dd2f2b2b79d8ce") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "logoutAndSetTokenExpired",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        if(iGLogService !=null){
            iGLogService.d(GSDK_INIT_TAG,"logoutAndSetTokenExpired in baseCnChannel");
        }
        // The account service both logs out and marks the token expired, and reports through the
        // given callback.
        accountService.logoutAndSetTokenExpired(onUserAccountCallback);
    }

    @Override
    public void enableSubProcessTrim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eb97cd96af767fb0867a85229aa98843")
                != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "enableSubProcessTrim", new String[0], "void");
        // Turns on the trimmer whose checkSubProcessFlowValid selects performInit's trim branch
        // and answers isUnderTrimSubProcess.
        SubProcessTrimmer.INSTANCE.enable();
    }

    @Override
    public boolean isUnderTrimSubProcess() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "d3ad79d0d852f49bd6c8c8a7a70e8ef4");
        if (patchResult != null) {
            return (Boolean) patchResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "isUnderTrimSubProcess", new String[0], "boolean");
        // False before attach has stored mContext, whatever the trimmer's state.
        if (mContext == null) {
            return false;
        }
        return SubProcessTrimmer.INSTANCE.checkSubProcessFlowValid(mContext);
    }

    @Override
    public void exit(Context activity, IExitCallback exitCallback) {
        if (PatchProxy.proxy(new Object[]{activity, exitCallback}, this, changeQuickRedirect, false,
                "bb0634f208137bc2adaa92c2fe149f96") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "exit",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.account.IExitCallback"}, "void");
        accountService.exit(activity, exitCallback);
    }

    /**
     * Routes the launch intent and starts the cloud request. Then it either hands off to
     * UnBlockedInitiator or runs the home-activity account init, whose result can complete or fail
     * a pending init.
     */
    @Override
    public void initOnHomeActivity(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
                "81dcf20893e39ef19014b3f7ff45cc12") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "initOnHomeActivity",
                new String[]{"android.content.Context"}, "void");
        if (iGLogService != null) {
            iGLogService.d(GSDK_INIT_TAG, new GLogPathData.Builder("initOnHomeActivity").
                setCurrentClass(this.getClass().getSimpleName()).
                setCurrentMethod("initOnHomeActivity").
                build());
        }
        // The context is cast to Activity. Its launch intent's data is routed only when the data
        // exists and its scheme matches RouterUtil.
        if (((Activity) activity).getIntent().getData() != null
            && RouterUtil.isRouteMatch(((Activity) activity).getIntent().getData().getScheme())) {
            j.a(activity, ((Activity) activity).getIntent().getData().toString()).a();
        }

        // The cloud request starts here at most once. The compare-and-set from state 0 fails on
        // later calls and after loadCloudInfoAfterDidReady has moved the state.
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        if (cloudService != null) {
            // request state moves from 0 to 2 when a device id is already known, otherwise to 1
            boolean executeRequest = cloudService.compareAndSetRequestState(0,
                    !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId()) ? 2 : 1);
            if (executeRequest) {
                DatabaseLogger.d("gsdk_request_cloud", "initOnHomeActivity");
                cloudService.loadCloudInfo();
            }
        }
        // With deviceRegisterOptimization the home-activity account step belongs to
        // UnBlockedInitiator, and this class's init flags are left alone.
        if (getSDKConfig().deviceRegisterOptimization) {
            UnBlockedInitiator.getInstance().initOnHomeActivity(activity);
        }
        else {
            // With no account service, this path only logs and sends a failed account-end event.
            // The game's callback is not called here.
            if (accountService == null) {
                if (iGLogService != null) {
                    iGLogService.w(GSDK_INIT_TAG, "iAccountService is null");
                    iGLogService.w("gsdk_account", new GLogPathData.Builder("gsdk_init").
                            setCurrentClass(this.getClass().getSimpleName()).
                            setCurrentMethod("initOnHomeActivity").
                            setCurrentLogic("accountService = null").
                            build());
                }
                if (config != null && config.sdkConfig != null) {
                    EventUtil.sendGsdkInitAccountEnd(config.sdkConfig.channel, false);
                }
            } else {
                accountService.initOnHomeActivity(activity, new IAccountCallback<Pair<Integer, String>>() {
                    @Override
                    public void onSuccess(Pair<Integer, String> integerStringPair) {
                        if (iGLogService != null) {
                            iGLogService.d(GSDK_INIT_TAG, "init home activity success");
                            iGLogService.d("gsdk_account", new GLogPathData.Builder("gsdk_init").
                                    setCurrentClass(this.getClass().getSimpleName()).
                                    setCurrentMethod("initOnHomeActivity").
                                    setCurrentLogic("accountService.initOnHomeActivity onSuccess").
                                    build());
                        }
                        // The channel half now follows firstInitResult alone. Example: if
                        // accountService.init has not answered yet (null), the half becomes false,
                        // and the account success handler reports later because initOnHomeResult
                        // is now true.
                        initOnHomeResult = true;
                        boolean wasChannelInitSuccess = initWraper.isChannelInitSuccess;
                        initWraper.isChannelInitSuccess = (firstInitResult != null && firstInitResult);
                        if (initWraper.isDidInitSuccess && initWraper.isChannelInitSuccess) {
                            // For GSDK_TOUTIAO_CHANEL, success is reported at most once across
                            // this path and initDid. Other channels report on every home success
                            // while both halves hold.
                            if(config.sdkConfig.channel.equals(GSDK_TOUTIAO_CHANEL)) {
                                if(!hasSuccessForToutiao) {
                                    InitResult initResult = new InitResult();
                                    initResult.code = integerStringPair.first;
                                    initResult.did = getDeviceID(activity);
                                    if(iGLogService != null){
                                        iGLogService.e(GSDK_INIT_TAG, "init home activit success callback");
                                    }
                                    initCallback.onSuccess(initResult);
                                    sIsInitializing = false;
                                    hasSuccessForToutiao = true;
                                }
                            }else {
                                InitResult initResult = new InitResult();
                                initResult.code = integerStringPair.first;
                                initResult.did = getDeviceID(activity);
                                if(iGLogService != null){
                                    iGLogService.e(GSDK_INIT_TAG, "init home activit success callback");
                                }
                                initCallback.onSuccess(initResult);
                                sIsInitializing = false;
                                // The init-success event is sent only when the channel half was
                                // false before this call and the device-id half is true, so an
                                // already-reported success is not counted again.
                                if (!wasChannelInitSuccess && initWraper.isDidInitSuccess) {
                                    BaseModuleIniter.INSTANCE.sendGsdkInitializationSuccess(0, "success", false);
                                }
                            }
                            if (config != null && config.sdkConfig != null) {
                                EventUtil.sendGsdkInitAccountEnd(config.sdkConfig.channel, true);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Pair<Integer, String> integerStringPair) {
                        if (iGLogService != null) {
                            iGLogService.e(GSDK_INIT_TAG, "init home activity fail");
                            iGLogService.e("gsdk_account", new GLogPathData.Builder("gsdk_init").
                                    setCurrentClass(this.getClass().getSimpleName()).
                                    setCurrentMethod("initOnHomeActivity").
                                    setCurrentLogic("accountService.initOnHomeActivity onFailed").
                                    build());
                        }
                        // Failure is reported even after a success. Clearing the channel half
                        // stops a later device-id result from reporting success.
                        initOnHomeResult = false;
                        initWraper.isChannelInitSuccess = false;
                        initCallback.onFailed(new GSDKError(integerStringPair.first, integerStringPair.second));
                        sIsInitializing = false;
                        if (config != null && config.sdkConfig != null) {
                            EventUtil.sendGsdkInitAccountEnd(config.sdkConfig.channel, false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initOnHomeDestroyActivity(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
                "112c7ecdf5fd889d08362dfb61f4d751") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "initOnHomeDestroyActivity",
                new String[]{"android.content.Context"}, "void");
        // Forwarded only when the account service exists; nothing else is torn down here.
        if (accountService != null) {
            accountService.initOnHomeDestroyActivity(activity);
        }
    }

    @Override
    public void enterGame(Activity activity, CpUploadInfo cpUploadInfo) {
        if (PatchProxy.proxy(new Object[]{activity, cpUploadInfo}, this, changeQuickRedirect, false,
                "8aa389365058bc14e66606b5339b7fb9") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "enterGame",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.CpUploadInfo"}, "void");
        accountService.enterGame(activity, cpUploadInfo);
    }

    @Override
    public void setLoginCode(String loginCode, IAccountCallback<ExchangeTokenResponse> iCallback) {
        if (PatchProxy.proxy(new Object[]{loginCode, iCallback}, this, changeQuickRedirect, false,
                "9e8a68a5a1e37c7ae9987ecb31a33ec8") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "setLoginCode",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.setLoginCode(loginCode, iCallback);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> iCallback) {
        if (PatchProxy.proxy(new Object[]{activity, rocketPayInfo, iCallback}, this, changeQuickRedirect, false,
                "996434c01809e91fea8f8ad8485e3125") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "pay",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo",
                "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
        // Without a pay service the call only logs a warning, and the game's callback is never
        // invoked. queryGoods below behaves the same way.
        if (payService != null) {
            payService.pay(activity, rocketPayInfo, iCallback);
        } else {
            Timber.tag("gsdk").w("payService is null");
        }
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> iQueryCallback) {
        if (PatchProxy.proxy(new Object[]{context, queryGoodsParams, iQueryCallback}, this, changeQuickRedirect, false,
                "0dd28b02ee4afd1989f0465f7df7d4fe") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "queryGoods",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams",
                "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
        if (payService != null) {
            payService.queryGoods(context, queryGoodsParams, iQueryCallback);
        } else {
            Timber.tag("gsdk").w("payService is null");
        }
    }

    @Override
    public <T extends IModuleApi> T getComponent(Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false,
                "ead426b89ba21ca1e34979abb2f21561");
        if (result != null) {
            return (T) result.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "getComponent", new String[]{"java.lang.Class"},
                "com.bytedance.ttgame.framework.module.spi.IModuleApi");
        // Public services come from ModuleManager's public registry, separate from the internal
        // getService lookups used elsewhere in this class.
        return ModuleManager.INSTANCE.getPublicService(clazz);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false,
                "3a9a9ed72d7478ae494cf14d633ff381") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onNewIntent",
                new String[]{"android.app.Activity", "android.content.Intent"}, "void");
        // The account service sees every new intent before any routing is decided.
        if (accountService != null) {
            accountService.onNewIntent(activity, intent);
        }
        // Route the intent's data through the router when it reaches the configured main activity
        if (intent.getData() != null && activity.getClass().getCanonicalName() != null) {
            String scheme = intent.getData().getScheme();
            // A null canonical name, as for anonymous or local activity classes, skips routing
            // altogether.
            if (activity.getClass().getCanonicalName().equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mainActivityName) && RouterUtil.isRouteMatch(scheme)) {
                j.a(activity, intent.getData().toString()).a();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, "4e0677bf91333ddde40a6af3b92683fd") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onActivityResult",
                new String[]{"int", "int", "android.content.Intent"}, "void");
        if (accountService != null) {
            accountService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, "5ab14f90f72722bef51e4d12b01e8893") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onActivityResultForCurrent",
                new String[]{"android.app.Activity", "int", "int", "android.content.Intent"}, "void");
        // Both services receive the result: the account service first, then the pay service, which
        // logs a warning when it is absent.
        if (accountService != null) {
            accountService.onActivityResultForCurrent(activity, requestCode, resultCode, data);
        }
        if (payService != null) {
            payService.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            Timber.tag("gsdk_pay").w("payService is null");
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
                "65c2efc5e90686ab505f492f3f126300") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onRestart", new String[]{"android.app.Activity"}, "void");
        if (accountService != null) {
            accountService.onRestart(activity);
        }
    }
    /**
     * Resets both halves, so neither a later account success nor a later device-id success can
     * report on its own. initDid's failure handlers call it.
     */
    protected void clearInitWraper() {
        if (initWraper != null) {
            initWraper.isChannelInitSuccess = false;
            initWraper.isDidInitSuccess = false;
        }
    }

    @Override
    public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener accountStatusChangeListener) {
        if (PatchProxy.proxy(new Object[]{activity, accountStatusChangeListener}, this, changeQuickRedirect, false,
                "375afe4098a3619197d9c952b29272b9") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onAccountStatusChangedListener",
                new String[]{"android.app.Activity",
                "com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener"}, "void");
        // The listener is registered only when the account service exists; otherwise it is
        // silently not registered.
        if (accountService != null) {
            accountService.onAccountStatusChangedListener(activity, accountStatusChangeListener);
        }
    }

    @Override
    public void loginToutiao(Activity activity, IAccountCallback<UserInfoResult> iAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, iAccountCallback}, this, changeQuickRedirect, false,
                "1c7c4da3aa3e9f354f269ef350c2670b") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "loginToutiao",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        // Each login variant here and below forwards its arguments unchanged to the account
        // service and reports through the given callback.
        accountService.loginToutiao(activity, iAccountCallback);
    }

    @Override
    public void loginDouyin(Activity activity, IAccountCallback<UserInfoResult> iAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, iAccountCallback}, this, changeQuickRedirect, false,
                "0584a483395f7fdcd0b6c95aed208286") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "loginDouyin",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.loginDouyin(activity, iAccountCallback);
    }

    @Override
    public void loginVistor(Activity activity, IAccountCallback<UserInfoResult> iAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, iAccountCallback}, this, changeQuickRedirect, false,
                "5801a6bb14eead752933272403a4697c") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "loginVistor",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.loginVistor(activity, iAccountCallback);
    }

    @Override
    public void loginWithAuthCode(Activity activity, int authType, String authCode, IAccountCallback<UserInfoResult> iAccountCallback) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(authType), authCode, iAccountCallback}, this,
                changeQuickRedirect, false, "d40ea17e94c06d5b4e2c83fe9d937203") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "loginWithAuthCode",
                new String[]{"android.app.Activity", "int", "java.lang.String",
                "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.loginWithAuthCode(activity, authType, authCode, iAccountCallback);
    }

    @Override
    public void isEmulator(IEmulatorCallback<Boolean> iCallback) {
        if (PatchProxy.proxy(new Object[]{iCallback}, this, changeQuickRedirect, false,
                "25b143efcfc9c64caefa83bb3c3d4ad1") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "isEmulator",
                new String[]{"com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback"}, "void");
        // A null callback returns early. With no secure service the callback is never called.
        if (iCallback == null) {
            return;
        }
        ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (iSecureService != null) {
            // The check's success and failure go straight to the game's callback. On success the
            // callback gets the emulator flag together with the message.
            iSecureService.isEmulatorBackUp(new ISecureEmulatorCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnSuccess(boolean isEmulator, String errorMessage) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isEmulator ? (byte) 1 : (byte) 0), errorMessage}, this,
                            changeQuickRedirect, false, "d49f63d2d89053cc398f5b4d5dd51429") != null) {
                        return;
                    }
                    iCallback.onSuccess(isEmulator, errorMessage);
                }

                @Override
                public void OnFailed(GSDKError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false,
                            "72b1d6d10f9458338dacfdb8c32942d5") != null) {
                        return;
                    }
                    iCallback.onFailed(error);
                }
            });
        }
    }

    @Override
    public void createNewRole(Activity activity, CpUploadInfo cpUploadInfo) {
        if (PatchProxy.proxy(new Object[]{activity, cpUploadInfo}, this, changeQuickRedirect, false,
                "8bbb0a809302a0d49fbe54e65fa92261") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "createNewRole",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.CpUploadInfo"}, "void");
        // Role creation, level-up and exit are forwarded unchanged to the account service.
        accountService.createNewRole(activity, cpUploadInfo);
    }

    @Override
    public void roleLevelUp(Activity activity, CpUploadInfo cpUploadInfo) {
        if (PatchProxy.proxy(new Object[]{activity, cpUploadInfo}, this, changeQuickRedirect, false,
                "ba2e656fdf58262d13d4def215f620bd") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "roleLevelUp",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.CpUploadInfo"}, "void");
        accountService.roleLevelUp(activity, cpUploadInfo);
    }

    @Override
    public void roleExit(Activity activity, CpUploadInfo cpUploadInfo) {
        if (PatchProxy.proxy(new Object[]{activity, cpUploadInfo}, this, changeQuickRedirect, false,
                "171332c6e37350f0e0d81f0eef88740c") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "roleExit",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.CpUploadInfo"}, "void");
        accountService.roleExit(activity, cpUploadInfo);
    }

    /**
     * Looks the class up by name, so this class compiles without the Thanos API. A missing class,
     * method or service ends in the empty catch, and nothing is registered.
     */
    private void tryRegisterThanosLifecycleCallback(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false,
                "900b0f5a36f75adf561ebcff9eef5770") != null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.thanos.api.IThanosService");

            Method method = clazz.getDeclaredMethod("registerHunterLifecycleCallback", new Class[]{Application.class});
            Object iThanosService = ModuleManager.INSTANCE.getService(clazz);
            method.invoke(iThanosService, application);
        } catch (Exception e) {
        }
    }

    /**
     * The main activity's intent goes to the deeplink service's parseNewIntent through reflection.
     * Any throwable, including a missing module, is logged at info level.
     */
    private void parseNewIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b3d3e562a39f0bfbcb3dc7ebbcdcaa2e")
                != null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.deeplink.api.IDeeplinkService");

            Method method = clazz.getDeclaredMethod("parseNewIntent", new Class[]{Intent.class});
            if (lifecycleService != null) {
                // The activity reference is read twice. The call is made only when the first read
                // finds an activity.
                if (lifecycleService.getMainActivity().get() != null) {
                    method.invoke(ModuleManager.INSTANCE.getService(clazz),
                            lifecycleService.getMainActivity().get().getIntent());
                }
            }
            if (iGLogService != null) {
                iGLogService.v("deeplink", "parseNewIntent");
            }
        } catch (Throwable t) {
            if (iGLogService != null) {
                iGLogService.i("deeplink", "未引入deeplink");
            }
        }
    }

    /**
     * The so-file provider is installed before rescueIfNeed and loadLocalPatch run.
     */
    private void initPatch(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "2896fa983f967c59a883ad5d24dfa474") != null) {
            return;
        }
        IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (logService != null) {
            GLogPathData logPathData = new GLogPathData.Builder("initPatch")
                    .setCurrentClass(this.getClass().getSimpleName())
                    .setCurrentMethod("initPatch").build();
            logService.d(GSDK_INIT_TAG, logPathData);
        }
        // The quality so-compression step runs before the provider that reads the decompress
        // directory is installed.
        BaseModuleIniter.INSTANCE.initQualitySoCompress(context.getApplicationContext());
        FrankiePatchManager.setSoFileProvider(new SoFileProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public File provide(String fullSoName, String fileName) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{fullSoName, fileName}, this,
                        changeQuickRedirect, false, "d517168ea629760d801d0c9ba2c2cf06");
                if (result != null) {
                    return (File) result.result;
                }
                try {
                    ICompressService iCompressService = ModuleManager.INSTANCE.getService(ICompressService.class);
                    if (iCompressService != null) {
                        File soCompressDir = iCompressService.getSoDecompressDir();
                        // The provider returns a file under the decompress directory only when
                        // that directory exists. Otherwise it returns null, and a throwable is
                        // logged and also yields null.
                        if( soCompressDir != null && soCompressDir.exists()) {
                            return new File(soCompressDir, fileName);
                        }
                    }
                } catch (Throwable e) {
                    if (BaseCnChannel.this.iGLogService != null) {
                        BaseCnChannel.this.iGLogService.i("patch", "provider so file error " + e);
                    }
                }
                return null;
            }
        });
        // Rescue runs before the local patch is loaded, so both see the provider installed above.
        FrankiePatchManager.rescueIfNeed();
        FrankiePatchManager.loadLocalPatch();
    }

  @Override
  public int getCurrentNetState(Context context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "babff426fb4f3bb4f2de81ffb38488a0");
    if(proxy!=null) {
      return (int)proxy.result;
    }
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "getCurrentNetState",
            new String[]{"android.content.Context"},
            "int");

    // Answered by NetStateManager for the given context.
    return NetStateManager.INSTANCE.getCurrentNetState(context);
  }

  @Override
  public void loginNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> iAccountCallback) {
    if(PatchProxy.proxy(new Object[]{activity,new Integer(authType),iAccountCallback}, this, changeQuickRedirect, false, "f82a1e924e980a29986c9fc7cb97c7f7") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "loginNoUI",
            new String[]{"android.app.Activity","int","com.bytedance.ttgame.rocketapi.account.IAccountCallback"},
            "void");

    // The auto-login check and the no-UI login are both answered by the account service.
    accountService.loginNoUI(activity, authType, iAccountCallback);
  }

  @Override
  public boolean isCanAutoLoginNoUI() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, "174737f2acd1861ee491c9c695531837");
    if(proxy!=null) {
      return (boolean)proxy.result;
    }
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "isCanAutoLoginNoUI",
            new String[0],
            "boolean");

    return accountService.isCanAutoLoginNoUI();
  }

  /**
   * 是否是新用户
   */
  @Override
  public boolean isFirstLogin() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, "0330528d3669e0cee5a281aec4551f5e");
    if(proxy!=null) {
      return (boolean)proxy.result;
    }
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "isFirstLogin",
            new String[0],
            "boolean");

    return accountService.isFirstLogin();
  }

  @Override
  public void setGMPatchVersion(Context context, String patchVersion) {
    if(PatchProxy.proxy(new Object[]{context,patchVersion}, this, changeQuickRedirect, false, "2d0ed4ad132fa5d843c940e2cfa9f16b") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "setGMPatchVersion",
            new String[]{"android.content.Context","java.lang.String"},
            "void");

    Timber.d("gm_patch_version" + " setGMPatchVersion:" + patchVersion);
    // Saved under gm_patch_version, which the next performInit reads back. The config service and
    // the monitor headers are updated for the current run as well.
    SpUtil.setSharedPreferences("gm_patch_version", patchVersion, context);
    IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    if (configService != null) {
      configService.setGMPatchVersion(patchVersion);
    }

    ICommonMonitorService iCommonMonitorService = ModuleManager.INSTANCE.getService(ICommonMonitorService.class);
    if (iCommonMonitorService != null) {
      iCommonMonitorService.addHeaderInfo("gm_patch_version", patchVersion);
    }

  }

  @Override
  public void openProtocolPanel(Activity activity) {
    if(PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "c20971f869d87c141df02066ea698037") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "openProtocolPanel",
            new String[]{"android.app.Activity"},
            "void");

    // The protocol service was fetched during attach and has no null check here.
    protocolService.openProtocolPanel(activity);
  }

  @Override
  public void privacyProtection(Activity activity, String traceId, ICallback<Boolean> callback) {
    if(PatchProxy.proxy(new Object[]{activity,traceId,callback}, this, changeQuickRedirect, false, "6a0ac01ede779756474ad1065f78614b") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "privacyProtection",
            new String[]{"android.app.Activity","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"},
            "void");

    IPrivacyService service = ModuleManager.INSTANCE.getService(IPrivacyService.class);
    // Without a privacy service the callback is never called.
    if (service != null) {
      service.privacyProtection(activity, traceId, callback);
    }
  }

  @Override
  public void privacyProtection(Activity activity, ICallback<Boolean> callback) {
    if(PatchProxy.proxy(new Object[]{activity,callback}, this, changeQuickRedirect, false, "c5535f7a758816d61127cf985ea57bfb") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "privacyProtection",
            new String[]{"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"},
            "void");

    // The two-argument form passes an empty trace id.
    privacyProtection(activity, "", callback);
  }

  @Override
  public boolean isAgreedPrivacyProtection() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, "7523b9a5372d1a57d7f420e44cd7fc23");
    if(proxy!=null) {
      return (boolean)proxy.result;
    }
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "isAgreedPrivacyProtection",
            new String[0],
            "boolean");

    // With no privacy service the user counts as having agreed, so the privacy gate in attach lets
    // start-up continue.
    IPrivacyService service = ModuleManager.INSTANCE.getService(IPrivacyService.class);
    if (service != null) {
      return service.isAgreedPrivacyProtection();
    }
    // 默认为true
    return true;
  }

  private boolean isPrivacyProtectionProcess(Context context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "7ee78069a3b70fd63d9a426b3f34ffce");
    if(proxy!=null) {
      return (boolean)proxy.result;
    }
    boolean isPrivacyProcess = false;
    // False without a privacy service. Attach and performInit both stop early when it is true, and
    // each call logs which case applied.
    if (ModuleManager.INSTANCE.getService(IPrivacyService.class) != null) {
      Timber.e("PrivacyService.class != null");
      isPrivacyProcess = ModuleManager.INSTANCE.getService(IPrivacyService.class)
              .isPrivacyProtectionProcess(context);
    } else {
      Timber.e("PrivacyService.class == null");
    }

    return isPrivacyProcess;
  }

  @Override
  public void checkIsNeedChannelUpgrade(Activity activity, ICallback<Boolean> callback) {
    if(PatchProxy.proxy(new Object[]{activity,callback}, this, changeQuickRedirect, false, "2ce20fba0e7502057cc5705a30ed663f") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "checkIsNeedChannelUpgrade",
            new String[]{"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"},
            "void");

    // Channel upgrade checks and general channel actions are passed unchanged to the account
    // service.
    accountService.checkIsNeedChannelUpgrade(activity, callback);
  }

  @Override
  public void registerChannelGeneralCallback(ICallback<JSONObject> callback) {
    if(PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "fcbc2ea43e0f0e1d14e552902fb45119") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "registerChannelGeneralCallback",
            new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"},
            "void");

    accountService.registerChannelGeneralCallback(callback);
  }

  @Override
  public void channelGeneralAction(JSONObject param) {
    if(PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, "0e08bbb9ab3e1ef061f39ae88de090df") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "channelGeneralAction",
            new String[]{"org.json.JSONObject"},
            "void");

    accountService.channelGeneralAction(param);
  }

  @Override
  public String getAwemeSecPlatformUid() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, "ee15f4a9dfcb036a44cc5988db39a1d8");
    if(proxy!=null) {
      return (String)proxy.result;
    }
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "getAwemeSecPlatformUid",
            new String[0],
            "java.lang.String");

    return accountService.getAwemeSecPlatformUid();
  }

  @Override
  public void onLaunchEvent(Activity activity) {
    if(PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "5ecd397eb2035c07fe75dc4ac39dcf26") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "onLaunchEvent",
            new String[]{"android.app.Activity"},
            "void");

    // Launch events go to EventUtil with the activity; nothing is stored here.
    EventUtil.onLaunchEvent(activity);
  }

  @Override
  public void setGameInfo(Context context, JSONObject gameinfo) {
    if(PatchProxy.proxy(new Object[]{context,gameinfo}, this, changeQuickRedirect, false, "b666e0c75b11e8ca621eccd0b7bc3e68") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "setGameInfo",
            new String[]{"android.content.Context","org.json.JSONObject"},
            "void");

    // Game info goes to PermissionUserActionHelper with the context.
    PermissionUserActionHelper.setGameInfo(context, gameinfo);
  }

  /**
   * App id and channel op are written only when absent, so the first values stored stay. device_id
   * is rewritten when missing or different. Example: cached "A" and new id "B" become "B"; an
   * equal id writes nothing.
   */
  private void trySaveInfoForThanos(String deviceId) {
    if(PatchProxy.proxy(new Object[]{deviceId}, this, changeQuickRedirect, false, "8155be248e341bf629610fd467b67505") != null) return;
    // A local lookup that shadows the cacheService field; it is not null-checked.
    ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
    String repoName = "tt_game";

    if (cacheService.getString(repoName, "appId", null) == null) {
      cacheService.putString(repoName, "appId", config.sdkConfig.appId);
      if (iGLogService != null) {
        iGLogService.i(GSDK_INIT_TAG, "save appId to cache thanosrepoName");
      }
    }

    if (cacheService.getString(repoName, "channel_op", null) == null) {
      cacheService.putString(repoName, "channel_op", config.sdkConfig.getChannelOp());
      if (iGLogService != null) {
        iGLogService.i(GSDK_INIT_TAG, "save channel to cache thanosrepoName");
      }
    }

    if (cacheService.getString(repoName, "device_id", null) == null) {
      cacheService.putString(repoName, "device_id", deviceId);
      if (iGLogService != null) {
        iGLogService.i(GSDK_INIT_TAG, "save device_id to cache thanosrepoName");
      }
    } else {
      // The cached id is read again here and compared with TextUtils.equals, which treats two
      // nulls as equal.
      String cache = cacheService.getString(repoName, "device_id", null);
      if (!TextUtils.equals(cache, deviceId)) {
        cacheService.putString(repoName, "device_id", deviceId);
        if (iGLogService != null) {
          iGLogService.i(GSDK_INIT_TAG, "change device_id to cache thanosrepoName");
        }
      }
    }
  }

  @Override
  public void protocolAddress(Activity activity, ICallback<ProtocolAddressData> callback) {
    if(PatchProxy.proxy(new Object[]{activity,callback}, this, changeQuickRedirect, false, "71eccc93ea99385e6a43bc867b4001f1") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "protocolAddress",
            new String[]{"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"},
            "void");

    // Both outcomes copy the privacy-policy and user-agreement addresses into one public object
    // before calling back, so a failure also carries whatever addresses the module supplied.
    ProtocolAddressData protocolAddressData = new ProtocolAddressData();
    protocolService.protocolAddress(activity, new ICallback<com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData>() {
      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onSuccess(com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData protocolAddressData1) {
        if(PatchProxy.proxy(new Object[]{protocolAddressData1}, this, changeQuickRedirect, false, "207376cb9f17263caca5a0bc0e282280") != null) return;
        protocolAddressData.privacyPolicy = protocolAddressData1.privacyPolicy;
        protocolAddressData.userAgreementUrl = protocolAddressData1.userAgreementUrl;
        callback.onSuccess(protocolAddressData);
      }

      @Override
      public void onFailed(com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData protocolAddressData1) {
        if(PatchProxy.proxy(new Object[]{protocolAddressData1}, this, changeQuickRedirect, false, "d9920142dbc61bdf0aa4dd75a13b5304") != null) return;
        protocolAddressData.privacyPolicy = protocolAddressData1.privacyPolicy;
        protocolAddressData.userAgreementUrl = protocolAddressData1.userAgreementUrl;
        callback.onFailed(protocolAddressData);
      }
    });
  }

  @Override
  public void isHeadsetPlugged(Activity activity, ICallback<HeadsetPluggedResult> callback) {
    if(PatchProxy.proxy(new Object[]{activity,callback}, this, changeQuickRedirect, false, "421e4a8b94d0b690ad203d826fdbbbb8") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "isHeadsetPlugged",
            new String[]{"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"},
            "void");

    // Headset state, registration and removal are all handled by Manager.
    Manager.isHeadsetPlugged(activity, callback);
  }

  @Override
  public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
    if(PatchProxy.proxy(new Object[]{context,callback}, this, changeQuickRedirect, false, "c9ffebb1e207b7314928c900d134448f") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "headsetRegisterReceiver",
            new String[]{"android.content.Context","com.bytedance.ttgame.rocketapi.callback.StateChangedCallback"},
            "void");

    Manager.headsetRegisterReceiver(context, callback);
  }

  @Override
  public void headsetUnregisterReceiver(Context context) {
    if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "87e7348a8147b72329d2d4a7cd1f91e5") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "headsetUnregisterReceiver",
            new String[]{"android.content.Context"},
            "void");

    Manager.headsetUnregisterReceiver(context);
  }

  @Override
  public boolean isCharging(Context context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "9a78a88c7001bd74f582e61c33e64c9c");
    if(proxy!=null) {
      return (boolean)proxy.result;
    }
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "isCharging",
            new String[]{"android.content.Context"},
            "boolean");

    // Charging state is read through Manager for the given context.
    return Manager.isCharging(context);
  }

  @Override
  public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
    if(PatchProxy.proxy(new Object[]{context,callback}, this, changeQuickRedirect, false, "d1a65dbba3beb42e95fb9bd4de7ff709") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "batteryRegisterReceiver",
            new String[]{"android.content.Context","com.bytedance.ttgame.rocketapi.callback.StateChangedCallback"},
            "void");

    // As with the headset receiver, batteryUnregisterReceiver removes it through Manager.
    Manager.batteryRegisterReceiver(context, callback);
  }

    /**
     * @param context
     * 取消注册
     */
    @Override
    public void batteryUnregisterReceiver(Context context){
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"95121c7911c6ff6ba52cdeea020aca7c") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "batteryUnregisterReceiver", new String[]{Context.class.getCanonicalName()}, "void");
        // Removes the receiver that batteryRegisterReceiver added through Manager.
        Manager.batteryUnregisterReceiver(context);
    }

    /**
     * 网络状态监听
     * @param context
     * @param callback 网络变化的回调
     */
    @Override
    public void netStateRegisterReceiver(Context context,NetStateCallback callback){
        if(PatchProxy.proxy(new Object[]{context,callback},this,changeQuickRedirect,false,"2c17e879392961b3aa32a250bf90a396") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "netStateRegisterReceiver", new String[]{Context.class.getCanonicalName(),NetStateCallback.class.getCanonicalName()}, "void");
        // Network-state changes reach the callback through Manager; netStateUnregisterReceiver
        // removes that receiver.
        Manager.netStateRegisterReceiver(context, callback);
    }

    /**
     * @param context
     * 取消注册
     */
    @Override
    public void netStateUnregisterReceiver(Context context){
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"5e296609ad034c1f9e9848edcd2674b6") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "netStateUnregisterReceiver", new String[]{Context.class.getCanonicalName()}, "void");
        Manager.netStateUnregisterReceiver(context);
    }

    /**
     * 设备信号强度
     * @param context
     */
    @Override
    public int getSignalStrength(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"9bec3ee65848d81cc66cbf76c34bff9b");
        if(proxy!=null){
            return(int)proxy.result;}
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getSignalStrength", new String[]{Context.class.getCanonicalName()}, "int");
        // Signal strength, operator and battery level are all read through Manager, with nothing
        // cached here.
        return Manager.getSignalStrength(context);
    }

    /**
     * 网络运营商
     * @param context
     */
    @Override
    public String getNetworkOperator(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"9b3af658bf1493ac0126eef559762476");
        if(proxy!=null){
            return(String)proxy.result;}
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getNetworkOperator", new String[]{Context.class.getCanonicalName()}, "java.lang.String");
        return Manager.getNetworkOperator(context);
    }

    /**
     * 获取剩余电量
     * @param context
     */

    @Override
    public double getBatteryLevel(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"8a887c08937626b6c4b5a154897ef787");
        if(proxy!=null){
            return(double)proxy.result;}
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getBatteryLevel", new String[]{Context.class.getCanonicalName()}, "double");
        return Manager.getBatteryLevel(context);
    }

    @Override
    public void setDebug(Context context, boolean isDebug) {
        if(PatchProxy.proxy(new Object[]{context,new Byte(isDebug ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"058039eb305fef85a5490fff8c170aad") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setDebug", new String[]{Context.class.getCanonicalName(),boolean.class.getCanonicalName()}, "void");
        // Switches the debug flag on or off through DebugFlagManager. isDebugEnable reads the main
        // internal service instead.
        if (isDebug) {
            DebugFlagManager.get().startDebug(context);
        } else {
            DebugFlagManager.get().stopDebug(context);
        }
    }

    @Override
    public void setBoe(Context context, boolean isBoe, String boeChannel) {
        if(PatchProxy.proxy(new Object[]{context,new Byte(isBoe ? (byte) 1 : (byte) 0),boeChannel},this,changeQuickRedirect,false,"1cb31edeb0baf9f0bd0f32773d2711a7") != null){
            return;
        }
        // isBOEEnable reads the flag back through DebugSwitchInfo.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setBoe", new String[]{Context.class.getCanonicalName(),boolean.class.getCanonicalName(),String.class.getCanonicalName()}, "void");
        // 设置 BOE flag
        DebugFlagManager.get().setBoeflag(context, isBoe, boeChannel);
    }

    @Override
    public void setSandbox(Context context, boolean isEnable) {
        if(PatchProxy.proxy(new Object[]{context,new Byte(isEnable ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"87bfa2bea2de249a8d0391bac68e1e3f") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setSandbox", new String[]{Context.class.getCanonicalName(),boolean.class.getCanonicalName()}, "void");
        // Sandbox and RN debug follow the same on/off pattern through DebugFlagManager, and are
        // read back through DebugSwitchInfo.
        if (isEnable) {
            DebugFlagManager.get().startSandBox(context);
        } else {
            DebugFlagManager.get().stopSandBox(context);
        }
    }

    @Override
    public void setRNDebugEnable(Context context, boolean isRNDebugEnable) {
        if(PatchProxy.proxy(new Object[]{context,new Byte(isRNDebugEnable ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"8bf599211d7919d6175b6b0cbc6f8626") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setRNDebugEnable", new String[]{Context.class.getCanonicalName(),boolean.class.getCanonicalName()}, "void");
        if (isRNDebugEnable) {
            DebugFlagManager.get().startRnDebug(context);
        } else {
            DebugFlagManager.get().stopRnDebug(context);
        }
    }

    @Override
    public boolean isDebugEnable() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,"98270051a7bd8e10f6e5f85fccac2376");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isDebugEnable", new String[]{}, "boolean");
        // Answered by the main internal service, not by DebugFlagManager.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug();
    }

    @Override
    public boolean isBOEEnable(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"a452e2f4fb7ff5948f6d6bc7f918af19");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isBOEEnable", new String[]{Context.class.getCanonicalName()}, "boolean");
        // Read from DebugSwitchInfo for the given context.
        return DebugSwitchInfo.isBoeFlagOpen(context);
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"3a2a1a285fbc95dc2eebd69dbfd63369");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isSandboxEnable", new String[]{Context.class.getCanonicalName()}, "boolean");
        return DebugSwitchInfo.isSandBoxFlagOpen(context);
    }

    @Override
    public boolean isRNDebugEnable(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"f6fce265617bac4bf296d05464fd9f0c");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isRNDebugEnable", new String[]{Context.class.getCanonicalName()}, "boolean");
        return DebugSwitchInfo.isRnDebugFlagOpen(context);
    }

    /**
     * 获取屏幕亮度值
     *
     * @param activity
     */
    @Override
    public float getScreenBrightness(Activity activity) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,"9ff05709250f48e568fd28be4483818d");
        if(proxy!=null){
            return(float)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getScreenBrightness", new String[]{Activity.class.getCanonicalName()}, "float");
        // System brightness is read through Manager; the window-level getter below reads the
        // activity's own override.
        return Manager.getScreenBrightness(activity);
    }

    /**
     * 设置屏幕亮度值
     *
     * @param activity
     * @param value   将要设置的亮度值
     */
    @Override
    public void setScreenBrightness(Activity activity, float value) {
        if(PatchProxy.proxy(new Object[]{activity,value},this,changeQuickRedirect,false,"a6e30885446e1511001afcf15a664dea") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setScreenBrightness", new String[]{Activity.class.getCanonicalName(),float.class.getCanonicalName()}, "void");
        // Changes brightness through Manager. The window-only variant below leaves the system
        // value untouched.
        Manager.setScreenBrightness(activity, value);

    }

    /**
     * 仅对当前页面（window）生效，不会改变系统亮度
     *
     * @param activity
     * @param value
     */
    @Override
    public void setCurrentWindowBrightness(final Activity activity, final float value) {
        if(PatchProxy.proxy(new Object[]{activity,value},this,changeQuickRedirect,false,"85acbf5ea2129e78fee18d94f56bea2a") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setCurrentWindowBrightness", new String[]{Activity.class.getCanonicalName(),float.class.getCanonicalName()}, "void");
        try {
            // Window attributes are changed on the UI thread. The catch covers only the posting,
            // since run executes later. screenBrightness takes 0 to 1 (0.5f is half), and -1
            // returns the window to the user's preferred brightness.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,"4c835d7fef795049245f03fd65469f95") != null){
                        return;
                    }
                    Window localWindow = activity.getWindow();
                    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                    localLayoutParams.screenBrightness = value;
                    localWindow.setAttributes(localLayoutParams);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取当前页面（window）亮度值
     *
     * @param activity
     */
    @Override
    public float getCurrentWindowBrightness(Activity activity) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,"7f76cd7f67dbac8865d972ddb7c93239");
        if(proxy!=null){
            return(float)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getCurrentWindowBrightness", new String[]{Activity.class.getCanonicalName()}, "float");
        float defaultValue = 0F;
        try {
            // Returns the window's override. A window with no override reports -1, and 0 comes
            // back only when reading the attributes throws.
            WindowManager.LayoutParams params =
                    activity.getWindow().getAttributes();
            return params.screenBrightness;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    @Override
    public void getLatestUserInfo(Activity activity, final ILoginInfoCallback callback) {
        if(PatchProxy.proxy(new Object[]{activity,callback},this,changeQuickRedirect,false,"6009031ddce17ba922652d0a9c6313f8") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getLatestUserInfo", new String[]{Activity.class.getCanonicalName(),ILoginInfoCallback.class.getCanonicalName()}, "void");
        // The account service fetches the latest user info and answers through the given callback.
        accountService.getLatestUserInfo(activity, callback);
    }

    /**
     * Status 0 goes with "init success" and 1 with "init fail". A JSON or send error is printed
     * and dropped.
     */
    private static void gsdkInitMonitor(String errorMsg, int status) {
        if(PatchProxy.proxy(new Object[]{errorMsg,status},null,changeQuickRedirect,true,"fcd99f2b31d8868612a9b412bd495e1d") != null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("error_msg", errorMsg);
            sendMonitorCommonLog(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestTrackSDKEvent(String eventName, JSONObject jsonObject) {
        if(PatchProxy.proxy(new Object[]{eventName,jsonObject},this,changeQuickRedirect,false,"7e3043365b4e0a62b66a21fe81a22efc") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "requestTrackSDKEvent", new String[]{String.class.getCanonicalName(),JSONObject.class.getCanonicalName()}, "void");
        // sendKevaFail uses this for init_keva_failed. The log is sent through the main internal
        // service.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, jsonObject);
    }



    /**
     * The same log goes to the common monitor service when present, and always to the SDK monitor
     * log service, both under game_debug_monitor.
     */
    private static void sendMonitorCommonLog(JSONObject jsonObject) {
        if(PatchProxy.proxy(new Object[]{jsonObject},null,changeQuickRedirect,true,"4de2932e9a1a4da6fda4d5065554f708") != null){
            return;
        }
        ICommonMonitorService commonMonitorService = ModuleManager.INSTANCE.getService(ICommonMonitorService.class);
        if (commonMonitorService != null) {
            commonMonitorService.monitorCommonLog("game_debug_monitor", jsonObject);
        }
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog("game_debug_monitor", jsonObject);
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,"326a8979bc61e64c3cfe8e33b87342ca");
        if(proxy!=null){
            return(LatestUserInfo)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getLatestUserInfoSync", new String[]{}, "com.bytedance.ttgame.rocketapi.account.LatestUserInfo");
        // The synchronous variant is answered by the account service without a callback.
        return accountService.getLatestUserInfoSync();

    }

    @Override
    public boolean checkProtocolVersion() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,"ea078489383096096f3e79e72d296568");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "checkProtocolVersion", new String[]{}, "boolean");
        // The protocol service decides the version check.
        return protocolService.checkProtocolVersion();
    }

    @Override
    public int isAnomalous(Activity activity) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,"d1699c0c272dbd3ea70cec6a892dc401");
        if(proxy!=null){
            return(int)proxy.result;
        }
        // The statistics call runs first. -1 stays as the answer if the web view service throws,
        // including when the service is absent.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isAnomalous", new String[]{Activity.class.getCanonicalName()}, "int");
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("getScreenIsAnomalous", null);
        int result=-1;
        try {
            result=ModuleManager.INSTANCE.getService(IWebViewService.class).isConcaveDevice();
            if(iGLogService != null){
                iGLogService.d("gsdk_webview","isConcaveDevice:"+result);
            }
        }catch (Exception e){
            if(iGLogService != null){
                iGLogService.d("gsdk_webview","isConcaveDevice error: " + e);
            }
        }
        return result;
    }


    @Override
    public void realNameVerify(Activity activity, int type, IRealNameCallback<RealNameUserInfoResult> callback) {
        if(PatchProxy.proxy(new Object[]{activity,type,callback},this,changeQuickRedirect,false,"13f93c7d9d17f2c0e29423941b50fca3") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "realNameVerify", new String[]{Activity.class.getCanonicalName(),int.class.getCanonicalName(),IRealNameCallback.class.getCanonicalName()}, "void");
        // Both real-name calls go to the real-name service fetched during attach.
        realNameService.verifyWithUI(activity, type, callback);
    }

    @Override
    public void secondRealNameVerify(Activity activity, String name, String cardNo, IRealNameCallback<RealNameUserInfoResult> callback) {
        if(PatchProxy.proxy(new Object[]{activity,name,cardNo,callback},this,changeQuickRedirect,false,"02fc22f2da4f0bbab7b93e14a1dfdb49") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "secondRealNameVerify", new String[]{Activity.class.getCanonicalName(),String.class.getCanonicalName(),String.class.getCanonicalName(),IRealNameCallback.class.getCanonicalName()}, "void");
        realNameService.secondVerify(activity, name, cardNo, callback);
    }

   /**
    * The public methods from here to the end of the class record their entry with moduleApiMonitor
    * but make no PatchProxy check.
    */
   @Override
    public void isVerifyV2(Activity ac, IRealVerifyListener iRealVerifyListener) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "isVerifyV2",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.module.compliance.api.realname.pojo.IRealVerifyListener"},
                "void");
        // The listener gets the verification state. isVerify below reads the same answer
        // synchronously.
        realNameService.hasVerified(ac, iRealVerifyListener);
    }

    @Override
    public void checkRealNameResult(Activity ac, ICallback<RealNameResult> iCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "checkRealNameResult",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"},
                "void");
        // The real-name service checks the result and answers through the given callback.
        realNameService.checkResult(ac, iCallback);
    }

    @Override
    public int openUserCenter(Activity ac, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "openUserCenter",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"},
                "int");
        // Both openUserCenter forms return the account service's int result unchanged.
        return accountService.openUserCenter(ac, callback);
    }

    @Override
    public int openUserCenter(Activity ac, boolean isBindPage, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "openUserCenter",
                new String[]{"android.app.Activity", "boolean", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"},
                "int");
        return accountService.openUserCenter(ac, isBindPage, callback);
    }

    @Override
    public int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "openBindMobilePanel",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"},
                "int");
        // The account service opens the bind-mobile panel and returns its int result.
        return accountService.openBindMobilePanel(activity, callback);
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "releaseGuest",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"},
                "void");
        // Releasing a guest account is left to the account service.
        accountService.releaseGuest(callback);
    }

    @Override
    public void scanQRCodeLogin(Context context, String qrCodeInfo, IQRCodeLoginCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "scanQRCodeLogin",
                new String[]{"android.content.Context", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback"},
                "void");
        // QR-code login is passed through with the raw code info.
        accountService.scanQRCodeLogin(context, qrCodeInfo, callback);
    }

    @Override
    public void setDeepLinkUrlCallback(DeepLinkUrlCallback deepLinkUrlCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "setDeepLinkUrlCallback",
                new String[]{"com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback"},
                "void");
        // Replaces any earlier callback. Passing null makes handleIntent drop VIEW links.
        this.mDeepLinkUrlCallback = deepLinkUrlCallback;
    }

    @Override
    public void handleIntent(Intent intent) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "handleIntent",
                new String[]{"android.content.Intent"},
                "void");
        String action = intent.getAction();
        Uri appLinkData = intent.getData();
        if (iGLogService != null) {
            iGLogService.v("gsdk_handleIntent", "appLinkData=" + appLinkData);
        }

        // Only VIEW intents with data reach the callback, as the data's string form. Other actions
        // are only logged.
        if (Intent.ACTION_VIEW.equals(action) && appLinkData != null) {
            if (mDeepLinkUrlCallback != null) {
                mDeepLinkUrlCallback.onResult(appLinkData.toString());
            }
        }
    }

    @Override
    public String getComponentVersion(String componentName) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "getComponentVersion",
                new String[]{"java.lang.String"},
                "java.lang.String");
        // Created on first use with mContext, which is null before attach.
        if (mComponentInfoManager == null) {
            mComponentInfoManager = new AccountManager(mContext);
        }
        return mComponentInfoManager.getVersion(componentName);
    }

    @Override
    public Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "getAllPermissionsStates",
                new String[]{"android.content.Context"},
                "java.util.Map");
        // Permission states are read and changed through PermissionStateUtils.
        return PermissionStateUtils.getAllPermissionsStates(context);
    }

    @Override
    public void changePermissionState(Context context, Integer permissionId, boolean enabled) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "changePermissionState",
                new String[]{"android.content.Context", "java.lang.Integer", "boolean"},
                "void");
        PermissionStateUtils.changePermissionState(context, permissionId, enabled);
    }

    /**
     * 设备注册非阻塞操作开关
     */
    @Override
    public boolean isDRNoneBlockOpEnable() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "isDRNoneBlockOpEnable",
                new String[]{},
                "boolean");
        // The same flag that makes init and initOnHomeActivity hand over to UnBlockedInitiator.
        return getSDKConfig().deviceRegisterOptimization;
    }

    /**
     * 获取设备信息
     *
     * @param threshold                    获取阈值
     * @param gsdkDeviceInfoUpdateCallback 设备信息更新的回调
     */
    @Override
    public void fetchDeviceInfo(long threshold, GSDKDeviceInfoUpdateCallback gsdkDeviceInfoUpdateCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "fetchDeviceInfo",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback"},
                "void");
        // The threshold and the callback go straight to UnBlockedDeviceInfoFetcher.
        UnBlockedDeviceInfoFetcher.getInstance().fetchDeviceInfo(threshold, gsdkDeviceInfoUpdateCallback);
    }

    @Override
    public void uploadLog(long startTime, long endTime, String reason, IGLogUploadCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "uploadLog",
                new String[]{"long", "long", "java.lang.String", "com.bytedance.ttgame.main.internal.log.IGLogUploadCallback"},
                "void");
        // Without a log service the upload is skipped and the callback is never called.
        IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (logService != null) {
            logService.activeUploadLog(startTime, endTime, reason, callback);
        }
    }

    @Override
    public long getApplicationStartTime() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "getApplicationStartTime",
                new String[]{},
                "long");
        // Returns 0 until the first main-process attach has recorded the start time.
        return RocketConstant.INSTANCE.getApplicationStartTime();
    }

    /**
     * The thread pools and business config are set before init(context) is called at the end.
     */
    private void initAntiSurvivalSDK(final Context context) {

        // 线程池
        BDAuditManager.getInstance().setThreadPoolProvider(new AuditThreadPoolProvider() {
            @Override
            public ThreadPoolExecutor getPrimaryExecutor() {
                // The audit manager's primary and secondary pools are the platform's shared pools,
                // not new ones.
                return PlatformThreadPool.getPrimaryExecutor();
            }

            @Override
            public ThreadPoolExecutor getSecondaryExecutor() {
                return PlatformThreadPool.getSecondaryExecutor();
            }
        });

        // 业务相关配置
        BDAuditManager.getInstance().setBusinessConfig(new AuditBusinessConfig() {
            @Override
            public void onException(Throwable throwable) {
                // Exceptions raised inside the audit manager are reported as ensureNotReachHere
                // with the tag BDAuditSDKException, but only when a crash service exists.
                ICrashService crashService = ModuleManager.INSTANCE.getService(ICrashService.class);
                if (crashService != null) {
                    crashService.ensureNotReachHere(throwable, "BDAuditSDKException");
                }
            }

            @Override
            public boolean isHostAppOnGoogleDevice() {
                // True only for a device whose brand is "google" and whose package name does not
                // start with "com.zxgn.gsdk".
                return !context.getPackageName().startsWith("com.zxgn.gsdk") && isGoogleBrand();
            }

            @Override
            public boolean isGoogleBrand() {
                // Build.BRAND is lowercased with the default locale before comparing, so "Google"
                // matches. A null brand gives false.
                String brand = Build.BRAND;
                if (brand != null) {
                    return TextUtils.equals(brand.toLowerCase(Locale.getDefault()), "google");
                } else {
                    return false;
                }
            }

            @Override
            public boolean isEnabled() {
                // The business config always reports itself enabled.
                return true;
            }
        });

        BDAuditManager.getInstance().init(context);
    }


    /**
     * setPlayerDeviceId 设置Device ID
     *
     * @param deviceId device id
     */
    @Override
    public void setPlayerDeviceId(String deviceId) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "setPlayerDeviceId",
                new String[]{"java.lang.String"},
                "void");
        // The player device id is stored and read back through the main internal service.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).setPlayerDeviceId(deviceId);
    }

    @Override
    public String getPlayerDeviceId() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "getPlayerDeviceId",
                new String[]{},
                "java.lang.String");
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getPlayerDeviceId();
    }

    /**
     * getClientDID 获取设备ID
     *
     * @param context 为空时使用 mContext，仍为空则返回空串
     */
    @Override
    public String getClientDID(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "getClientDID",
                new String[]{"android.content.Context"},
                "java.lang.String");
        if (context == null) {
            context = this.mContext;
        }
        if (context == null) {
            return "";
        }
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getCDid(context);
    }


    /**
     * getOaid 获取OAID
     *
     * @param context 为空时使用 mContext，仍为空则返回空串
     */
    @Override
    public String getOaid(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "getOaid",
                new String[]{"android.content.Context"},
                "java.lang.String");
        if (context == null) {
            context = this.mContext;
        }
        if (context == null) {
            return "";
        }
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getOaid(context);
    }


    @Override
    public boolean isVerify() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "isVerify",
                new String[]{},
                "boolean");
        // The signed-in user's kept state, as isVerifyV2 reads it (the service answers at once).
        boolean[] verified = {false};
        // The listener writes into a one-element array because a lambda cannot assign a local
        // variable. If the listener is called only after hasVerified returns, false comes back.
        realNameService.hasVerified(null, result -> verified[0] = result);
        return verified[0];
    }

}
