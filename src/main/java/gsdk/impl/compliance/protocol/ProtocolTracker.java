package gsdk.impl.compliance.protocol;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events of the protocol pages: shown, and which button was clicked. Pages: 1 the privacy guide,
 * 2 the retain dialog. Buttons: 1 agree, 2 disagree. Each event carries the trace id the game
 * passed to privacyProtection.
 */
public class ProtocolTracker {
    private static volatile String traceId = "";

    public static void setTraceId(String id) {
        traceId = id == null ? "" : id;
    }

    public static void trackShow(int page) {
        send("gsdk_protocol_show", page, 0);
    }

    public static void trackClick(int page, int button) {
        send("gsdk_protocol_click", page, button);
    }

    private static void send(String event, int page, int button) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (main == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("page", page).put("trace_id", traceId);
            if (button != 0) {
                params.put("button", button);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.sendLog(event, params);
    }
}
