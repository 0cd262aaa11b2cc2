package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Puts a module's local config into the cache: each entry of the raw config section named after
 * the module goes into the cache repo of that name, so the module reads it from there.
 */
public class ModuleConfigInitializer {
    public static final ModuleConfigInitializer INSTANCE = new ModuleConfigInitializer();

    private ModuleConfigInitializer() {
    }

    public void init(String name, Context context, SdkConfig sdkConfig) {
        if (sdkConfig == null || sdkConfig.rawConfig == null) {
            return;
        }
        JSONObject section = sdkConfig.rawConfig.optJSONObject(name);
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (section == null || cache == null) {
            return;
        }
        Iterator<String> keys = section.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            cache.putString(name, key, String.valueOf(section.opt(key)));
        }
    }
}
