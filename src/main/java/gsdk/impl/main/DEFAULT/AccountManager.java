package gsdk.impl.main.DEFAULT;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the version of each component bundled in this SDK build; the channel answers
 * getComponentVersion from it.
 */
public class AccountManager {
    private static final Map<String, String> COMPONENT_VERSIONS = new HashMap<>();

    static {
        COMPONENT_VERSIONS.put("main", "1.0.0");
        COMPONENT_VERSIONS.put("core", "1.0.0");
        COMPONENT_VERSIONS.put("account", "1.0.0");
        COMPONENT_VERSIONS.put("pay", "1.0.0");
        COMPONENT_VERSIONS.put("compliance", "1.0.0");
        COMPONENT_VERSIONS.put("webview", "1.0.0");
        COMPONENT_VERSIONS.put("cloud", "1.0.0");
        COMPONENT_VERSIONS.put("database", "1.0.0");
        COMPONENT_VERSIONS.put("godzilla", "1.0.0");
        COMPONENT_VERSIONS.put("gpm", "1.0.0");
        COMPONENT_VERSIONS.put("monitor", "1.0.0");
        COMPONENT_VERSIONS.put("location", "1.0.0");
    }

    public AccountManager(Context context) {
    }

    /** The version of the named component; "" when this build has no such component. */
    public String getVersion(String componentName) {
        String version = componentName == null ? null : COMPONENT_VERSIONS.get(componentName);
        return version == null ? "" : version;
    }
}
