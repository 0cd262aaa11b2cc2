package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import com.bytedance.router.j;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.utils.RouterUtil;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.event.IEventService;
import com.bytedance.ttgame.main.internal.CoreDataModel;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.main.internal.init.SubProcessTrimmer;
import com.bytedance.ttgame.main.internal.init.UnBlockedInitiator;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.DatabaseLogger;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import org.json.JSONObject;

/**
 * 渠道相关的基类
 */
public class BaseCnChannel implements IRocketCnApi {

    /**
     * Robust patch hook. Every method first offers its call to PatchProxy. A non-null result means
     * a patch handled the call, and the body, including the API monitor entry, is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IAccountService accountService;
    protected ConfigParserCommon.Config config;
    protected IGLogService iGLogService;
    protected InitCallback initCallback;
    private Context mContext;
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    protected InitWraper initWraper = new InitWraper();
    /**
     * Null means the result has not been reported yet; true or false is the last reported result.
     */
    private Boolean firstInitResult = null;
    private Boolean initOnHomeResult = null;
    private boolean hasSuccessForToutiao = false;
    /**
     * Volatile, so a clear made from a callback is visible to readers on other threads.
     */
    private volatile boolean sIsInitializing = false;

    @Override
    public void onEvent(String eventName, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false,
                "55e796bdde1d69da9cec820d954d0760") != null) {
            return;
        }
        // Entry is recorded only for calls not taken over by a patch.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "onEvent",
                new String[]{"java.lang.String", "org.json.JSONObject"}, "void");
        // With no event service the event is dropped, and it is logged only when a log service
        // exists.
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
        // app_id is written into the caller's own jsonLog object; a null jsonLog is passed on
        // without it. Any exception here is printed and dropped, so callers never see a failure.
        try {
            if (jsonLog != null) {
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
            // A patch's result replaces the return value and must match the declared return type.
            return (CoreDataModel) patchResult.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "getCoreData", new String[0],
                "com.bytedance.ttgame.main.internal.CoreDataModel");
        // Needs config to be set. Values are read from config at call time, and splashLength takes
        // its value from splashInterval.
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
        // accountService must be set before any account call. Unlike initOnHomeDestroyActivity,
        // these methods do not check it for null.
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
            iGLogService.d("gsdk_init","logoutAndSetTokenExpired in baseCnChannel");
        }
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
        // Without a stored context the trim check is not run and false is returned.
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
            iGLogService.d("gsdk_init", new GLogPathData.Builder("initOnHomeActivity").
                setCurrentClass(this.getClass().getSimpleName()).
                setCurrentMethod("initOnHomeActivity").
                build());
        }
        // The context must be an Activity, or this cast throws ClassCastException. The launch
        // intent's data URI goes to the router only when its scheme matches a route.
        if (((Activity) activity).getIntent().getData() != null
            && RouterUtil.isRouteMatch(((Activity) activity).getIntent().getData().getScheme())) {
            j.a(activity, ((Activity) activity).getIntent().getData().toString()).a();
        }

        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        if (cloudService != null) {
            // request state moves from 0 to 2 when a device id is already known, otherwise to 1
            boolean executeRequest = cloudService.compareAndSetRequestState(0,
                    !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId()) ? 2 : 1);
            // Only the caller whose compare-and-set moves the state off 0 loads cloud info, so
            // repeated home-activity starts do not load it again.
            if (executeRequest) {
                DatabaseLogger.d("gsdk_request_cloud", "initOnHomeActivity");
                cloudService.loadCloudInfo();
            }
        }
        // With deviceRegisterOptimization, the account init below is skipped entirely and
        // UnBlockedInitiator handles the home activity instead.
        if (getSDKConfig().deviceRegisterOptimization) {
            UnBlockedInitiator.getInstance().initOnHomeActivity(activity);
        }
        else {
            // Without an account service, only the failed account-end event is sent; initCallback
            // is never called on this path.
            if (accountService == null) {
                if (iGLogService != null) {
                    iGLogService.w("gsdk_init", "iAccountService is null");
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
                            iGLogService.d("gsdk_init", "init home activity success");
                            iGLogService.d("gsdk_account", new GLogPathData.Builder("gsdk_init").
                                    setCurrentClass(this.getClass().getSimpleName()).
                                    setCurrentMethod("initOnHomeActivity").
                                    setCurrentLogic("accountService.initOnHomeActivity onSuccess").
                                    build());
                        }
                        initOnHomeResult = true;
                        // Read before the overwrite below so the initialization-success event is
                        // sent only when isChannelInitSuccess goes from false to true. For
                        // example, with the flag false and firstInitResult true, one event is
                        // sent; a later success with the flag already true sends none.
                        boolean didCompleteSuccess = initWraper.isChannelInitSuccess;
                        // A null firstInitResult means the first init has not reported yet and
                        // counts as failure, so no success callback fires until it reports true.
                        initWraper.isChannelInitSuccess = (firstInitResult != null && firstInitResult);
                        // Both did init and channel init must have succeeded. Otherwise this
                        // success reports nothing: initCallback is not called and sIsInitializing
                        // stays true.
                        if (initWraper.isDidInitSuccess && initWraper.isChannelInitSuccess) {
                            if(config.sdkConfig.channel.equals("bsdk")) {
                                // For the "bsdk" channel, success is reported only while
                                // hasSuccessForToutiao is false, and this branch never sends the
                                // initialization-success event.
                                if(!hasSuccessForToutiao) {
                                    InitResult initResult = new InitResult();
                                    initResult.code = integerStringPair.first;
                                    initResult.did = getDeviceID(activity);
                                    if(iGLogService != null){
                                        iGLogService.e("gsdk_init", "init home activit success callback");
                                    }
                                    initCallback.onSuccess(initResult);
                                    // Cleared only after the callback, so initialization counts as
                                    // in progress until the caller has been told.
                                    sIsInitializing = false;
                                }
                            }else {
                                InitResult initResult = new InitResult();
                                initResult.code = integerStringPair.first;
                                initResult.did = getDeviceID(activity);
                                if(iGLogService != null){
                                    iGLogService.e("gsdk_init", "init home activit success callback");
                                }
                                initCallback.onSuccess(initResult);
                                sIsInitializing = false;
                                if (!didCompleteSuccess && initWraper.isDidInitSuccess) {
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
                            iGLogService.e("gsdk_init", "init home activity fail");
                            iGLogService.e("gsdk_account", new GLogPathData.Builder("gsdk_init").
                                    setCurrentClass(this.getClass().getSimpleName()).
                                    setCurrentMethod("initOnHomeActivity").
                                    setCurrentLogic("accountService.initOnHomeActivity onFailed").
                                    build());
                        }
                        // A failure clears channel success and reports the code and message from
                        // the pair, whatever the first init result was.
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
        // Null-checked, so destroy may be called even when account init never ran.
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

}
