// Stand-in for the router library's entry point (outside code, not served by a registry;
// obfuscated name kept as the callers write it). Routes map "//host" or "//host/path" keys to
// Activity class names; opening a URL starts the Activity its key names, when that class exists.
package com.bytedance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class j {
    private static final Map<String, String> routes = new HashMap<>();

    /** Keeps the route map (key "//host" or "//host/path" to Activity class name). */
    public static synchronized void a(Context context, Map<String, String> routeMap) {
        if (routeMap != null) {
            routes.putAll(routeMap);
        }
    }

    /** The route of a URL; its a() opens it. */
    public static Route a(Context context, String url) {
        return new Route(context, url);
    }

    private static synchronized String find(Uri uri) {
        String host = "//" + uri.getHost();
        String path = uri.getPath();
        if (path != null && !path.isEmpty() && !"/".equals(path)) {
            String className = routes.get(host + path);
            if (className != null) {
                return className;
            }
        }
        return routes.get(host);
    }

    public static class Route {
        private final Context context;
        private final String url;

        Route(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /** Starts the Activity the URL routes to; false when no route or class matches. */
        public boolean a() {
            if (context == null || url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String className = find(uri);
            if (className == null) {
                return false;
            }
            Class<?> target;
            try {
                target = Class.forName(className);
            } catch (ClassNotFoundException e) {
                return false;
            }
            if (!Activity.class.isAssignableFrom(target)) {
                return false;
            }
            Intent intent = new Intent(context, target);
            intent.setData(uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
