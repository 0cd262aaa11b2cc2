/*
 * Answers which version a named SDK component has. A static table maps each component name to the
 * service interfaces it provides. getVersion looks the name up, asks the module manager whether
 * any of those services is registered, and if one is, returns the SDK version from the game-config
 * service. That version is the same for every component present.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.antiaddiction.IAntiAddictionService;
import com.bytedance.ttgame.module.compliance.api.privacy.IPrivacyService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.account.IAccountService;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the components (modules) of this SDK build; the channel answers getComponentVersion from
 * it. A component is part of the build when a service it provides is registered, and each
 * component of the build has the build's SDK version (the game-config service's).
 */
public class AccountManager {
    /**
     * Keys are matched exactly, case included; an unknown name yields no entry.
     */
    private static final Map<String, Class<?>[]> COMPONENT_SERVICES = new HashMap<>();

    static {
        COMPONENT_SERVICES.put("main", new Class<?>[]{IMainInternalService.class});
        COMPONENT_SERVICES.put("core", new Class<?>[]{ICoreInternalService.class});
        COMPONENT_SERVICES.put("account", new Class<?>[]{IAccountService.class});
        COMPONENT_SERVICES.put("pay", new Class<?>[]{IPayService.class});
        // Compliance has four services and counts as present when any single one of them is
        // registered.
        COMPONENT_SERVICES.put("compliance", new Class<?>[]{IPrivacyService.class, IProtocolService.class,
                IRealNameService.class, IAntiAddictionService.class});
        COMPONENT_SERVICES.put("webview", new Class<?>[]{IWebViewService.class});
        COMPONENT_SERVICES.put("cloud", new Class<?>[]{ICloudService.class});
        COMPONENT_SERVICES.put("database", new Class<?>[]{IDatabaseService.class});
        COMPONENT_SERVICES.put("godzilla", new Class<?>[]{IGodzillaService.class});
        COMPONENT_SERVICES.put("gpm", new Class<?>[]{IGPMService.class});
        COMPONENT_SERVICES.put("monitor", new Class<?>[]{ICommonMonitorService.class});
    }

    public AccountManager(Context context) {
    }

    /** The version of the named component; "" when this build has no such component. */
    public String getVersion(String componentName) {
        // A null or unknown name gives a null array and so the empty version.
        Class<?>[] services = componentName == null ? null : COMPONENT_SERVICES.get(componentName);
        if (services == null) {
            return "";
        }
        // The loop stops at the first registered service. For example, getVersion("compliance")
        // with only the real-name service registered finds the first three lookups null, and the
        // fourth returns the config version.
        for (Class<?> service : services) {
            if (ModuleManager.INSTANCE.getService(service) != null) {
                IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                // The component is present here, but the answer is still "" when the game-config
                // service itself is not registered.
                return config == null ? "" : config.getSdkVersion();
            }
        }
        // The component is known but none of its services is registered in this build.
        return "";
    }
}
