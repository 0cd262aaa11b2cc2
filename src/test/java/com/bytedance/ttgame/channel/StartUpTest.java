/*
 * Tests the channel's start-up path, attach followed by init, against recorded fake servers for
 * device registration, events, monitoring and patches. Its static helpers are shared with other
 * tests: they start a channel and wait for its first init answer, gather init answers into a list,
 * pump the main looper until a condition holds, and find recorded events. The tests cover issued
 * ids and repeated init, config-driven getters, failed registration and account init with their
 * retries, the private-build permission rule, patch loading and version propagation, and
 * sub-process trimming.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.CoreDataModel;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.applog.TeaAgent;
import com.bytedance.ttnet.server.PatchServer;
import com.ss.android.common.monitor.MonitorClient;
import com.ss.android.deviceregister.DeviceRegisterManager;

import gsdk.impl.account.toutiao.AccountService;
import gsdk.impl.account.toutiao.UserAccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Attaches and inits a new channel as a game does, and waits for the first init result. */
    public static BaseCnChannel start(Application app, Map<String, Object> config, List<Object> results) {
        BaseCnChannel sdk = new BaseCnChannel();
        // config is optional; when it is given it is set before attach, so both attach and init
        // see it.
        if (config != null) {
            sdk.setSDKConfig(config);
        }
        // Attach must come before init, as in a game's Application. init answers asynchronously,
        // hence the wait for the first result.
        sdk.initAfterAttachBaseContext(app);
        sdk.init(app, collect(results));
        waitFor(() -> !results.isEmpty());
        return sdk;
    }

    /**
     * Adapts both init outcomes into one list, InitResult on success and GSDKError on failure, in
     * arrival order; callers cast each entry to the outcome they expect.
     */
    public static InitCallback collect(List<Object> results) {
        return new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                results.add(result);
            }

            @Override
            public void onFailed(GSDKError error) {
                results.add(error);
            }
        };
    }

    /** Runs the main looper until done (background work reports there), 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s in all.
        // Idling is needed because answers are posted to the main looper, which Robolectric runs
        // only when idled. The loop stops as soon as done is true, and the final assert fails the
        // test if it never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The newest event of that name the event server received, null when none. */
    public static JSONObject lastEvent(String name) {
        // Scans from the end, so when several events share a name the newest one is returned.
        List<JSONObject> events = TeaAgent.getReceivedEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).optString("event"))) {
                return events.get(i);
            }
        }
        return null;
    }

    /** What the registration server received for the request that issued this device id. */
    private static JSONObject registrationOf(String did) {
        // Matches on device_id in the recorded requests and returns the first match; an id that no
        // request issued fails the test.
        for (JSONObject request : DeviceRegisterManager.getReceivedRequests()) {
            if (did.equals(request.optString("device_id"))) {
                return request;
            }
        }
        throw new AssertionError("no registration issued " + did);
    }

    @Test
    public void initReportsTheIssuedIdsAndARepeatAnswersFromThem() throws Exception {
        List<Object> results = new ArrayList<>();
        BaseCnChannel sdk = start(app, null, results);

        // A successful init answers with an InitResult whose code is 0 and whose did is the device
        // id registration issued.
        InitResult result = (InitResult) results.get(0);
        JSONObject issued = registrationOf(result.did);
        assertEquals("10086", issued.getString("app_id"));
        assertEquals(0, result.code);
        assertEquals(result.did, sdk.getDeviceID(app));
        assertEquals(issued.getString("install_id"), sdk.getInstallID(app));

        List<Object> again = new ArrayList<>();
        // A second init on the same channel answers with the device id already issued.
        sdk.init(app, collect(again));
        assertEquals(result.did, ((InitResult) again.get(0)).did);

        String oaid = sdk.getOaid(app);
        assertFalse(oaid.isEmpty());
        // A second channel started in the same application returns the same OAID, so the value
        // outlives one channel object.
        assertEquals(oaid, start(app, null, new ArrayList<>()).getOaid(app));
    }

    private static int count(String event) {
        int found = 0;
        for (JSONObject received : TeaAgent.getReceivedEvents()) {
            found += event.equals(received.optString("event")) ? 1 : 0;
        }
        return found;
    }

    @Test
    public void theDeviceRegisterOptimizationRunsTheOrdinaryStartUpAndHandsOnTheIds() {
        // Event counts are cumulative over the run, so the check compares against a baseline taken
        // before start.
        int payInits = count("gsdk_init_pay");
        List<Object> results = new ArrayList<>();
        // With device_register_optimization on, init still answers once and sends gsdk_init_pay
        // exactly once more, as the ordinary start-up does.
        BaseCnChannel sdk = start(app, Map.of("device_register_optimization", true), results);
        String did = ((InitResult) results.get(0)).did;
        assertEquals(did, sdk.getDeviceID(app));
        assertEquals(payInits + 1, count("gsdk_init_pay"));

        List<String> info = new ArrayList<>();
        // fetchDeviceInfo answers asynchronously, hence waitFor; the device and install ids it
        // passes must match the getters.
        sdk.fetchDeviceInfo(5000, (deviceId, installId) -> info.add(deviceId + "/" + installId));
        waitFor(() -> !info.isEmpty());
        assertEquals(did + "/" + sdk.getInstallID(app), info.get(0));
        // Fetching device info must not produce a second init answer.
        assertEquals(1, results.size());
    }

    @Test
    public void gettersAnswerFromTheConfigWhereSetSdkConfigWins() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("app_id", "20001");
        config.put("channel_op", "op_c");
        config.put("login_channel_op", "op_l");
        config.put("pay_channel_op", "op_p");
        config.put("channel_model", "model_x");
        config.put("download_source", "store_x");
        config.put("splash_interval", 1500);
        List<Object> results = new ArrayList<>();
        BaseCnChannel sdk = start(app, config, results);
        String did = ((InitResult) results.get(0)).did;

        // The configured app id is used everywhere: in the registration request, in getAppId, in
        // the parsed config and in the aid of the basic data.
        assertEquals("20001", registrationOf(did).getString("app_id"));
        assertEquals("20001", sdk.getAppId(app));
        assertEquals("20001", sdk.getSDKConfig().appId);
        assertEquals("bsdk", sdk.getChannel(app));
        assertEquals("op_c", sdk.getChannelOp(app));
        assertEquals("op_l", sdk.getLoginChannelOp());
        assertEquals("op_p", sdk.getPayChannelOp());
        assertEquals("model_x", sdk.getChannelModel());
        assertEquals("store_x", sdk.getDownloadSource());
        assertFalse(sdk.isDRNoneBlockOpEnable());
        CoreDataModel core = sdk.getCoreData();
        assertEquals("com.example.game.GameActivity", core.mainActivityName);
        assertEquals(1500, core.splashLength);
        Map<String, String> basic = sdk.getBasicData(app);
        assertEquals(did, basic.get("device_id"));
        assertEquals("20001", basic.get("aid"));

        // getClientDID gives the same non-empty value with a null context as with the application.
        String cdid = sdk.getClientDID(null);
        assertFalse(cdid.isEmpty());
        assertEquals(cdid, sdk.getClientDID(app));
        long startTime = sdk.getApplicationStartTime();
        // The start time is a positive epoch-milliseconds value no later than now.
        assertTrue(startTime > 0 && startTime <= System.currentTimeMillis());
        String version = sdk.getGSDKVersion();
        assertFalse(version.isEmpty());
        // A known component name answers with the SDK version; an unknown one answers with an
        // empty string rather than null.
        assertEquals(version, sdk.getComponentVersion("cloud"));
        assertEquals("", sdk.getComponentVersion("no_such_component"));
    }

    @Test
    public void refusedRegistrationFailsInitAndIsAskedAgain() throws Exception {
        Map<String, Object> config = new HashMap<>();
        // A null app_id makes registration refuse, so the first init answer is a GSDKError with
        // ERROR_NO_APP_ID.
        config.put("app_id", null);
        List<Object> results = new ArrayList<>();
        BaseCnChannel sdk = start(app, config, results);
        assertEquals(DeviceRegisterManager.ERROR_NO_APP_ID, ((GSDKError) results.get(0)).getCode());

        // A retried init asks registration again and answers on the main thread, even when the
        // game retries from another thread (the thread registration answers on may be either).
        int asked = DeviceRegisterManager.getReceivedRequests().size();
        // Records, for each answer, whether it ran on the main looper; a list holding a single
        // true shows one answer, delivered on the main thread.
        List<Boolean> onMainThread = new ArrayList<>();
        InitCallback retried = new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onFailed(GSDKError error) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        // init is called from a plain thread that has no looper; join makes sure the call has been
        // made before waiting for the posted answer.
        Thread retry = new Thread(() -> sdk.init(app, retried));
        retry.start();
        retry.join();
        waitFor(() -> !onMainThread.isEmpty());
        assertEquals(Arrays.asList(true), onMainThread);
        // The retry sent at least one new registration request.
        assertTrue(DeviceRegisterManager.getReceivedRequests().size() > asked);

        // A config given after attach is applied at once: registration is asked with its app id.
        config.put("app_id", "20002");
        // The config takes effect at once, without another init: registration is redone with 20002
        // and a device id becomes available, which the wait below depends on.
        sdk.setSDKConfig(config);
        waitFor(() -> !sdk.getDeviceID(app).isEmpty());
        assertEquals("20002", registrationOf(sdk.getDeviceID(app)).getString("app_id"));
    }

    @Test
    public void aRetryAfterAFailedAccountInitRunsItAgain() {
        // A stored user id and type make account init fail to read the user, which is answered
        // with INIT_FAIL_READ_USER.
        SharedPreferences kept = app.getSharedPreferences(UserAccountManager.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before start reads them.
        kept.edit().putString(UserAccountManager.KEY_USER_ID, "1").putString(UserAccountManager.KEY_USER_TYPE, "1").commit();
        List<Object> results = new ArrayList<>();
        BaseCnChannel sdk = start(app, null, results);
        assertEquals(AccountService.INIT_FAIL_READ_USER, ((GSDKError) results.get(0)).getCode());

        List<Object> again = new ArrayList<>();
        // A retry runs account init again rather than reusing the earlier result, and with the
        // same stored data it fails the same way.
        sdk.init(app, collect(again));
        waitFor(() -> !again.isEmpty());
        assertEquals(AccountService.INIT_FAIL_READ_USER, ((GSDKError) again.get(0)).getCode());

        // With the stored user cleared, the third init succeeds with the device id already issued.
        kept.edit().clear().commit();
        List<Object> mended = new ArrayList<>();
        sdk.init(app, collect(mended));
        waitFor(() -> !mended.isEmpty());
        assertEquals(sdk.getDeviceID(app), ((InitResult) mended.get(0)).did);
    }

    @Test
    public void aPrivateBuildWithoutPhoneStatePermissionFailsInit() throws Exception {
        Map<String, Object> config = new HashMap<>();
        // is_private requires READ_PHONE_STATE to be granted; without it init fails with -901001.
        config.put("is_private", true);
        List<Object> refused = new ArrayList<>();
        start(app, config, refused);
        assertEquals(-901001, ((GSDKError) refused.get(0)).getCode());
        // The permission is declared in the manifest, so the failure comes from it not being
        // granted rather than from it being absent.
        String[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.READ_PHONE_STATE));

        // Once the permission is granted, a fresh channel with the same config succeeds with code
        // 0.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<Object> granted = new ArrayList<>();
        start(app, config, granted);
        assertEquals(0, ((InitResult) granted.get(0)).code);
    }

    @Test
    public void patchesLoadAtStartAndThePatchVersionIsPassedOn() throws Exception {
        // Creates empty patch files in both the force and the local directories under the app's
        // files dir before attach.
        for (String path : new String[]{"frankie_patch/force/f1.patch", "frankie_patch/local/p1.patch"}) {
            File patch = new File(app.getFilesDir(), path);
            assertTrue(patch.getParentFile().mkdirs() && patch.createNewFile());
        }
        BaseCnChannel sdk = new BaseCnChannel();
        // Attach alone loads the files found there, reported by file name, force before local in
        // this case.
        sdk.initAfterAttachBaseContext(app);
        assertEquals(Arrays.asList("f1.patch", "p1.patch"), FrankiePatchManager.getLoadedPatches());

        // setGMPatchVersion stores the version in shared preferences under gm_patch_version, hands
        // it to the config service and puts it in the monitor header, as the checks below show.
        sdk.setGMPatchVersion(app, "p7");
        assertEquals("p7", SpUtil.getSharedPreferences("gm_patch_version", app));
        IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        assertEquals("p7", configService.getGMPatchVersion());
        // A probe log is sent so that the newest recorded monitor entry carries the current
        // header.
        ModuleManager.INSTANCE.getService(ICommonMonitorService.class).monitorCommonLog("probe_log", new JSONObject());
        List<JSONObject> monitors = MonitorClient.getReceivedMonitors();
        JSONObject log = monitors.get(monitors.size() - 1);
        assertEquals("probe_log", log.getString("name"));
        assertEquals("p7", log.getJSONObject("params").getJSONObject("header").getString("gm_patch_version"));

        // A restart: the new process's monitor and config service hold no version. init hands the
        // kept one to the config service, and monitor records carry it again.
        configService.setGMPatchVersion(null);
        ICommonMonitorService monitor = ModuleManager.INSTANCE.getService(ICommonMonitorService.class);
        monitor.addHeaderInfo("gm_patch_version", null);
        // A patch is published for the app before init, so it can be fetched once the device id is
        // ready.
        PatchServer.INSTANCE.publish("10086", "r1.patch", new byte[]{1, 2});
        List<Object> results = new ArrayList<>();
        sdk.init(app, collect(results));
        // init restores the kept version at once, before any answer arrives.
        assertEquals("p7", configService.getGMPatchVersion());
        monitor.monitorCommonLog("probe_log", new JSONObject());
        monitors = MonitorClient.getReceivedMonitors();
        log = monitors.get(monitors.size() - 1);
        assertEquals("p7", log.getJSONObject("params").getJSONObject("header").getString("gm_patch_version"));

        // once the device id is ready, the patch published for the app is fetched, kept and loaded
        waitFor(() -> FrankiePatchManager.getLoadedPatches().contains("r1.patch"));
        // The fetched patch is written into the local directory with exactly the published bytes.
        File fetched = new File(app.getFilesDir(), "frankie_patch/local/r1.patch");
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(fetched.toPath()));
    }

    @Test
    public void getComponentAndSubProcessTrim() throws Exception {
        BaseCnChannel sdk = new BaseCnChannel();
        sdk.initAfterAttachBaseContext(app);
        // getComponent returns the same instance that ModuleManager holds for the interface.
        assertSame(ModuleManager.INSTANCE.getService(IGPMService.class), sdk.getComponent(IGPMService.class));

        // With trimming enabled, only a sub-process counts: the main process name gives false and
        // a name ending in :push gives true.
        sdk.enableSubProcessTrim();
        assertFalse(sdk.isUnderTrimSubProcess());
        try {
            setProcessName(app.getPackageName() + ":push");
            assertTrue(sdk.isUnderTrimSubProcess());
        } finally {
            // The finally block restores the main process name so later tests do not run as a
            // sub-process.
            setProcessName(app.getPackageName());
        }
    }

    /** ProcessUtils keeps the name it first read, so the test clears it with the name it sets. */
    private static void setProcessName(String name) throws Exception {
        // The field name processName must match the private static field in ProcessUtils;
        // set(null, null) works because the field is static.
        ShadowApplication.setProcessName(name);
        Field cached = ProcessUtils.class.getDeclaredField("processName");
        cached.setAccessible(true);
        cached.set(null, null);
    }
}
