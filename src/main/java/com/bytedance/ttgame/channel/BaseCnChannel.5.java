package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.bytedance.frankie.SoFileProvider;
import com.bytedance.router.j;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.utils.RouterUtil;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.init.BaseModuleIniter;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.compress.api.ICompressService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * Implements IRocketCnApi by forwarding to the account, pay and secure services. Every public
 * entry point first offers the call to PatchProxy and then records it with moduleApiMonitor before
 * doing any work.
 */
public class BaseCnChannel implements IRocketCnApi {
    /**
     * Read by every PatchProxy.proxy call in this class. The anonymous callbacks below declare
     * their own field of the same name, so they are redirected separately from the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IAccountService accountService;
    protected IGLogService iGLogService;
    private IPayService payService;
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    protected InitWraper initWraper = new InitWraper();
    /**
     * Starts as null, so parseNewIntent skips the deeplink call unless this has been assigned.
     */
    private ILifecycleService lifecycleService = null;

    @Override
    public void setLoginCode(String loginCode, IAccountCallback<ExchangeTokenResponse> iCallback) {
        // A non-null proxy result means a patch handled the call, so the original body is skipped.
        // The same pattern is used in every method below.
        if (PatchProxy.proxy(new Object[]{loginCode, iCallback}, this, changeQuickRedirect, false,
                "9e8a68a5a1e37c7ae9987ecb31a33ec8") != null) {
            return;
        }
        // The interface, class, method name and parameter type strings passed to onApiEnter are
        // literals. They must be updated by hand if this method's signature or the class name
        // changes.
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
        // Without a pay service the call only logs a warning, and iCallback never receives a
        // result.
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
        // Same as pay: with no pay service, only a warning is logged and iQueryCallback is never
        // called.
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
            // Unchecked cast: a patched result is trusted to match the requested component type.
            return (T) result.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi",
                "com.bytedance.ttgame.channel.BaseCnChannel", "getComponent", new String[]{"java.lang.Class"},
                "com.bytedance.ttgame.framework.module.spi.IModuleApi");
        // Looks up a public service by type, so any registered IModuleApi can be returned.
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
        // The account service sees the intent before the router does.
        if (accountService != null) {
            accountService.onNewIntent(activity, intent);
        }
        // Route the intent's data through the router when it reaches the configured main activity
        if (intent.getData() != null && activity.getClass().getCanonicalName() != null) {
            String topActivityScheme = intent.getData().getScheme();
            // Routing needs both conditions: the activity must be the main activity named in the
            // SDK config, and the URI scheme must pass RouterUtil.isRouteMatch.
            if (activity.getClass().getCanonicalName().equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mainActivityName) && RouterUtil.isRouteMatch(topActivityScheme)) {
                j.a(activity, intent.getData().toString()).a();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The primitive arguments are boxed because the proxy takes its arguments as an Object
        // array.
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
        // Both the account and pay services receive the result. A missing account service is
        // skipped silently, while a missing pay service logs under the "gsdk_pay" tag.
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
     * Resets both init flags to false so the wrapper reports channel and did init as not yet
     * successful. Does nothing if initWraper is null.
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
        // A null callback ends the call after monitoring, so the secure service is never queried.
        if (iCallback == null) {
            return;
        }
        ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        // With no ISecureService registered, iCallback is never called.
        if (iSecureService != null) {
            iSecureService.isEmulatorBackUp(new ISecureEmulatorCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnSuccess(boolean isEmulator, String errorMessage) {
                    // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the
                    // proxy's Object array.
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
     * Registers an application lifecycle callback with the thanos service through reflection, so
     * this class builds and runs without that module.
     */
    private void tryRegisterThanosLifecycleCallback(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false,
                "900b0f5a36f75adf561ebcff9eef5770") != null) {
            return;
        }
        // Any failure is swallowed: a missing class, a missing method, or an invocation error. In
        // those cases registration silently does not happen.
        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.thanos.api.IThanosService");

            Method method = clazz.getDeclaredMethod("registerHunterLifecycleCallback", new Class[]{Application.class});
            Object iThanosService = ModuleManager.INSTANCE.getService(clazz);
            method.invoke(iThanosService, application);
        } catch (Exception e) {
        }
    }

    /**
     * Hands the main activity's current intent to the deeplink service through reflection, so the
     * deeplink module stays optional.
     */
    private void parseNewIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b3d3e562a39f0bfbcb3dc7ebbcdcaa2e")
                != null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("com.bytedance.ttgame.module.deeplink.api.IDeeplinkService");

            Method method = clazz.getDeclaredMethod("parseNewIntent", new Class[]{Intent.class});
            // Only invoked when a lifecycle service exists and its main activity reference has not
            // been cleared. Otherwise nothing is parsed, but the verbose log below is still
            // written.
            if (lifecycleService != null) {
                if (lifecycleService.getMainActivity().get() != null) {
                    method.invoke(ModuleManager.INSTANCE.getService(clazz), (
                            (Activity) (lifecycleService.getMainActivity().get())).getIntent());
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
     * Sets up patch loading. Order matters: the native library compress step runs first, then the
     * so file provider is installed, and only then are rescueIfNeed and loadLocalPatch called, so
     * the provider is in place before any patch is loaded.
     */
    private void initPatch(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "2896fa983f967c59a883ad5d24dfa474") != null) {
            return;
        }
        // Logs through a freshly looked-up service rather than the iGLogService field, so this
        // trace is written even when the field is unset.
        IGLogService logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (logService != null) {
            GLogPathData logPathData = new GLogPathData.Builder("initPatch")
                    .setCurrentClass(this.getClass().getSimpleName())
                    .setCurrentMethod("initPatch").build();
            logService.d("gsdk_init", logPathData);
        }
        BaseModuleIniter.INSTANCE.initQualitySoCompress(context.getApplicationContext());
        FrankiePatchManager.setSoFileProvider(new SoFileProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only fileName is used to build the path; fullSoName does not affect the result. For
            // example, with a decompress directory "d" and fileName "x.so", this returns the File
            // "d/x.so". The file itself is not checked for existence.
            @Override
            public File provide(String fullSoName, String fileName) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{fullSoName, fileName}, this,
                        changeQuickRedirect, false, "d517168ea629760d801d0c9ba2c2cf06");
                if (result != null) {
                    return (File) result.result;
                }
                // Returns null when there is no compress service, when the directory is null, or
                // when the directory does not exist. Any Throwable is caught, logged and also
                // turned into null.
                try {
                    ICompressService iCompressService = ModuleManager.INSTANCE.getService(ICompressService.class);
                    if (iCompressService != null) {
                        File soCompressDir = iCompressService.getSoDecompressDir();
                        if( soCompressDir != null && soCompressDir.exists()) {
                            return new File(soCompressDir, fileName);
                        }
                    }
                } catch (Throwable e) {
                    // The outer field may be unset when the provider runs, so the log is guarded
                    // by a null check.
                    if (BaseCnChannel.this.iGLogService != null) {
                        BaseCnChannel.this.iGLogService.i("patch", "provider so file error " + e);
                    }
                }
                return null;
            }
        });
        FrankiePatchManager.rescueIfNeed();
        FrankiePatchManager.loadLocalPatch();
    }

}
