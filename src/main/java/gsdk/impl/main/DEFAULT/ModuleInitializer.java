package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prepares a module before its service starts: keeps the module's section of the SDK config (the
 * raw config entry named after the module) for the module to read.
 */
public class ModuleInitializer {
    public static final ModuleInitializer INSTANCE = new ModuleInitializer();

    private final Map<String, JSONObject> moduleConfigs = new ConcurrentHashMap<>();

    private ModuleInitializer() {
    }

    public void init(String name, Context context, SdkConfig sdkConfig) {
        JSONObject section = null;
        if (sdkConfig != null && sdkConfig.rawConfig != null) {
            section = sdkConfig.rawConfig.optJSONObject(name);
        }
        moduleConfigs.put(name, section != null ? section : new JSONObject());
    }

    /** The module's config section; empty when the module was not initialised or has none. */
    public JSONObject getModuleConfig(String name) {
        JSONObject section = moduleConfigs.get(name);
        return section != null ? section : new JSONObject();
    }
}
