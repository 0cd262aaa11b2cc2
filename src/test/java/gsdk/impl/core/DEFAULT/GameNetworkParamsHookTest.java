/*
 * Checks that SDK network requests carry the hook's params. The test starts the SDK and reads its
 * device id. It then installs a throwaway APK whose zip comment holds an attribution JSON, and
 * sends a settings request. The request is read back from the in-memory server's received list,
 * and both its query and its form body are checked.
 */
package gsdk.impl.core.DEFAULT;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.module.cloud.impl.CloudService;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.server.CloudSettingsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameNetworkParamsHookTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs an APK whose zip comment is the given attribution (none when null). */
    private void installApk(String attribution) throws Exception {
        // Each call makes a new temp file in the app's cache dir, so sourceDir always points at a
        // fresh archive.
        File apk = File.createTempFile("game", ".apk", app.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // One empty entry is needed because ZipOutputStream throws on close when the archive
            // has no entries.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The comment goes into the end record written when the stream closes, so setting it
            // after the entry still lands in the file.
            zip.setComment(attribution);
        }
        // Pointing the app's sourceDir at the temp file makes the assertions below see its zip
        // comment as the attribution.
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    /**
     * Throws IndexOutOfBoundsException when the server has received no request yet.
     */
    private static HttpRequestInfo lastRequest() {
        List<HttpRequestInfo> received = CloudSettingsServer.INSTANCE.getReceived();
        return received.get(received.size() - 1);
    }

    @Test
    public void requestsOfTheSdkCarryTheHookParams() throws Exception {
        List<Object> results = new ArrayList<>();
        BaseCnChannel sdk = StartUpTest.start(app, null, results);
        String did = sdk.getDeviceID(app);
        installApk("{\"source\":\"store_a\"}");

        Map<String, String> form = new HashMap<>();
        // The caller sends its own sdk_app_id so the body check below can show the hook's value
        // winning.
        form.put("sdk_app_id", "from_caller");
        TTRetrofitFactory.post(CloudService.SETTINGS_URL, form);
        HttpRequestInfo request = lastRequest();
        Map<String, String> query = request.getQueryParams();
        assertEquals("1781", query.get("sdk_app_id"));
        assertEquals(sdk.getGSDKVersion(), query.get("sdk_version"));
        assertEquals("{\"source\":\"store_a\"}", query.get("attribution_ex"));
        assertEquals("10086", query.get("app_id"));
        assertEquals(did, query.get("device_id"));
        // the hook's params replace the caller's form entries of the same name
        assertEquals("1781", request.body.get("sdk_app_id"));
        assertEquals(did, request.body.get("device_id"));

        // An APK without attribution ("{}" counts as none): the attribution read before is sent.
        installApk("{}");
        // A GET with no form still gets the hook's query params, so the hook covers GET as well as
        // POST.
        TTRetrofitFactory.get(CloudService.SETTINGS_URL);
        assertEquals("{\"source\":\"store_a\"}", lastRequest().getQueryParams().get("attribution_ex"));
    }
}
