package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the outcome of an account dialog step (closing, linking, unlinking …) to the event log. */
public class ErrorReporter {
    public static final ErrorReporter instance = new ErrorReporter();
    public static final String EVENT = "gsdk_account_error_report";

    /**
     * @param eventType what happened: 19 a dialog closed, or a {@link LinkEventType} code
     * @param source    the part of the account module reporting (5: user center)
     */
    public void report(int eventType, int source, GSDKError error) {
        JSONObject params = new JSONObject();
        try {
            params.put("event_type", eventType);
            params.put("source", source);
            params.put("error_code", error.getCode());
            params.put("error_msg", error.getMessage());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(EVENT, params);
    }
}
