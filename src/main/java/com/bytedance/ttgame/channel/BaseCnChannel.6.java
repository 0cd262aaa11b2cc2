package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.bytedance.ttgame.channel.broadcast.Manager;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.HeadsetPluggedResult;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.NetStateManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.bytedance.ttgame.rocketapi.IRocketCnApi;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every IRocketCnApi method here follows the same order: PatchProxy may answer the call first,
 * then moduleApiMonitor records the entry, and then the work is handed to a service or helper.
 * Keep this order when adding methods so that patched calls are neither monitored nor run twice.
 */
public class BaseCnChannel implements IRocketCnApi {
  /**
   * Shared by all instances and passed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected IGLogService iGLogService;
  protected ConfigParserCommon.Config config;
  private IAccountService accountService;
  private IProtocolService protocolService;
  /**
   * Each channel instance keeps its own monitor, and every public entry point reports to it.
   */
  public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

  @Override
  public int getCurrentNetState(Context context) {
    // If PatchProxy returns a result, that value is returned as it is and neither the monitor nor
    // NetStateManager runs. The cast must match the declared return type, here int.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "babff426fb4f3bb4f2de81ffb38488a0");
    if(proxy!=null) {
      return (int)proxy.result;
    }
    // These strings name the interface, the implementing class, the method, its parameter types
    // and its return type. They must be updated by hand whenever a signature or name changes.
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "getCurrentNetState",
            new String[]{"android.content.Context"},
            "int");

    // NetStateManager is a singleton, so the result does not depend on this channel instance.
    return NetStateManager.INSTANCE.getCurrentNetState(context);
  }

  @Override
  public void loginNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> iAccountCallback) {
    // Arguments go in as an Object[], so the int is boxed. For void methods, any non-null result
    // means the call was already handled and the body is skipped.
    if(PatchProxy.proxy(new Object[]{activity,new Integer(authType),iAccountCallback}, this, changeQuickRedirect, false, "f82a1e924e980a29986c9fc7cb97c7f7") != null) return;
    moduleApiMonitor.onApiEnter(
            "main:impl:DEFAULT",
            "com.bytedance.ttgame.rocketapi.IRocketCnApi",
            "com.bytedance.ttgame.channel.BaseCnChannel",
            "loginNoUI",
            new String[]{"android.app.Activity","int","com.bytedance.ttgame.rocketapi.account.IAccountCallback"},
            "void");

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

    // The same "gm_patch_version" key is used for the log tag, the preference entry and the
    // monitor header.
    Timber.d("gm_patch_version" + " setGMPatchVersion:" + patchVersion);
    // The value is stored in shared preferences before the in-memory services are told. Each
    // optional module (config, common monitor) is skipped on its own if it is not registered, so
    // neither depends on the other.
    SpUtil.setSharedPreferences("gm_patch_version", patchVersion, context);
    IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    if (configService != null) {
      configService.setGMPatchVersion(patchVersion);
    }

    // Adding the header lets later monitor reports carry the patch version.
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

    // If no IPrivacyService is registered, nothing else happens and the callback is not invoked.
    IPrivacyService service = ModuleManager.INSTANCE.getService(IPrivacyService.class);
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

    // This delegates with an empty traceId to the three-argument overload. That overload runs its
    // own PatchProxy check and monitor entry, so one call here records two entries.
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

    // Falls back to the value below when the privacy module is absent. isPrivacyProtectionProcess
    // falls back to false in the same situation.
    IPrivacyService service = ModuleManager.INSTANCE.getService(IPrivacyService.class);
    if (service != null) {
      return service.isAgreedPrivacyProtection();
    }
    // 默认为true
    return true;
  }

  /**
   * Returns false when no IPrivacyService is registered. Both branches log at error level, so the
   * log shows which case was taken.
   */
  private boolean isPrivacyProtectionProcess(Context context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "7ee78069a3b70fd63d9a426b3f34ffce");
    if(proxy!=null) {
      return (boolean)proxy.result;
    }
    boolean isPrivacyProcess = false;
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

    // EventUtil is static, so this behaves the same for every channel instance.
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

    // PermissionUserActionHelper is static, so game info set through any instance is visible to
    // all callers of the helper.
    PermissionUserActionHelper.setGameInfo(context, gameinfo);
  }

  /**
   * appId and channel_op are written only when the key is absent, so later config changes never
   * replace a stored value. device_id, however, is replaced whenever it differs from the argument.
   */
  private void trySaveInfoForThanos(String deviceId) {
    if(PatchProxy.proxy(new Object[]{deviceId}, this, changeQuickRedirect, false, "8155be248e341bf629610fd467b67505") != null) return;
    ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
    String repoName = "tt_game";

    // A null from getString with a null default means the key is absent. A stored empty string
    // counts as present and is kept.
    if (cacheService.getString(repoName, "appId", null) == null) {
      cacheService.putString(repoName, "appId", config.sdkConfig.appId);
      if (iGLogService != null) {
        iGLogService.i("gsdk_init", "save appId to cache thanosrepoName");
      }
    }

    if (cacheService.getString(repoName, "channel_op", null) == null) {
      cacheService.putString(repoName, "channel_op", config.sdkConfig.getChannelOp());
      if (iGLogService != null) {
        iGLogService.i("gsdk_init", "save channel to cache thanosrepoName");
      }
    }

    if (cacheService.getString(repoName, "device_id", null) == null) {
      cacheService.putString(repoName, "device_id", deviceId);
      if (iGLogService != null) {
        iGLogService.i("gsdk_init", "save device_id to cache thanosrepoName");
      }
    } else {
      String cache = cacheService.getString(repoName, "device_id", null);
      // TextUtils.equals accepts nulls and treats two nulls as equal, so the value is rewritten
      // only on a real change.
      if (!TextUtils.equals(cache, deviceId)) {
        cacheService.putString(repoName, "device_id", deviceId);
        if (iGLogService != null) {
          iGLogService.i("gsdk_init", "change device_id to cache thanosrepoName");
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

    // A fresh instance is made per call and filled from whichever callback fires. Only
    // privacyPolicy and userAgreementUrl are carried over to the rocketapi type.
    ProtocolAddressData protocolAddressData = new ProtocolAddressData();
    protocolService.protocolAddress(activity, new ICallback<com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData>() {
      // The anonymous callback has its own static changeQuickRedirect. Its methods are therefore
      // patched apart from the outer class.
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
        callback.onSuccess(protocolAddressData);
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

    // Manager handles the headset query, and the result arrives through the callback, not as a
    // return value.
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

    // Registration and removal both go through Manager, so headsetUnregisterReceiver should
    // receive the same Context used here.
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

    // Read at call time through Manager, with no caching in this class.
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

    // Unlike the headset receiver, no matching unregister for the battery receiver is exposed by
    // this class.
    Manager.batteryRegisterReceiver(context, callback);
  }

}
