package gsdk.impl.account.toutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.ss.android.common.monitor.MonitorClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts the SDK as a game does and collects what account calls answer. */
class AccountTestSupport {
    final BaseCnChannel sdk = StartUpTest.start(RuntimeEnvironment.getApplication(), null, new ArrayList<>());
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        // As a game does, the home activity starts; the cloud settings load from the server.
        sdk.initOnHomeActivity(activity);
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        StartUpTest.waitFor(() -> cloud.fetchValue("login_sms_template_id") != null);
    }

    /** Collects successes as they are and failures wrapped in Failed. */
    static class Answers<T> implements IAccountCallback<T> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            got.add(result);
        }

        @Override
        public void onFailed(T result) {
            got.add(new Failed(result));
        }

        @SuppressWarnings("unchecked")
        T last() {
            return (T) got.get(got.size() - 1);
        }
    }

    static class Failed {
        final Object result;

        Failed(Object result) {
            this.result = result;
        }
    }

    /** The extra of the last monitor event of this name, null when none came. */
    static JSONObject monitored(String event) {
        JSONObject found = null;
        for (JSONObject record : MonitorClient.getReceivedMonitors()) {
            if ("event".equals(record.optString("type")) && event.equals(record.optString("name"))) {
                found = record.optJSONObject("extra").optJSONObject("extra");
            }
        }
        return found;
    }

    /** Presses a button of the latest alert dialog. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog shownDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
