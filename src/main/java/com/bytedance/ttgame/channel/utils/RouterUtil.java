package com.bytedance.ttgame.channel.utils;

import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/**
 * Tells whether a link opened in the game belongs to the SDK's router.
 */
public class RouterUtil {

    /** Key of the SDK config that names the scheme of the app's route links. */
    public static final String CONFIG_KEY_ROUTER_SCHEME = "router_scheme";

    private RouterUtil() {
    }

    /**
     * @param scheme the scheme of the link the activity was opened with
     * @return true when it is the app's route scheme (SDK config "router_scheme", compared
     *         ignoring case as URI schemes are); false when no route scheme is configured
     */
    public static boolean isRouteMatch(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        SdkConfig sdkConfig = mainInternalService == null ? null : mainInternalService.getSdkConfig();
        if (sdkConfig == null || sdkConfig.rawConfig == null) {
            return false;
        }
        String routeScheme = sdkConfig.rawConfig.optString(CONFIG_KEY_ROUTER_SCHEME, "");
        return !routeScheme.isEmpty() && routeScheme.equalsIgnoreCase(scheme);
    }
}
