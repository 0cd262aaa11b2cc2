/*
 * Exercises the started channel's device-facing jobs under Robolectric: runtime permission
 * requests and the dispatch of their results, with the reported user-action event; stored
 * permission switches; emulator detection from Build fields; the screen-anomaly check and its
 * statistics events; deep-link forwarding to a game callback; and routing of the game's own scheme
 * links to page-container activities. Each test gets a new channel from the base class. Effects
 * are read back through activity and Build shadows and through the events TeaAgent recorded.
 */
package com.bytedance.ttgame.channel;

import static com.bytedance.ttgame.channel.StartUpTest.lastEvent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.bytedance.react.framework.GReactNativeActivity;
import com.bytedance.react.framework.GReactNativeActivityPortrait;
import com.bytedance.react.framework.GReactNativeActivityUn;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.example.game.GameActivity;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The channel's permission, emulator, notch, deep-link and routing jobs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPermissionLinkTest extends ChannelJobTestBase {

    @Test
    public void permissionJob() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RECORD_AUDIO is granted up front and CAMERA is not, so the single request below splits
        // into an immediate answer and a system request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> answers = new ArrayList<>();
        IPermissionReqListener listener = (permissions, results) ->
                answers.add(Arrays.toString(permissions) + Arrays.toString(results));
        // The role id set here is expected to appear in the game_info block of the permission
        // report checked below.
        sdk.setGameInfo(app, new JSONObject().put("role_id", "r1"));

        sdk.requestPermission(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, listener);
        // the granted one is answered at once, the other is asked from Android
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Passing back the request code the shadow saw lets the channel recognise the answer as
        // its own; denying CAMERA yields the listener answer [CAMERA][-1].
        sdk.dispatchPermissionResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject report = lastEvent(PermissionUserActionHelper.EVENT_PERMISSION_USER_ACTION).getJSONObject("params");
        assertFalse(report.getJSONObject("permissions").getBoolean(Manifest.permission.CAMERA));
        assertEquals("r1", report.getJSONObject("game_info").getString("role_id"));

        // another module's request code: neither answered here nor reported
        int events = TeaAgent.getReceivedEvents().size();
        // Request code 7 was not issued by the channel, so the event count taken just before must
        // not change.
        sdk.dispatchPermissionResult(activity, 7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(events, TeaAgent.getReceivedEvents().size());
        sdk.requestPermission(activity, new String[0], listener); // nothing asked: answered empty
        // Answers arrive in call order: the held RECORD_AUDIO with 0 while requesting, the denied
        // CAMERA with -1 from the dispatch, then an empty pair for the empty request; code 7 added
        // nothing.
        assertEquals(Arrays.asList("[android.permission.RECORD_AUDIO][0]", "[android.permission.CAMERA][-1]", "[][]"), answers);
    }

    @Test
    public void permissionSwitchesJob() {
        // Switches are keyed by an integer type, and a later call for the same key replaces the
        // earlier value, so key 3 ends true and the stored states must equal exactly {1=true,
        // 3=true}.
        sdk.changePermissionState(app, 3, false);
        sdk.changePermissionState(app, 1, true);
        sdk.changePermissionState(app, 3, true);
        Map<Integer, Boolean> expected = new TreeMap<>();
        expected.put(1, true);
        expected.put(3, true);
        assertEquals(expected, sdk.getAllPermissionsStates(app));
        // A null type is rejected with IllegalArgumentException rather than stored.
        assertThrows(IllegalArgumentException.class, () -> sdk.changePermissionState(app, null, false));
    }

    @Test
    public void emulatorJob() {
        List<String> answers = new ArrayList<>();
        // Each outcome is recorded as text so the whole sequence can be compared in one assertion.
        IEmulatorCallback<Boolean> callback = new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isEmulator, String message) {
                answers.add(isEmulator + " " + message);
            }

            @Override
            public void onFailed(GSDKError error) {
                answers.add("failed " + error.getCode());
            }
        };
        // With Robolectric's default Build values the first check answers false with an empty
        // message.
        sdk.isEmulator(callback);
        // Each later check changes one Build field, and the message names the field that decided
        // it: hardware=ranchu first, then the fingerprint once hardware is back to qcom.
        ShadowBuild.setHardware("ranchu");
        sdk.isEmulator(callback);
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setFingerprint("generic/sdk_phone/x86:11");
        sdk.isEmulator(callback);
        ShadowBuild.setFingerprint(Build.UNKNOWN);
        ShadowBuild.setModel(Build.UNKNOWN);
        // With fingerprint and model set to Build.UNKNOWN and hardware emptied, the call fails and
        // is recorded as failed -5001.
        ShadowBuild.setHardware("");
        sdk.isEmulator(callback); // nothing to judge from
        sdk.isEmulator(null); // no callback: not asked
        assertEquals(Arrays.asList("false ", "true hardware=ranchu", "true fingerprint=generic/sdk_phone/x86:11",
                "failed -5001"), answers);
    }

    @Test
    public void anomalousJob() {
        // The main activity is held statically across tests; passing a leftover one through
        // onActivityDestroyed keeps it from answering for the page built here.
        Activity main = MainActivityTaskLifecycleCallback.getMainActivity();
        if (main != null) { // an earlier test's game activity
            new MainActivityTaskLifecycleCallback().onActivityDestroyed(main);
        }
        // Each isAnomalous call is expected to add one getScreenIsAnomalous statistics event, so
        // two calls raise this baseline by two.
        int statistics = countStatistics();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(0, sdk.isAnomalous(page.get())); // its window has no display cutout
        // Pausing takes the page off screen, so the second call has no activity to inspect.
        page.pause();
        assertEquals(-1, sdk.isAnomalous(page.get())); // no activity on screen to tell from
        assertEquals(statistics + 2, countStatistics());
    }

    /**
     * Counts, over every event TeaAgent has recorded so far, those whose params.itf_name is
     * getScreenIsAnomalous; the total grows across tests, so callers compare against a baseline.
     */
    private static int countStatistics() {
        int count = 0;
        for (JSONObject event : TeaAgent.getReceivedEvents()) {
            if ("getScreenIsAnomalous".equals(event.optJSONObject("params").optString("itf_name"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void deepLinkJob() {
        List<String> urls = new ArrayList<>();
        sdk.handleIntent(view("game10086://gift?id=1")); // no callback yet: dropped
        // Each forwarded URL is appended in the order the intents are handled.
        sdk.setDeepLinkUrlCallback(urls::add);
        // Both an https link and the game's own scheme are forwarded unchanged while a callback is
        // set.
        sdk.handleIntent(view("https://game.example.com/invite?code=7"));
        sdk.handleIntent(view("game10086://gift?id=2"));
        sdk.handleIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("game10086://gift?id=3"))); // not a view
        sdk.handleIntent(new Intent(Intent.ACTION_VIEW)); // no link
        // Clearing the callback stops forwarding again, so id=4 is dropped just as id=1 was.
        sdk.setDeepLinkUrlCallback(null);
        sdk.handleIntent(view("game10086://gift?id=4"));
        assertEquals(Arrays.asList("https://game.example.com/invite?code=7", "game10086://gift?id=2"), urls);
    }

    @Test
    public void routingJob() {
        // the SDK's own routes, to its page containers
        GameActivity home = Robolectric.buildActivity(GameActivity.class, view("game10086://gmrn?page=shop")).get();
        // home is built with a routing link as its starting intent, but not set up; other is a
        // plain activity that is not the main one.
        Activity other = Robolectric.buildActivity(Activity.class).get();
        // initOnHomeActivity handles the link the home activity was started with: a gmrn link is
        // expected to start GReactNativeActivity carrying the same URL.
        sdk.initOnHomeActivity(home);
        assertEquals("game10086://gmrn?page=shop", opened(home, GReactNativeActivity.class));
        sdk.onNewIntent(home, view("Game10086://rnpage_p?from=push")); // schemes ignore case
        assertEquals("Game10086://rnpage_p?from=push", opened(home, GReactNativeActivityPortrait.class));
        // The host chooses the container: gmrn, rnpage_p and gmrn_u each lead to a different class
        // in these checks.
        sdk.onNewIntent(home, view("game10086://gmrn_u"));
        assertEquals("game10086://gmrn_u", opened(home, GReactNativeActivityUn.class));

        sdk.onNewIntent(home, view("othergame://gmrn")); // not the game's route scheme
        sdk.onNewIntent(home, new Intent(Intent.ACTION_MAIN)); // no link
        sdk.onNewIntent(other, view("game10086://gmrn")); // not the main activity
        // getNextStartedActivity consumes each started intent, so null here means none of the
        // three calls above started anything.
        assertNull(opened(home, null));
        assertNull(opened(other, null));
    }

    /**
     * Builds an ACTION_VIEW intent whose data is the parsed URL, the form the channel treats as a
     * link.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Pops the next activity the given one started and returns null when there is none; otherwise
     * it checks the target class against container and returns the data URL. container is only
     * used when something was started, so callers pass null where nothing is expected.
     */
    private static String opened(Activity activity, Class<?> container) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(container.getName(), started.getComponent().getClassName());
        return started.getDataString();
    }
}
