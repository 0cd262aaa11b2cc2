package com.bytedance.ttgame.channel;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieSyncManager;

import androidx.core.content.ContextCompat;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.mira.plugin.hook.flipped.Flipped;
import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.core.scheduler.RaceExecutor;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.constant.RocketConstant;
import com.bytedance.ttgame.main.internal.ActivityThreadSetApplication;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.OpenDebugUtilKt;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.main.internal.init.UnBlockedInitiator;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.log.LogManager;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.compliance.api.antiaddiction.IAntiAddictionService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.gdtaction.api.IGdtActionService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.sdk.module.skin.SkinManager;
import com.bytedance.ttgame.sdk.module.skin.constants.SkinConfig;
import com.bytedance.ttgame.sdk.module.ui.NBDialogManagerKt;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import gsdk.impl.main.DEFAULT.ModuleInitializer;
import gsdk.impl.main.DEFAULT.AccountManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCnChannel implements IRocketCnApi {

    private static final String GSDK_TOUTIAO_CHANEL = "bsdk";
    protected static final String GSDK_INIT_TAG = "gsdk_init";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> mSDKConfigMap;
    // map flag to RN container
    private static Map<String, String> routerMap;
    private Context mContext;
    protected ConfigParserCommon.Config config;
    private boolean mAttachedBaseContext = false;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    protected InitWraper initWraper = new InitWraper();

    protected InitCallback initCallback;

    protected IGLogService iGLogService;

    private AccountManager mComponentInfoManager;

    private DeepLinkUrlCallback mDeepLinkUrlCallback;

    private ILifecycleService lifecycleService = null;

    private ICacheService cacheService = null;

    private int launchCount = 0;
    private IPayService payService;
    private IProtocolService protocolService;
    private IRealNameService realNameService;
    private IAccountService accountService;
    private IGdtActionService gdtActionService;

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    private Boolean firstInitResult = null;
    private Boolean initOnHomeResult = null;
    private boolean hasSuccessForToutiao = false;
    private volatile boolean sIsInitialized = false;
    private volatile boolean sIsInitializing = false;
    private final AtomicBoolean didRequesting = new AtomicBoolean(false);

    private boolean isInMainProcess = false;
    private boolean hasRequestCloud = false;

    static {
        // Each route key maps to a container class name. "//gmrn" and "//rnpage" map to the same
        // activity, and so do "//rnpage_u" and "//gmrn_u".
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
        // If PatchProxy returns a result, the method returns at once and skips its whole body.
        // Every public method here starts with the same check, so a patched call is never recorded
        // by moduleApiMonitor.
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false,
                "dffb6740e83c8ec30a7183eed07c36bc") != null) {
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setSDKConfig", new String[]{"java.util.Map"}, "void");
        mSDKConfigMap = config;

        // Before attach, the map is only stored, and initSdkCoreData merges it during
        // performInitAfterAttachBaseContext. After attach, the config is parsed again with the new
        // map and config-ready init runs a second time.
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
        initAntiSurvivalSDK(context);

        // in main process and app start time not initialized
        if (ProcessUtils.isInMainProcess(context) && RocketConstant.INSTANCE.getApplicationStartTime() == 0) {
            RocketConstant.INSTANCE.setApplicationStartTime(System.currentTimeMillis());
            Log.d(GSDK_INIT_TAG, "initAfterAttachBaseContext: applicationStartTime" + System.currentTimeMillis());
        }

        // Patches are prepared and loaded before performInitAfterAttachBaseContext, so the init
        // path below runs with them in place.
        FrankiePatchManager.preparePresetPatch(context);

        FrankiePatchManager.loadForcePatch(context);

        performInitAfterAttachBaseContext(context);

    }

    public void performInitAfterAttachBaseContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "3856a5ca5972163772d2d04c99c9db70") != null) {
            return;
        }

        // Also read by setSDKConfig when it re-initialises after attach.
        mContext = context;

        try {
            // Must be set before calLaunchCount and the main-process checks below. It is also kept
            // for init() to pass to UnBlockedInitiator.
            isInMainProcess = ProcessUtils.isInMainProcess(context);

            BaseModuleIniter.INSTANCE.startLaunch(context);

            ModuleManager.INSTANCE.setAppContext(context);
            // Fills config. The setDebug call and all later config.sdkConfig reads depend on it.
            // If parsing throws, the outer catch handles it.
            initSdkCoreData(context);
            ModuleManager.INSTANCE.setDebug(config.sdkConfig.mIsDebug);

            // 缓存类基础模块
            BaseModuleIniter.INSTANCE.initCache(context.getApplicationContext());

            launchCount = calLaunchCount(context, isInMainProcess);

            // 初始化换肤逻辑
            SkinManager.INSTANCE.init(context);

            // Either the saved skin preference or the raw config value "red" turns on the red
            // skin.
            if ("red".equals(SpUtil.getSharedPreferences("skin", context))
                    || "red".equals(config.sdkConfig.rawConfig.optString("skin"))) {
                SkinConfig.color = "red";
            }

            // This early return and the one below skip the final sendEndOfAttachBaseContext, and
            // mAttachedBaseContext stays false.
            if (isPrivacyProtectionProcess(context)) {
                return;
            }
            boolean independent = UnBlockedInitiator.getInstance().optTTWebViewInitIndependent();
            if (independent && TTWebSdk.needInitIndependent(context)) {
                // webview 单独初始化
                return;
            }

            // Boot manager init runs in parallel with the steps below. RaceExecutor.wait(latch)
            // blocks until it finishes, before onTrigger(8).
            CountDownLatch latch = RaceExecutor.start(() -> {
                // The task repeats the patch check because it runs separately from the enclosing
                // method body.
                if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                        "517a2649ed7050cc12d8ab20f768e200") != null) {
                    return;
                }
                BaseModuleIniter.INSTANCE.initBootManager(context, config.sdkConfig);
            });

            BaseModuleIniter.INSTANCE.initBoost(context.getApplicationContext());

            DebugSdkUtils.setEnvironment(config.sdkConfig, context);

            // 配置准备好以后，初始化其他模块
            BaseModuleIniter.INSTANCE.initAfterConfigReady(context.getApplicationContext());

            BaseModuleIniter.INSTANCE.initTimber();

            LogManager.INSTANCE.init(context);
            // This is null until here, so failures in the earlier steps are printed but not logged
            // through the service.
            iGLogService = ModuleManager.INSTANCE.getService(IGLogService.class);

            CoreModuleIniter.INSTANCE.initEventService();

            OpenDebugUtilKt.openDebug(context);

            // 补丁模块进行初始化
            initPatch(context);

            ModuleInitializer.INSTANCE.init("godzilla", context, config.sdkConfig);

            // 业务模块 第一批

            // 账号模块
            accountService = ModuleManager.INSTANCE.getService(IAccountService.class);
            // 支付模块
            payService = ModuleManager.INSTANCE.getService(IPayService.class);
            protocolService = ModuleManager.INSTANCE.getService(IProtocolService.class);
            realNameService = ModuleManager.INSTANCE.getService(IRealNameService.class);
            gdtActionService = ModuleManager.INSTANCE.getService(IGdtActionService.class);


            if (realNameService != null) {
                realNameService.init();
            }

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

            if(config.sdkConfig != null && config.sdkConfig.openLaunchTrace){
                ICommonMonitorService commonMonitorService = ModuleManager.INSTANCE.getService(ICommonMonitorService.class);
                if(commonMonitorService != null) {
                    commonMonitorService.startTrace();
                }
            }

            // 业务模块 初始化结束


            // 替换掉 ActivityThread 里面的 Application
            ActivityThreadSetApplication.fixActivityThreadApplicationNotInitialize((Application) context);
            RaceExecutor.wait(latch);

            // Triggered only after the boot manager task above has completed.
            BootManager.getInstance().onTrigger(8);

            // Set only after boot init is done, so setSDKConfig re-applies config only to a fully
            // attached instance.
            mAttachedBaseContext = true;

            IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);

            NBDialogManagerKt.setScreenOrien(mainInternalService.getSdkConfig().screenOrientation);

            // 如果关闭了个人信息保护主指引,始终认为用户同意协议
            if (config.sdkConfig.isNeedPrivacyProtection && !isAgreedPrivacyProtection()) {
                // 是否同意个主指引 协议
                if (iGLogService != null) {
                    iGLogService.e(GSDK_INIT_TAG,
                            "initAfterAttachBaseContext 用户未同意个人信息保护主指引对话框,初始化失败。");
                }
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

            // The login id is generated only in the main process.
            if (isInMainProcess) {
                IGameSdkConfigService sdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                sdkConfigService.setLoginId();

                BaseModuleIniter.INSTANCE.sendLoginIdGenerate(isInMainProcess);
            }

            FrankiePatchManager.checkForcePatch(context);

            // CookieSyncManager is only set up on API 18 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                CookieSyncManager.createInstance(context);
            }

            BootManager.getInstance().onTrigger(32);

            IGodzillaService service = ModuleManager.INSTANCE.getService(IGodzillaService.class);
            service.start();

            // Failures here are logged and swallowed, so they do not reach the outer catch.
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
            e.printStackTrace();
            if (iGLogService != null) {
                iGLogService.e(GSDK_INIT_TAG, "init AfterAttachBaseContext fail");
            }
        }
        BaseModuleIniter.INSTANCE.sendEndOfAttachBaseContext(isInMainProcess);
    }


    /**
     * Only the main process increments the stored count. Other processes, or a missing cache
     * service, return 0. A stored 4 is written back as 5 and 5 is returned, so the first launch
     * returns 1.
     */
    private int calLaunchCount(Context context, boolean isInMainProcessTemp) {
        // The boolean is passed boxed as a Byte, 1 or 0.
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
                // A null from the cache counts as 0.
                count = countTemp == null ? 0 : countTemp;
                cacheService.putInt("launch_count", "count", ++count);
            }
        }
        return count;
    }

    /**
     * Parses the config again on each call, then applies the passed-in map when it is non-empty,
     * then initialises SdkCoreData. That order lets the passed-in values override the parsed file.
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

        if (mSDKConfigMap != null && !mSDKConfigMap.isEmpty()) {
            // 使用透传过来的配置
            configParserCommon.updateSDKConfig(config, mSDKConfigMap);
        }

        // 初始化core data
        SdkCoreData.getInstance().init(context, config.sdkConfig, config.channelConfig);
    }

    /**
     * Uses isInMainProcess and launchCount from the attach step. If attach did not run, they are
     * still false and 0.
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
        } else {
            performInit(context, callback, moduleApis);
        }

        try {
            // 如果没创建keva，打点上报
            if (context != null && !new File(context.getApplicationInfo().dataDir, "files").exists()) {
                sendKevaFail();
                Log.w(GSDK_INIT_TAG, "init keva failed");
            }
        } catch (Throwable throwable) {
        }
    }

    public void sendKevaFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "5c2c9883c70cf369993baaa4bbfbe12e") != null) {
            return;
        }
        // If building the JSON fails, the event is still sent with whatever the object holds.
        JSONObject json = new JSONObject();
        try {
            json.put("initFailed", true);
        } catch (JSONException e) {
        }
        requestTrackSDKEvent("init_keva_failed", json);
    }


}
