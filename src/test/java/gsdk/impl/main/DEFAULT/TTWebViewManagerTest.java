/*
 * Checks how the web engine's start-up reacts to a cloud flag and to an emulator, judged by
 * monitor reports. Reports are filtered by category kind and event name. Counts are taken before
 * each start and compared afterwards, because reports from earlier starts stay in the same list.
 * One test runs a start without the flag, fetches the flag, then starts again. The other sets the
 * flag off in the cache, then fakes emulator hardware.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.impl.CloudService;
import com.ss.android.common.monitor.MonitorClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTWebViewManagerTest {
    /**
     * Key of the flag both in the cache's remote-config repo and in the report extras.
     */
    private static final String KEY = "gsdk_ttwebview_applied";
    /**
     * Must match the sent event name character for character, or reports() finds nothing.
     */
    private static final String INIT_SUCCESS = "sn_ttwebview_init_sucess";
    private final Application app = RuntimeEnvironment.getApplication();
    /** The reports of this kind and event the monitor server received, oldest first. */
    private static List<JSONObject> reports(String kind, String event) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : MonitorClient.getReceivedMonitors()) {
            JSONObject category = record.optJSONObject("category");
            if (event.equals(record.optString("name")) && category != null && kind.equals(category.optString("kind"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The extra of the newest report; throws when the list is empty.
     */
    private static JSONObject data(List<JSONObject> reports) throws Exception {
        return reports.get(reports.size() - 1).getJSONObject("extra");
    }

    @Test
    public void theCloudFlagFetchedAtOneStartTurnsTheEngineOnAtTheNext() throws Exception {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // Counted before the start because earlier starts in this process left their reports in
        // the monitor list.
        int failures = reports("rate_failed", INIT_SUCCESS).size();

        BaseCnChannel first = StartUpTest.start(app, null, new ArrayList<>());
        List<JSONObject> failed = reports("rate_failed", INIT_SUCCESS);
        assertEquals(failures + 1, failed.size());
        assertEquals("sdksettings have no key named gsdk_ttwebview_applied", data(failed).getString("error_msg"));
        first.initOnHomeActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The home-activity init starts the cloud fetch; polling until the key is cached makes
        // sure the next start can read it.
        StartUpTest.waitFor(() -> cache.contains(CloudService.REMOTE_CONFIG_REPO, KEY));

        int successes = reports("rate_success", INIT_SUCCESS).size();
        StartUpTest.start(app, null, new ArrayList<>());
        // The success report can come after start returns, so the test polls for the count to grow
        // instead of asserting at once.
        StartUpTest.waitFor(() -> reports("rate_success", INIT_SUCCESS).size() > successes);
        assertTrue(TTWebSdk.isTTWebView());
        assertTrue(data(reports("rate_success", INIT_SUCCESS)).getBoolean(KEY));
    }

    @Test
    public void aFlagThatIsOffOrAnEmulatorIsReported() throws Exception {
        StartUpTest.start(app, null, new ArrayList<>());
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);

        // The flag is stored as the string "false"; init is then called directly, without a new
        // start.
        cache.putString(CloudService.REMOTE_CONFIG_REPO, KEY, "false");
        TTWebViewManager.init(app);
        assertEquals(false, data(reports("rate_failed", "sn_ttwebview_status_detail")).getBoolean(KEY));

        // On an emulator, the start keeps the secure service's answer and the next one reports it.
        ShadowBuild.setHardware("ranchu");
        StartUpTest.start(app, null, new ArrayList<>());
        // Counted after the first emulator start, so the single new report below comes from the
        // second start.
        int before = reports("report", "sn_ttwebview_status_detail").size();
        StartUpTest.start(app, null, new ArrayList<>());
        List<JSONObject> emulator = reports("report", "sn_ttwebview_status_detail");
        assertEquals(before + 1, emulator.size());
        assertEquals("x86 series are not supported", data(emulator).getString("error_msg"));
    }
}
