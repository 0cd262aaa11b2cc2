package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import com.bytedance.ttgame.channel.broadcast.Manager;
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameCallback;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameUserInfoResult;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.callback.NetStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import org.json.JSONObject;

/**
 * Mainland-channel implementation of IRocketCnApi. Each method forwards to Manager,
 * DebugFlagManager, DebugSwitchInfo or a module service, after a hot-patch check and an API
 * monitor entry.
 */
public class BaseCnChannel implements IRocketCnApi {
    /**
     * Static hook handed to every PatchProxy call in this class, including the static helpers and
     * the Runnable below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One monitor per instance. It records each API entry with its interface, implementing class,
     * method name and signature.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    private IAccountService accountService;
    private IRealNameService realNameService;
    private IProtocolService protocolService;
    protected IGLogService iGLogService;



    /**
     * @param context
     * 取消注册
     */
    @Override
    public void batteryUnregisterReceiver(Context context){
        // Each public method first offers the call to the Robust PatchProxy with its arguments,
        // its own string id and this receiver. A non-null result means a patched body has already
        // handled the call, so the original body, including the monitor entry, must not run. The
        // id differs for every method in this class.
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"95121c7911c6ff6ba52cdeea020aca7c") != null){
            return;
        }
        // The entry is recorded only after the patch check, so patched calls are not counted. The
        // parameter type names and return type string must match the method's signature.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "batteryUnregisterReceiver", new String[]{Context.class.getCanonicalName()}, "void");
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
        // For methods that return a value, the patched result is cast to the return type. A patch
        // must supply a value of exactly that type, or the cast fails.
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"9bec3ee65848d81cc66cbf76c34bff9b");
        if(proxy!=null){
            return(int)proxy.result;}
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "getSignalStrength", new String[]{Context.class.getCanonicalName()}, "int");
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
        // Boolean arguments go into the proxy array as Byte 1 or 0, not as Boolean.
        if(PatchProxy.proxy(new Object[]{context,new Byte(isDebug ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"058039eb305fef85a5490fff8c170aad") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setDebug", new String[]{Context.class.getCanonicalName(),boolean.class.getCanonicalName()}, "void");
        // true starts debug mode and false stops it. Both go through the same DebugFlagManager
        // singleton with the given context.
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
        // The debug state is read from the main internal service. It is not read through
        // DebugSwitchInfo like the BOE, sandbox and RN flags below.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug();
    }

    @Override
    public boolean isBOEEnable(Context context) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,"a452e2f4fb7ff5948f6d6bc7f918af19");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isBOEEnable", new String[]{Context.class.getCanonicalName()}, "boolean");
        // Reads the stored BOE flag written by setBoe, using the context passed in.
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
        // The float value is boxed into the proxy argument array.
        if(PatchProxy.proxy(new Object[]{activity,value},this,changeQuickRedirect,false,"a6e30885446e1511001afcf15a664dea") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "setScreenBrightness", new String[]{Activity.class.getCanonicalName(),float.class.getCanonicalName()}, "void");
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
            // Window attributes belong to the UI thread, so the change is posted rather than
            // applied in place. The method returns before the brightness takes effect.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,"4c835d7fef795049245f03fd65469f95") != null){
                        return;
                    }
                    Window localWindow = activity.getWindow();
                    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                    // In the Android window API, 0 to 1 sets an explicit brightness for this
                    // window only. A negative value, such as -1, drops the override and falls back
                    // to the user's setting.
                    localLayoutParams.screenBrightness = value;
                    // getAttributes() returns the window's params object, and changing
                    // screenBrightness on it does not apply anything. setAttributes() must be
                    // called so the window picks up the new value.
                    localWindow.setAttributes(localLayoutParams);
                }
            });
        } catch (Exception e) {
            // This catch covers only posting the Runnable. An exception thrown inside run()
            // happens later on the UI thread and is not caught here.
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
        // A failure, such as a null activity or window, returns 0. Callers cannot tell this from a
        // real override of 0.
        float defaultValue = 0F;
        try {
            WindowManager.LayoutParams params =
                    activity.getWindow().getAttributes();
            // This can be negative (the default -1) when no override was set, so it is not the
            // system brightness.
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
        accountService.getLatestUserInfo(activity, callback);
    }

    private static void gsdkInitMonitor(String errorMsg, int status) {
        // Static helpers pass null as the receiver and true for the static flag. Instance methods
        // pass this and false.
        if(PatchProxy.proxy(new Object[]{errorMsg,status},null,changeQuickRedirect,true,"fcd99f2b31d8868612a9b412bd495e1d") != null){
            return;
        }
        // JSONObject.put declares JSONException. Anything thrown while sending is also swallowed
        // here, so a monitor failure never reaches the caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            // With org.json, putting a null errorMsg removes the key, so the event then carries
            // only "status".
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
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, jsonObject);
    }



    private static void sendMonitorCommonLog(JSONObject jsonObject) {
        if(PatchProxy.proxy(new Object[]{jsonObject},null,changeQuickRedirect,true,"4de2932e9a1a4da6fda4d5065554f708") != null){
            return;
        }
        ICommonMonitorService commonMonitorService = ModuleManager.INSTANCE.getService(ICommonMonitorService.class);
        // The common monitor service is optional and skipped when absent. Both sinks receive the
        // same object under the same event name "game_debug_monitor".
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
        return accountService.getLatestUserInfoSync();

    }

    @Override
    public boolean checkProtocolVersion() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,"ea078489383096096f3e79e72d296568");
        if(proxy!=null){
            return(boolean)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "checkProtocolVersion", new String[]{}, "boolean");
        return protocolService.checkProtocolVersion();
    }

    @Override
    public int isAnomalous(Activity activity) {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[]{activity},this,changeQuickRedirect,false,"d1699c0c272dbd3ea70cec6a892dc401");
        if(proxy!=null){
            return(int)proxy.result;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "isAnomalous", new String[]{Activity.class.getCanonicalName()}, "int");
        // The statistics event is sent before the check, so it is counted even when the check
        // fails. It is recorded under "getScreenIsAnomalous", not under this method's name.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("getScreenIsAnomalous", null);
        // The result stays -1 when the web view service is missing or throws, because both cases
        // land in the catch.
        int result=-1;
        try {
            result=ModuleManager.INSTANCE.getService(IWebViewService.class).isConcaveDevice();
            // The logger is optional. Both the result and the error are logged only when
            // iGLogService has been set.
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
        // type is handed to the real-name service unchanged. The result arrives only through
        // callback.
        realNameService.verifyWithUI(activity, type, callback);
    }

    @Override
    public void secondRealNameVerify(Activity activity, String name, String cardNo, IRealNameCallback<RealNameUserInfoResult> callback) {
        if(PatchProxy.proxy(new Object[]{activity,name,cardNo,callback},this,changeQuickRedirect,false,"02fc22f2da4f0bbab7b93e14a1dfdb49") != null){
            return;
        }
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketCnApi", "com.bytedance.ttgame.channel.BaseCnChannel", "secondRealNameVerify", new String[]{Activity.class.getCanonicalName(),String.class.getCanonicalName(),String.class.getCanonicalName(),IRealNameCallback.class.getCanonicalName()}, "void");
        // name and cardNo are passed on as given, with no checks at this level.
        realNameService.secondVerify(activity, name, cardNo, callback);
    }

}
