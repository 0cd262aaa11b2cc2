/*
 * Supplies the common query parameters and request callbacks that the network layer asks of its
 * API process hook. Each path builds a fresh map holding the SDK version, a fixed app id and an
 * attribution string. That map is then passed to TTNetUtil to add to a URL or to pick by level, or
 * merged into a caller's map before the app log agent adds its own. The attribution string is read
 * again on every build and saved in the "tt_game" preferences, so a later empty or failed read
 * still returns the last good value. Most methods first call PatchProxy, and a non-null result
 * from it replaces the method body.
 */
package gsdk.impl.core.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class GameNetworkParamsHook implements NetworkParams.ApiProcessHook {

    /**
     * Static methods pass null as the target and true as the static flag alongside this field, and
     * instance methods pass this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Preference key for the last non-empty attribution string. ATTRIBUTION_EX_KEY is the request
     * parameter name instead.
     */
    private static final String KEY_ATTRIBUTION_EX = "key_attribution_ex";
    private static final String ATTRIBUTION_EX_KEY = "attribution_ex";

    @Override
    public String addCommonParams(String url, boolean isApi) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Byte(isApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2f2a263a977c331ba85608f30bd80d70");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Parameters are rebuilt on every call, so the attribution read and its preference write
        // happen once per URL.
        return TTNetUtil.addCommonParams(url, isApi, buildCommonParams());
    }

    @Override
    public Map<String, String> addCommonParamsByLevel(String url, boolean isApi, int level) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Byte(isApi ? (byte) 1 : (byte) 0), new Integer(level)}, this, changeQuickRedirect, false, "86137500bbac07b1f5656a7d82e2a8a8");
        if (proxy != null) {
            return (Map) proxy.result;
        }
        return TTNetUtil.getCommonParamsByLevel(level, isApi, buildCommonParams(), url);
    }

    private HashMap<String, String> buildCommonParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2d54e225d925777a7e2a848c18a1f689");
        if (proxy != null) {
            return (HashMap) proxy.result;
        }
        HashMap<String, String> params = new HashMap<>();
        // The config service's result is used without a null check, so it must be registered
        // before the first request is built.
        params.put("sdk_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());
        params.put("sdk_app_id", String.valueOf(1781));
        params.put(ATTRIBUTION_EX_KEY, readAttributionEx(ModuleManager.INSTANCE.getAppContext()));
        return params;
    }

    /**
     * Reads the attribution data embedded in the installed APK; caches it when present,
     * otherwise falls back to the previously cached value.
     */
    public static String readAttributionEx(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "132a395e8d19f5aa14295624758783c8");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String rawValue;
        String attributionEx = "";
        try {
            // Hands c.a an implementation of d whose a returns the installed package path from
            // ApplicationInfo.sourceDir. This call comes before c.b.
            com.bytedance.hume.readapk.c.a(new com.bytedance.hume.readapk.d() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String a(Context context) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "dadded51860ccbd7a67824bcccd36d94");
                    if (proxy != null) {
                        return (String) proxy.result;
                    }
                    return context.getApplicationInfo().sourceDir;
                }
            });
            rawValue = com.bytedance.hume.readapk.c.b(context);
            // A trimmed "{}" counts as no data. For example, " {} " becomes "", and the cached
            // value is returned below. A null value also falls through as empty.
            if (rawValue != null && "{}".equals(rawValue.trim())) {
                rawValue = attributionEx;
            }
            // The emptiness check runs before trimming. So "   " passes it, trims to "", and still
            // falls back to the cache.
            if (!TextUtils.isEmpty(rawValue)) {
                attributionEx = rawValue.trim();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            attributionEx = "";
        }
        // Empty results are never written, so a good cached value survives later failures. With
        // nothing cached, the default "" is returned.
        if (TextUtils.isEmpty(attributionEx)) {
            return getSharedPref(context, KEY_ATTRIBUTION_EX, "");
        }
        putSharedPref(context, KEY_ATTRIBUTION_EX, attributionEx);
        return attributionEx;
    }

    private static void putSharedPref(Context context, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true, "a2e097dccd6475787959a0f7a1d2460f") != null) {
            return;
        }
        // The preferences name must match getSharedPref.
        SharedPreferences.Editor edit = context.getSharedPreferences("tt_game", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // commit writes synchronously and blocks the calling thread, which during
        // buildCommonParams is the thread preparing the request.
        edit.commit();
    }

    private static String getSharedPref(Context context, String key, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, true, "59bc894ce96bae833d0a81a3734f0aec");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return context.getSharedPreferences("tt_game", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    @Override
    public void putCommonParams(Map map, boolean isApi) {
        if (PatchProxy.proxy(new Object[]{map, new Byte(isApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c2bf2009cf7d902e61acbda2f718ac0") != null) {
            return;
        }
        // The built parameters go in first, so if the agent then puts any of the same keys, its
        // values replace these.
        map.putAll(buildCommonParams());
        BaseAppLogContextHolder.getInstance().fetchTeaAgent().putCommonParams(map, isApi);
    }

    public void onApiOk(String url, long time, HttpRequestInfo request) {
    }

    public void onApiError(String url, Throwable throwable, long time, HttpRequestInfo request) {
    }

    @Override
    public void handleApiError(String url, Throwable throwable, long time, BaseHttpRequestInfo request) {
        if (PatchProxy.proxy(new Object[]{url, throwable, new Long(time), request}, this, changeQuickRedirect, false, "b8e5b92cd2b9c129532f6b454346fd30") != null) {
            return;
        }
        // The request must be an HttpRequestInfo or null, or this cast throws ClassCastException.
        onApiError(url, throwable, time, (HttpRequestInfo) request);
    }

    @Override
    public void handleApiOk(String url, long time, BaseHttpRequestInfo request) {
        if (PatchProxy.proxy(new Object[]{url, new Long(time), request}, this, changeQuickRedirect, false, "e1803e738dcf2992ddcec4c9f754f9c3") != null) {
            return;
        }
        onApiOk(url, time, (HttpRequestInfo) request);
    }

    @Override
    public Map<String, String> getCommonParamsByLevel(int level) {
        // Returns null. Level-based parameters come only from addCommonParamsByLevel.
        return null;
    }

    @Override
    public String addRequestVertifyParams(String url, boolean isApi, Object... params) {
        // The URL is returned unchanged, and the extra params are ignored.
        return url;
    }

    @Override
    public void onTryInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0036fe06b5668ed208c1c44e84f6c571") != null) {
            return;
        }
        BaseAppLogContextHolder.getInstance().fetchTeaAgent().tryWaitDeviceInit();
    }
}
