package com.bytedance.ttgame.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the common query parameters of the SDK's requests. They come in levels, each adding to
 * the one below:
 * <ul>
 *   <li>{@link #LEVEL_SDK}: app id and channel from the SDK config, the SDK version, then the
 *   caller's extra params (which win over the ones before);</li>
 *   <li>{@link #LEVEL_DEVICE}: the applog's params (device id, install id ...);</li>
 *   <li>{@link #LEVEL_USER}: the signed-in user's id, once start-up has set the user info.</li>
 * </ul>
 */
public class TTNetUtil {
    public static final int LEVEL_SDK = 0;
    public static final int LEVEL_DEVICE = 1;
    public static final int LEVEL_USER = 2;

    private static volatile UserInfoContext userInfoContext;

    /** Gives the id of the signed-in user. */
    public interface UserInfoContext {
        String getUserId();
    }

    public static void setUserInfoContext(UserInfoContext context) {
        userInfoContext = context;
    }

    /** The URL with every level of common params that it does not carry yet. */
    public static String addCommonParams(String url, boolean isApi, HashMap<String, String> extraParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = getCommonParamsByLevel(LEVEL_USER, isApi, extraParams, url);
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The common params up to the given level, leaving out empty values and the names the URL
     * already carries (url may be null).
     */
    public static Map<String, String> getCommonParamsByLevel(int level, boolean isApi,
                                                             HashMap<String, String> extraParams, String url) {
        Map<String, String> params = new LinkedHashMap<>();
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        if (config != null) {
            params.put("app_id", config.appId);
            params.put("channel", config.channel);
        }
        IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (configService != null) {
            params.put("sdk_version", configService.getSdkVersion());
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (level >= LEVEL_DEVICE) {
            BaseAppLogContextHolder.getInstance().fetchTeaAgent().putCommonParams(params, isApi);
        }
        UserInfoContext userInfo = userInfoContext;
        if (level >= LEVEL_USER && userInfo != null) {
            params.put("user_id", userInfo.getUserId());
        }

        Set<String> present = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameterNames();
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (present != null && present.contains(entry.getKey())) {
                continue;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
