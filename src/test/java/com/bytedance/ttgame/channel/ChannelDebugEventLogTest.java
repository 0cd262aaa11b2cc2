/*
 * Calls the channel SDK's debug, event, monitor and log-upload entry points and checks what
 * reaches its outputs. The debug flags are read back through the SDK getters, the kept preferences
 * and the SdkConfig of the next channel start. Events are checked by name through
 * StartUpTest.lastEvent, and monitors and log uploads through the lists the MonitorClient records.
 * For log uploads, each callback outcome is collected in call order, so one list shows both the
 * successes and the failures.
 */
package com.bytedance.ttgame.channel;

import static com.bytedance.ttgame.channel.StartUpTest.lastEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.ss.android.common.monitor.MonitorClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The channel's debug-switch, event/monitor and log-upload jobs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDebugEventLogTest extends ChannelJobTestBase {

    @Test
    public void debugSwitchesJob() {
        sdk.setDebug(app, true);
        sdk.setBoe(app, true, "boe_team");
        sdk.setSandbox(app, true);
        sdk.setRNDebugEnable(app, true);
        // The debug flag reads back without a restart.
        assertTrue(sdk.isDebugEnable()); // at once
        assertTrue(sdk.isBOEEnable(app) && sdk.isSandboxEnable(app) && sdk.isRNDebugEnable(app));
        // The BOE header passed to setBoe is kept in DebugFlagManager's preferences.
        assertEquals("boe_team", DebugFlagManager.prefs(app).getString(DebugFlagManager.KEY_BOE_HEADER, null));

        startChannel(); // the next start reads the kept switches into its config
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        // The next start copies the kept switches into the core config.
        assertTrue(config.mIsDebug && config.mIsBoe && config.mIsSandBox);

        sdk.setBoe(app, true, ""); // no BOE channel: start-up falls back to "prod"
        assertNull(DebugFlagManager.prefs(app).getString(DebugFlagManager.KEY_BOE_HEADER, null));
        sdk.setDebug(app, false);
        // Turning BOE off clears the header even though a header is passed; the next assertion
        // checks this.
        sdk.setBoe(app, false, "boe_team");
        sdk.setSandbox(app, false);
        sdk.setRNDebugEnable(app, false);
        assertFalse(sdk.isDebugEnable() || sdk.isBOEEnable(app) || sdk.isSandboxEnable(app) || sdk.isRNDebugEnable(app));
        assertNull(DebugFlagManager.prefs(app).getString(DebugFlagManager.KEY_BOE_HEADER, null));
    }

    @Test
    public void eventJobs() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        sdk.onEvent("game_stage_clear", new JSONObject().put("stage", 3));
        sdk.onEvent("game_open_shop", null); // no params: sent with none
        sdk.requestTrackSDKEvent("game_sdk_track", new JSONObject().put("step", "pay"));
        sdk.onLaunchEvent(activity);
        // Event parameters are nested under "params", and the record carries the app_id.
        JSONObject event = lastEvent("game_stage_clear");
        assertEquals(3, event.getJSONObject("params").getInt("stage"));
        assertEquals("10086", event.getString("app_id"));
        // A null params argument yields an empty "params" object, length 0.
        assertEquals(0, lastEvent("game_open_shop").getJSONObject("params").length());
        assertEquals("pay", lastEvent("game_sdk_track").getJSONObject("params").getString("step"));
        // The launch event records the activity's class name.
        assertEquals(Activity.class.getName(), lastEvent("launch_event").getJSONObject("params").getString("activity"));
    }

    @Test
    public void monitorJobs() throws JSONException {
        // The first object comes back under "category" and the last under "extra".
        sdk.monitorEvent("game_fps", new JSONObject().put("scene", "battle"),
                new JSONObject().put("gpu", "high"), new JSONObject().put("fps", 58));
        JSONObject log = new JSONObject().put("scene", "lobby");
        sdk.sdkMonitorEvent("game_sdk_fps", log, null, new JSONObject().put("fps", 30));
        sdk.sdkMonitorEvent("game_sdk_nolog", null, null, null); // no log: sent without app_id
        // the channel passes (log, category, metric) on in that order
        JSONObject fps = lastMonitor("game_fps");
        assertEquals("battle", fps.getJSONObject("category").getString("scene"));
        assertEquals(58, fps.getJSONObject("extra").getInt("fps"));
        JSONObject sdkFps = lastMonitor("game_sdk_fps").getJSONObject("category");
        assertEquals("lobby", sdkFps.getString("scene"));
        // sdkMonitorEvent adds the app_id into the log object, which ends up under "category".
        assertEquals("10086", sdkFps.getString("app_id"));
        // With a null log the record has no "category" key at all.
        assertFalse(lastMonitor("game_sdk_nolog").has("category"));
    }

    private static JSONObject lastMonitor(String name) {
        // Keeps the last record with a matching name, so a test sees its most recent call; null
        // when none match.
        JSONObject found = null;
        for (JSONObject record : MonitorClient.getReceivedMonitors()) {
            if (name.equals(record.optString("name"))) {
                found = record;
            }
        }
        return found;
    }

    @Test
    public void uploadLogJob() throws Exception {
        List<String> outcomes = new ArrayList<>();
        IGLogUploadCallback callback = new IGLogUploadCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onFailed(String reason) {
                outcomes.add(reason);
            }
        };
        // The warning logged between from and to is the only line the test knows falls inside that
        // span.
        long from = System.currentTimeMillis();
        ModuleManager.INSTANCE.getService(IGLogService.class).w("game_test", "mark of this span");
        long to = System.currentTimeMillis();
        sdk.uploadLog(from, to, "player report", callback);
        JSONObject upload = lastUpload();
        assertEquals("player report", upload.getString("reason"));
        assertTrue(upload.getJSONArray("lines").toString().contains("game_test: mark of this span"));
        // The span ends at from - 1, before the mark, so its lines must not contain it.
        sdk.uploadLog(0, from - 1, "earlier", null); // no callback: uploaded all the same
        assertEquals("earlier", lastUpload().getString("reason"));
        assertFalse(lastUpload().getJSONArray("lines").toString().contains("mark of this span"));

        sdk.uploadLog(to + 60_000, to + 120_000, "future", callback); // no lines in that span
        sdk.uploadLog(to, from - 1, "backwards", callback);
        // Outcomes come in call order: the first upload succeeds, the null-callback call adds
        // nothing, then the future span fails with no lines and the reversed span fails.
        assertEquals("ok", outcomes.get(0));
        assertTrue(outcomes.get(1), outcomes.get(1).startsWith("no log lines"));
        assertTrue(outcomes.get(2), outcomes.get(2).contains("is before start time"));
        // Neither failure sent an upload; the latest one is still "earlier".
        assertEquals("earlier", lastUpload().getString("reason"));
    }

    private static JSONObject lastUpload() {
        List<JSONObject> uploads = MonitorClient.getReceivedLogUploads();
        // Throws when nothing has been uploaded, because the index becomes -1.
        return uploads.get(uploads.size() - 1);
    }
}
