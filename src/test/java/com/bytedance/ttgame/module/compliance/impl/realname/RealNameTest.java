/*
 * Tests real-name verification on a channel. In the dialog flow, a web page inside VerifyDialog
 * hands the server's answer to the JS bridge. Other tests cover the direct second verification,
 * the ways the dialog can be closed, a stored result for each signed-in user, and a layout that
 * follows the orientation. One shared callback turns every answer into a string in heard, and
 * kept() sums up the stored state through isVerifyV2 and checkRealNameResult. The field
 * initializers attach a landscape channel for each test; tests that need accounts or another
 * orientation replace it.
 */
package com.bytedance.ttgame.module.compliance.impl.realname;

import static com.bytedance.ttgame.channel.StartUpTest.waitFor;
import static com.bytedance.ttgame.module.compliance.impl.ComplianceTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.BaseCnChannel;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameCallback;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameResult;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameUserInfoResult;
import com.bytedance.ttgame.module.compliance.impl.realname.ui.VerifyDialog;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttnet.TTNetClient;
import com.bytedance.ttnet.server.RealNameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The three card numbers matter only through what the tests assert: ADULT gives an adult
     * success, MINOR a non-adult success, BAD a failure with RealNameServer.CODE_BAD_CARD.
     */
    private static final String ADULT = "110101199003071233";
    private static final String MINOR = "110101201506154567";
    private static final String BAD = "110101199003071234";

    /**
     * Entries are appended in arrival order and compared as whole lists, so any extra or repeated
     * callback fails a test.
     */
    private final List<String> heard = new ArrayList<>();
    private final IRealNameCallback<RealNameUserInfoResult> callback = new IRealNameCallback<RealNameUserInfoResult>() {
        @Override
        public void onSuccess(RealNameUserInfoResult result) {
            // Only the sign of age is recorded, so the expected strings never fix an exact age.
            heard.add("ok adult=" + result.isAdult + " age>0=" + (result.age > 0));
        }

        @Override
        public void onFailed(GSDKError error) {
            heard.add("failed " + error.getCode());
        }
    };

    /**
     * Not final, because two tests reassign it; open() and kept() always use the current channel.
     */
    private BaseCnChannel channel = attach(Map.of("screen_orientation", "sensorLandscape"));
    private final Activity game = game();

    private VerifyDialog open(int entrance) {
        // The dialog is started from game, and startedFrom returns it as a VerifyDialog built from
        // that start.
        channel.realNameVerify(game, entrance, callback);
        return startedFrom(game, VerifyDialog.class);
    }

    /** Does what the page's script does: posts the identity to the server, hands the answer to the bridge. */
    private void pageSubmits(VerifyDialog dialog, String name, String cardNo) throws Exception {
        // The WebView is taken as the first child of webview_parent.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.webview_parent)).getChildAt(0);
        Map<String, String> form = new HashMap<>(Map.of("name", name, "card_no", cardNo));
        // The server's raw reply, success or error, reaches realNameResult unchanged, so the
        // dialog itself decides the outcome from it.
        String answer = TTNetClient.post(RealNameService.VERIFY_URL, form, null);
        ((JsBridgeManager.JsInterface) shadowOf(page).getJavascriptInterface(JsBridgeManager.JS_OBJECT_NAME))
                .call("realNameResult", answer);
        // Lets the main-thread work triggered by the bridge call, such as the callback and
        // finishing the dialog, run before the caller asserts.
        idle();
    }

    /**
     * Both queries must answer synchronously, because the list is joined right after them;
     * "verified=false, failed closed=false" is the state with nothing verified and nothing closed.
     */
    private String kept() {
        List<String> state = new ArrayList<>();
        channel.isVerifyV2(game, verified -> state.add("verified=" + verified));
        channel.checkRealNameResult(game, new ICallback<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult r) {
                state.add("ok age>0=" + (r.age > 0));
            }

            @Override
            public void onFailed(RealNameResult r) {
                state.add("failed closed=" + r.isVerifyClosed);
            }
        });
        return String.join(", ", state);
    }

    @Test
    public void verifyThroughPageHearsWhatThePageReports() throws Exception {
        assertEquals("verified=false, failed closed=false", kept());
        // Entrance 2 must be passed through both as an intent extra and as a query parameter of
        // the page URL, with status 0.
        VerifyDialog dialog = open(2);
        Intent intent = dialog.getIntent();
        assertEquals(0, intent.getIntExtra("status", -1));
        assertEquals(2, intent.getIntExtra("entrance_type", -1));
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.webview_parent)).getChildAt(0);
        // The page loads exactly the URL carried in the intent.
        assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        assertTrue(intent.getStringExtra("url").contains("entrance_type=2"));

        // A rejected card reports the server's error code, finishes the dialog and leaves the
        // stored state unverified.
        pageSubmits(dialog, "Li Lei", BAD);
        assertEquals(List.of("failed " + RealNameServer.CODE_BAD_CARD), heard);
        assertTrue(dialog.isFinishing());
        assertEquals("verified=false, failed closed=false", kept());

        // A fresh dialog per submission; subList(1, 3) skips the earlier failure, and both the
        // minor and the adult count as successes.
        pageSubmits(open(2), "Li Lei", MINOR);
        pageSubmits(open(2), "Han Meimei", ADULT);
        assertEquals(List.of("ok adult=false age>0=true", "ok adult=true age>0=true"), heard.subList(1, 3));
        assertEquals("verified=true, ok age>0=true", kept());
    }

    private int keptAge() {
        // A one-element array lets the anonymous callback write the age; -1 remains if neither
        // callback runs before the return.
        int[] age = {-1};
        channel.checkRealNameResult(game, new ICallback<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult r) {
                age[0] = r.age;
            }

            @Override
            public void onFailed(RealNameResult r) {
                age[0] = r.age;
            }
        });
        return age[0];
    }

    @Test
    public void eachSignedInUserHasAStateOfTheirOwn() throws Exception {
        // A fully started channel replaces the attached one, because this test signs users in and
        // out.
        channel = StartUpTest.start(app(), null, new ArrayList<>());
        List<UserInfoResult> users = new ArrayList<>();
        IAccountCallback<UserInfoResult> signedIn = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult user) {
                users.add(user);
            }

            @Override
            public void onFailed(UserInfoResult user) {
                // Any failed sign-in aborts the test with the SDK's error.
                throw new AssertionError(user.gsdkError);
            }
        };
        channel.loginVistor(game, signedIn);
        assertFalse(channel.isVerify());
        // The second verification answers on another thread, so waitFor polls until the single
        // answer lands before isVerify is checked.
        channel.secondRealNameVerify(game, "Li Lei", MINOR, callback);
        waitFor(() -> heard.size() == 1);
        assertTrue(channel.isVerify());
        int minorAge = keptAge();

        // A different user, signed in through an auth code, starts out unverified: the minor's
        // result is not carried over.
        channel.logout(game, signedIn);
        String code = AccountApiProvider.get().grantAuthCode(AccountApi.PLATFORM_DOUYIN, "dy-rn");
        channel.loginWithAuthCode(game, AccountApi.PLATFORM_DOUYIN, code, signedIn);
        assertFalse(channel.isVerify());
        assertEquals("verified=false, failed closed=false", kept());
        pageSubmits(open(2), "Han Meimei", ADULT);
        assertTrue(channel.isVerify());

        // Signing in as the visitor again yields the first user's id, and the minor's age comes
        // back, so the state is kept for each user across logout.
        channel.logout(game, signedIn);
        channel.loginVistor(game, signedIn);
        assertEquals(users.get(0).userId, users.get(users.size() - 1).userId);
        assertEquals(minorAge, keptAge());
        assertTrue(minorAge < 18);
    }

    @Test
    public void closingTheVerification() {
        // From entrance 1, closing fails the callback with -475001 at once and finishes the
        // dialog.
        VerifyDialog fromEntrance = open(1);
        fromEntrance.closeDialog();
        assertEquals(List.of("failed -475001"), heard);
        assertTrue(fromEntrance.isFinishing());

        // From entrance 2, the close button shows a retaining AlertDialog instead of finishing;
        // while it shows, the stored result reports isVerifyClosed true.
        VerifyDialog other = open(2);
        other.findViewById(R.id.img_close).performClick();
        AlertDialog retain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        assertFalse(other.isFinishing());
        assertEquals("verified=false, failed closed=true", kept());
        // The positive button only dismisses the retaining dialog: the closed flag clears and no
        // callback is made, so heard still holds one entry.
        retain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(retain.isShowing());
        assertEquals("verified=false, failed closed=false", kept());
        assertEquals(1, heard.size());

        // Back shows the retaining dialog again; its negative button gives the same failure as
        // entrance 1 and finishes the dialog.
        other.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("failed -475001", "failed -475001"), heard);
        assertTrue(other.isFinishing());
    }

    @Test
    public void layoutAndSizeFollowTheConfiguredOrientation() {
        for (String orientation : new String[]{"sensorPortrait", "sensorLandscape"}) {
            // The channel is attached again for each orientation, because open() reads the field.
            channel = attach(Map.of("screen_orientation", orientation));
            VerifyDialog dialog = open(1);
            boolean portrait = orientation.equals("sensorPortrait");
            // The layout that was inflated is identified by the tag on its content view.
            assertEquals(portrait ? "verify_dialog" : "verify_dialog_land",
                    shadowOf(dialog).getContentView().getTag());
            // The window size is read from the decor view's layout params and compared with the
            // pixel values of the matching dimen pair.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dialog.getWindow().getDecorView().getLayoutParams();
            String size = portrait ? "portrait" : "landscape";
            assertEquals(dimen("gsdk_verify_dialog_layout_" + size + "_width"), lp.width);
            assertEquals(dimen("gsdk_verify_dialog_layout_" + size + "_height"), lp.height);
        }
    }

    private int dimen(String name) {
        // The resource is looked up by name at run time, because the name is built from the
        // orientation string.
        return app().getResources().getDimensionPixelSize(
                app().getResources().getIdentifier(name, "dimen", app().getPackageName()));
    }

    @Test
    public void secondVerifyChecksTheGivenIdentity() {
        // One at a time: each request runs on a thread of its own.
        channel.secondRealNameVerify(game, "Li Lei", "", callback);
        // BAD goes on to the server and comes back as CODE_BAD_CARD, unlike the empty card number
        // before it, which fails with RealNameService.ERROR_PARAM.
        channel.secondRealNameVerify(game, "Li Lei", BAD, callback);
        waitFor(() -> heard.size() == 2);
        channel.secondRealNameVerify(game, "Han Meimei", ADULT, callback);
        waitFor(() -> heard.size() == 3);
        assertEquals(List.of("failed " + RealNameService.ERROR_PARAM, "failed " + RealNameServer.CODE_BAD_CARD,
                "ok adult=true age>0=true"), heard);
        // A successful second verification stores the verified state just as the page flow does.
        assertEquals("verified=true, ok age>0=true", kept());
    }
}
