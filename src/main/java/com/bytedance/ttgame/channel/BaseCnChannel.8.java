package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import com.bytedance.bdauditsdkbase.AuditBusinessConfig;
import com.bytedance.bdauditsdkbase.AuditThreadPoolProvider;
import com.bytedance.bdauditsdkbase.BDAuditManager;
import com.bytedance.platform.thread.PlatformThreadPool;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.constant.RocketConstant;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.init.nonblockingop.UnBlockedDeviceInfoFetcher;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.bytedance.ttgame.main.internal.permission.PermissionStateUtils;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.IRealVerifyListener;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameResult;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.IndependentAccountResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import gsdk.impl.main.DEFAULT.AccountManager;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Entry point for the CN API. Every public method first reports itself to moduleApiMonitor with
 * the module id, interface, class, method name, parameter type names and return type; these
 * strings must match the method's actual signature when it is edited or a new method is added.
 */
public class BaseCnChannel implements IRocketCnApi {

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    protected IGLogService iGLogService;

    private DeepLinkUrlCallback mDeepLinkUrlCallback;

    private IAccountService accountService;

    private IRealNameService realNameService;

    private Context mContext;

    private AccountManager mComponentInfoManager;

   @Override
    public void isVerifyV2(Activity ac, IRealVerifyListener iRealVerifyListener) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
                "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel",
                "isVerifyV2",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.module.compliance.api.realname.pojo.IRealVerifyListener"},
                "void");
        // The verification result is delivered through the listener, not through a return value.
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
        // The int code comes straight from the account service and is passed through unchanged.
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
        // isBindPage is passed through to the account service, which decides which page of the
        // user center opens.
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
        // Replaces any previous callback. Passing null turns off deep-link delivery in
        // handleIntent.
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
        // The log service may be null, so logging is skipped rather than failing; the intent is
        // still handled.
        if (iGLogService != null) {
            iGLogService.v("gsdk_handleIntent", "appLinkData=" + appLinkData);
        }

        // Only ACTION_VIEW intents that carry data reach the deep-link callback. Other intents are
        // logged and then dropped. Intents arriving before a callback is set are not kept for
        // later delivery.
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
        // Created on the first call from mContext and reused afterwards, so a later change to
        // mContext does not affect it.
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
        // Reads the device-register optimization flag from the SDK config each time, so a config
        // change takes effect on the next call.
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
        // Delegates to the shared fetcher singleton. threshold and the callback are forwarded
        // unchanged.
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
        // The log service is looked up on each call instead of using the iGLogService field. If no
        // service is registered, nothing is uploaded and the callback is never invoked.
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
        // The start time comes from RocketConstant, not from this instance, so all channel
        // instances return the same value.
        return RocketConstant.INSTANCE.getApplicationStartTime();
    }

    private void initAntiSurvivalSDK(final Context context) {

        // 线程池
        BDAuditManager.getInstance().setThreadPoolProvider(new AuditThreadPoolProvider() {
            // Audit work runs on the shared platform pools instead of pools of its own.
            @Override
            public ThreadPoolExecutor getPrimaryExecutor() {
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
                // Audit SDK exceptions are reported as non-fatal crashes. If no crash service is
                // registered, they are dropped silently.
                ICrashService crashService = ModuleManager.INSTANCE.getService(ICrashService.class);
                if (crashService != null) {
                    crashService.ensureNotReachHere(throwable, "BDAuditSDKException");
                }
            }

            @Override
            public boolean isHostAppOnGoogleDevice() {
                // True only for a Google-brand device whose host package does not start with the
                // given prefix. Apps under that prefix are never treated as on a Google device.
                return !context.getPackageName().startsWith("com.zxgn.gsdk") && isGoogleBrand();
            }

            @Override
            public boolean isGoogleBrand() {
                String brand = Build.BRAND;
                if (brand != null) {
                    // A null brand yields false. The brand is lowercased so that "Google" and
                    // "GOOGLE" both match.
                    return TextUtils.equals(brand.toLowerCase(Locale.getDefault()), "google");
                } else {
                    return false;
                }
            }

            @Override
            public boolean isEnabled() {
                // Auditing is always on; this config has no switch to disable it.
                return true;
            }
        });

        // The thread pool provider and business config are set before init, so the audit manager
        // has both from its first use.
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
        // Requires IMainInternalService to be registered in ModuleManager, since the lookup result
        // is used directly.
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
        // A null context falls back to mContext. If that is null too, an empty string is returned
        // instead of calling the service.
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
        // Same fallback as getClientDID: a null context uses mContext, and if both are null the
        // result is an empty string.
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
        // Always reports verified, without consulting realNameService. Use isVerifyV2 or
        // checkRealNameResult for the real state.
        return true;
    }
}
