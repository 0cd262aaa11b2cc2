/*
 * Exercises the account service's public calls under Robolectric. It covers visitor, phone-code,
 * third-party and cloud-game sign-in, then session calls, role uploads, token expiry, guest
 * release, exit, channel queries and fetching the latest user info. Each test acts through the SDK
 * held by an AccountTestSupport and collects callback answers into lists or Answers objects. The
 * answers are checked against the account API from AccountApiProvider.get(), which tests also
 * drive directly to grant auth codes, end sessions or bind phones elsewhere. The monitored helper
 * reads the record logged under an event name, so each such assertion follows the call that should
 * have logged it. Within a test, later calls rely on the session that earlier calls left behind.
 */
package gsdk.impl.account.toutiao;

import static gsdk.impl.account.toutiao.AccountTestSupport.click;
import static gsdk.impl.account.toutiao.AccountTestSupport.monitored;
import static gsdk.impl.account.toutiao.AccountTestSupport.shownDialog;
import static gsdk.impl.account.toutiao.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.impl.CloudService;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.server.CloudSettingsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * Tests reach the SDK and the host activity through this support object, and each test
     * instance builds its own.
     */
    private final AccountTestSupport t = new AccountTestSupport();
    /**
     * Called directly to grant auth codes, end sessions, create login and QR codes, and bind
     * phones outside the SDK, and read back for the codes and role uploads it recorded.
     */
    private final AccountApi server = AccountApiProvider.get();

    /**
     * Unwraps a failed answer to its GSDK error code. The casts throw ClassCastException if the
     * answer was a success or held another result type.
     */
    private static int errorCode(Object answer) {
        return ((UserInfoResult) ((AccountTestSupport.Failed) answer).result).gsdkError.getCode();
    }

    @Test
    public void visitorSignInIsHeardByGameListenerAndMonitorAndKeepsTheDevicesAccount() throws Exception {
        List<String> heard = new ArrayList<>();
        // The listener records each sign-in and sign-out with the user id, so the order of status
        // changes can be compared at the end.
        t.sdk.onAccountStatusChangedListener(t.activity, new IAccountStatusChangeListener() {
            @Override
            public void onLogin(UserInfoResult user) {
                heard.add("in " + user.userId);
            }

            @Override
            public void onLogout(UserInfoResult user) {
                heard.add("out " + user.userId);
            }
        });
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginVistor(t.activity, answers);
        UserInfoResult first = answers.last();
        // A visitor sign-in returns userType 1, marks the SDK signed in and as a first login, and
        // logs the user to the monitor.
        assertEquals(1, first.userType);
        assertTrue(t.sdk.isLogin() && t.sdk.isFirstLogin());
        assertEquals(first.userId, monitored("visitor_login_bsdk_status_all").getLong("user_id"));

        // A second visitor sign-in on the same device returns the same account, and it no longer
        // counts as a first login.
        t.sdk.loginVistor(t.activity, answers);
        assertEquals(first.userId, answers.last().userId);
        assertFalse(t.sdk.isFirstLogin());

        // Logging out is logged to the monitor under the device logout record with the same user
        // id.
        t.sdk.logout(t.activity, answers);
        assertFalse(t.sdk.isLogin());
        assertEquals(first.userId, monitored("logout_device_status_all").getLong("user_id"));
        // The second sign-in is heard as well, even though the user did not change, so the
        // listener saw three changes in order.
        assertEquals(List.of("in " + first.userId, "in " + first.userId, "out " + first.userId), heard);
    }

    /** The user id the SDK's next request carries, null when none. */
    private static String requestedUserId() throws Exception {
        // The return value is unused; only the request this leaves on the settings server is read
        // below.
        TTRetrofitFactory.get(CloudService.SETTINGS_URL);
        List<HttpRequestInfo> received = CloudSettingsServer.INSTANCE.getReceived();
        // received.get(size - 1) throws IndexOutOfBoundsException if the server holds no request.
        // When the last request has no user_id, the lookup gives null, as expected after logout.
        return received.get(received.size() - 1).getQueryParams().get("user_id");
    }

    @Test
    public void requestsCarryTheUserSignedInNow() throws Exception {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginVistor(t.activity, answers);
        // Each request follows the session in force: the visitor's id, then none after logout,
        // then the id of the account signed in through an auth code.
        assertEquals(String.valueOf(answers.last().userId), requestedUserId());
        t.sdk.logout(t.activity, answers);
        assertNull(requestedUserId());
        String code = server.grantAuthCode(AccountApi.PLATFORM_DOUYIN, "dy-2");
        t.sdk.loginWithAuthCode(t.activity, AccountApi.PLATFORM_DOUYIN, code, answers);
        assertEquals(String.valueOf(answers.last().userId), requestedUserId());
    }

    /**
     * The login panel signs in with a phone code. Later logins reuse the kept session until the
     * server ends it elsewhere, and then the panel opens again.
     */
    @Test
    public void loginPanelSignsInWithAPhoneCodeThenTheKeptSessionSignsInWithoutIt() throws Exception {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.login(t.activity, answers);
        Dialog panel = shownDialog();
        // This malformed number gives the phone-number error toast when send is clicked.
        type(panel, R.id.et_mobile, "2380013800");
        click(panel, R.id.send_code);
        assertEquals(t.activity.getString(R.string.gsdk_account_phone_number_error), ShadowToast.getTextOfLatestToast());

        // The spaces the user typed are dropped, so the code is read back under 13800138001.
        type(panel, R.id.et_mobile, "138 0013 8001");
        click(panel, R.id.send_code);
        String code = server.lastCode("13800138001");
        // Only the first three digits of the sent code are typed, so confirm gives the
        // verification-code error and the login callback receives nothing yet.
        type(panel, R.id.et_code, code.substring(0, 3));
        click(panel, R.id.btn_ok);
        assertEquals(t.activity.getString(R.string.gsdk_account_verification_code_error), ShadowToast.getTextOfLatestToast());
        assertTrue(answers.got.isEmpty());

        type(panel, R.id.et_code, code);
        click(panel, R.id.btn_ok);
        UserInfoResult user = answers.last();
        // A phone sign-in returns userType 2 with the mobile set and closes the panel.
        assertEquals(2, user.userType);
        assertEquals("13800138001", user.mobile);
        assertFalse(panel.isShowing());
        assertEquals(user.userId, monitored("phone_code_login_bsdk_status_all").getLong("user_id"));

        t.sdk.login(t.activity, answers);
        // With a kept session, shownDialog() still yields the earlier panel, so no new panel was
        // opened. The auto-login record names phone as the way.
        assertSame(panel, shownDialog());
        assertEquals(user.userId, answers.last().userId);
        assertEquals("phone", monitored("auto_login_bsdk_status_all").getString("login_way"));

        server.logout(user.token); // the session ends elsewhere: the panel opens again
        t.sdk.login(t.activity, answers);
        // Closing the panel fails the login with ERROR_CANCEL.
        click(shownDialog(), R.id.img_close);
        assertEquals(AccountService.ERROR_CANCEL, errorCode(answers.last()));
    }

    /**
     * A third-party login starts the platform app and waits. The sign-in finishes when the auth
     * code comes back through onActivityResult or onNewIntent, and cancels when the result is
     * RESULT_CANCELED.
     */
    @Test
    public void thirdPartySignInWaitsForThePlatformAppsAnswer() throws Exception {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginDouyin(t.activity, answers);
        // The login starts an activity for result aimed at the platform app's package. Its
        // requestCode is fed back below along with a code the server granted.
        ShadowActivity.IntentForResult request = shadowOf(t.activity).getNextStartedActivityForResult();
        assertEquals("com.ss.android.ugc.aweme", request.intent.getPackage());
        String code = server.grantAuthCode(AccountApi.PLATFORM_DOUYIN, "dy-1");
        t.sdk.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra(AccountApi.EXTRA_AUTH_CODE, code));
        // This platform's sign-in returns userType 4 and keeps the platform uid.
        assertEquals(4, answers.last().userType);
        assertEquals("dy-1", t.sdk.getAwemeSecPlatformUid());
        assertEquals("douyin", monitored("auth_login_passport_status_all").getString("login_way"));

        t.sdk.loginToutiao(t.activity, answers);
        // The other platform's code can come back through onNewIntent instead of an activity
        // result.
        t.sdk.onNewIntent(t.activity, new Intent().putExtra(AccountApi.EXTRA_AUTH_CODE,
                server.grantAuthCode(AccountApi.PLATFORM_TOUTIAO, "tt-1")));
        assertEquals(3, answers.last().userType);
        // After that sign-in, the uid reads as empty rather than null, so the earlier account's
        // uid is not kept.
        assertEquals("", t.sdk.getAwemeSecPlatformUid());

        t.sdk.loginToutiao(t.activity, answers);
        // A canceled authorization result fails the pending login with ERROR_CANCEL.
        t.sdk.onActivityResultForCurrent(t.activity, AccountService.REQUEST_AUTHORIZE, Activity.RESULT_CANCELED, null);
        assertEquals(AccountService.ERROR_CANCEL, errorCode(answers.last()));

        t.sdk.loginWithAuthCode(t.activity, AccountApi.PLATFORM_DOUYIN, code, answers); // a used code
        assertEquals(AccountApi.ERROR_AUTH_CODE, errorCode(answers.last()));
        // The refused code is also logged to the monitor with the same error code.
        assertEquals(AccountApi.ERROR_AUTH_CODE, monitored("auth_login_passport_status_error").getInt("error_code"));
    }

    @Test
    public void loginNoUiUsesTheKeptSessionElseTheTypeAsked() throws Exception {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        // Before any session exists, auto-login is unavailable: type 2 is refused with
        // ERROR_UNSUPPORTED, while type 1 signs in a visitor.
        assertFalse(t.sdk.isCanAutoLoginNoUI());
        t.sdk.loginNoUI(t.activity, 2, answers);
        assertEquals(AccountService.ERROR_UNSUPPORTED, errorCode(answers.last()));
        t.sdk.loginNoUI(t.activity, 1, answers);
        long visitor = answers.last().userId;
        assertEquals(visitor, monitored("visitor_login_bsdk_status_all").getLong("user_id"));
        assertTrue(t.sdk.isCanAutoLoginNoUI());
        // Once a session is kept, the type asked for is ignored: asking for 4 returns the same
        // visitor through auto login.
        t.sdk.loginNoUI(t.activity, 4, answers);
        assertEquals(visitor, answers.last().userId);
        assertEquals("visitor", monitored("auto_login_bsdk_status_all").getString("login_way"));
    }

    @Test
    public void aLoginCodeFromThePlayersDeviceSignsInTheCloudGame() throws Exception {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.cloudGameLogin(t.activity, answers);
        // Before a login code has been set, cloudGameLogin fails with ERROR_NOT_LOGIN.
        assertEquals(AccountService.ERROR_NOT_LOGIN, errorCode(answers.last()));
        t.sdk.loginVistor(t.activity, answers);
        UserInfoResult player = answers.last();
        // The login code is created from the player's token while that session is live. The logout
        // that follows leaves the SDK with no session of its own.
        String loginCode = server.createLoginCode(player.token);
        t.sdk.logout(t.activity, answers);

        AccountTestSupport.Answers<ExchangeTokenResponse> exchanged = new AccountTestSupport.Answers<>();
        t.sdk.setLoginCode("made-up", exchanged);
        // The made-up code is refused with ERROR_LOGIN_CODE, which is the first answer the
        // exchange callback got.
        assertEquals(AccountApi.ERROR_LOGIN_CODE, ((ExchangeTokenResponse) ((AccountTestSupport.Failed) exchanged.got.get(0)).result).gsdkError.getCode());
        // A valid code exchanges for the player's account, and cloudGameLogin then signs in that
        // same user.
        t.sdk.setLoginCode(loginCode, exchanged);
        assertEquals(player.userId, exchanged.last().userId);
        t.sdk.cloudGameLogin(t.activity, answers);
        assertEquals(player.userId, answers.last().userId);
        assertTrue(t.sdk.isLogin());
    }

    @Test
    public void sessionCallsActForTheSignedInAccount() throws Exception {
        List<Object> qr = new ArrayList<>();
        IQRCodeLoginCallback qrAnswers = new IQRCodeLoginCallback() {
            @Override
            public void onSuccess() {
                qr.add("ok");
            }

            @Override
            public void onFailed(GSDKError error) {
                qr.add(error.getCode());
            }
        };
        String qrCode = server.createQRCode();
        // Scanning before sign-in fails with ERROR_NOT_LOGIN.
        t.sdk.scanQRCodeLogin(t.activity, qrCode, qrAnswers);
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginVistor(t.activity, answers);
        UserInfoResult user = answers.last();
        // The same QR code is scanned twice: the first scan confirms it for this user and the
        // second is refused with ERROR_QR_CODE, so each code works once.
        t.sdk.scanQRCodeLogin(t.activity, qrCode, qrAnswers);
        t.sdk.scanQRCodeLogin(t.activity, qrCode, qrAnswers);
        assertEquals(List.of(AccountService.ERROR_NOT_LOGIN, "ok", AccountApi.ERROR_QR_CODE), qr);
        // The server records which user confirmed the code.
        assertEquals(Long.valueOf(user.userId), server.qrCodeUser(qrCode));

        assertEquals(user.userId, t.sdk.getLatestUserInfoSync().userId);
        assertFalse(t.sdk.getSdkOpenId(t.activity).isEmpty());

        // The same role object is uploaded three times, and each upload carries the signed-in user
        // and the role level.
        CpUploadInfo role = new CpUploadInfo();
        role.roleId = "r1";
        role.roleLevel = 3;
        t.sdk.enterGame(t.activity, role);
        t.sdk.createNewRole(t.activity, role);
        t.sdk.roleLevelUp(t.activity, role);
        List<JSONObject> uploads = server.getRoleUploads();
        JSONObject upload = uploads.get(uploads.size() - 1);
        assertEquals(user.userId, upload.getLong("user_id"));
        assertEquals(3, upload.getJSONObject("role").getInt("role_level"));
        // The last three uploads follow the order of the calls.
        assertEquals("enter_game create_role level_up", uploads.get(uploads.size() - 3).getString("action") + " "
                + uploads.get(uploads.size() - 2).getString("action") + " " + upload.getString("action"));

        server.logout(user.token); // the session ends elsewhere while the game is in the background
        // After onRestart the SDK is signed out and has no cached user info, because the server
        // already ended the session.
        t.sdk.onRestart(t.activity);
        assertFalse(t.sdk.isLogin());
        assertNull(t.sdk.getLatestUserInfoSync());
        // A role exit while signed out is expected to leave the upload count unchanged.
        t.sdk.roleExit(t.activity, role);
        assertEquals(uploads.size(), server.getRoleUploads().size());
    }

    @Test
    public void tokenExpiryAndGuestReleaseAreReported() throws Exception {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginVistor(t.activity, answers);
        long visitor = answers.last().userId;
        // Logging out with an expired token ends the session and writes the token-expired monitor
        // record.
        t.sdk.logoutAndSetTokenExpired(answers);
        assertFalse(t.sdk.isLogin());
        assertNotNull(monitored("logout_token_expired_all"));

        List<Object> released = new ArrayList<>();
        ICallback<ReleaseResult> cb = new ICallback<>() {
            @Override
            public void onSuccess(ReleaseResult result) {
                released.add(result.gsdkError.getCode());
            }

            @Override
            public void onFailed(ReleaseResult result) {
                released.add("failed " + result.gsdkError.getCode());
            }
        };
        // The first release answers success with code 0. The second fails with ERROR_NO_GUEST, and
        // that failure is logged to the monitor.
        t.sdk.releaseGuest(cb);
        t.sdk.releaseGuest(cb);
        assertEquals(List.of(0, "failed " + AccountApi.ERROR_NO_GUEST), released);
        assertEquals(AccountApi.ERROR_NO_GUEST, monitored("release_guest_error").getInt("error_code"));
        // After the release, a visitor sign-in gets a new account instead of the released one.
        t.sdk.loginVistor(t.activity, answers);
        assertTrue(answers.last().userId != visitor);
    }

    @Test
    public void exitAsksThePlayer() {
        List<String> chosen = new ArrayList<>();
        IExitCallback exit = new IExitCallback() {
            @Override
            public void onExit() {
                chosen.add("exit");
            }

            @Override
            public void onCancel() {
                chosen.add("cancel");
            }
        };
        // The negative button reports cancel and the positive one reports exit, each through the
        // callback of the call that showed the alert.
        t.sdk.exit(t.activity, exit);
        AccountTestSupport.press(AlertDialog.BUTTON_NEGATIVE);
        t.sdk.exit(t.activity, exit);
        AccountTestSupport.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("cancel", "exit"), chosen);
    }

    @Test
    public void theAccountKeptByAnEarlierRunSignsInAgain() throws Exception {
        // An account is created on the server for another device id, and its user id is written
        // into the preferences the account manager reads.
        JSONObject earlier = server.visitorLogin("device-of-an-earlier-run").getJSONObject("data");
        SharedPreferences kept = t.activity.getSharedPreferences(UserAccountManager.PREFS_NAME, Context.MODE_PRIVATE);
        // With the user type stored as a string and no token, init fails with INIT_FAIL_READ_USER,
        // which is the first answer the init callback got.
        kept.edit().putString(UserAccountManager.KEY_USER_ID, earlier.getString("user_id"))
                .putString(UserAccountManager.KEY_USER_TYPE, "1").commit();
        IAccountService service = ModuleManager.INSTANCE.getService(IAccountService.class);
        AccountTestSupport.Answers<Integer> init = new AccountTestSupport.Answers<>();
        service.init(t.activity, init);
        assertEquals(AccountService.INIT_FAIL_READ_USER, ((AccountTestSupport.Failed) init.got.get(0)).result);

        // putInt replaces the string stored under the same key. With the token added, init
        // restores the earlier user, and login then returns that user.
        kept.edit().putInt(UserAccountManager.KEY_USER_TYPE, 1).putString("token", earlier.getString("token")).commit();
        service.init(t.activity, init);
        assertEquals(earlier.getString("user_id"), service.fetchBsdkUserInfoContext().getUserId());
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.login(t.activity, answers);
        assertEquals(earlier.getLong("user_id"), answers.last().userId);
    }

    @Test
    public void channelQueriesAnswerForThisChannel() throws Exception {
        // For this channel only the phone way is available, and cloud runtime is off until the SDK
        // config turns it on.
        assertTrue(t.sdk.isAvailable("phone"));
        assertFalse(t.sdk.isAvailable("douyin") || t.sdk.isAvailable("wechat"));
        assertFalse(t.sdk.isCloudRuntime());
        t.sdk.setSDKConfig(Map.of(AccountService.CONFIG_CLOUD_RUNTIME, true));
        assertTrue(t.sdk.isCloudRuntime());

        List<Object> heard = new ArrayList<>();
        ICallback<JSONObject> general = new ICallback<>() {
            @Override
            public void onSuccess(JSONObject result) {
                heard.add(result);
            }

            @Override
            public void onFailed(JSONObject result) {
                heard.add(result.optInt("code"));
            }
        };
        // The general action fails, and onFailed records the code field of its result,
        // ERROR_UNSUPPORTED.
        t.sdk.registerChannelGeneralCallback(general);
        t.sdk.channelGeneralAction(new JSONObject().put("action", "share"));
        ICallback<Boolean> upgrade = new ICallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                heard.add(result);
            }

            @Override
            public void onFailed(Boolean result) {
                heard.add("failed");
            }
        };
        // The upgrade check succeeds with false, so the heard list ends with false after the
        // failure code.
        t.sdk.checkIsNeedChannelUpgrade(t.activity, upgrade);
        assertEquals(List.of(AccountService.ERROR_UNSUPPORTED, false), heard);
    }

    @Test
    public void latestUserInfoComesFromTheServer() throws Exception {
        List<Object> infos = new ArrayList<>();
        ILoginInfoCallback latest = new ILoginInfoCallback() {
            @Override
            public void onSuccess(LatestUserInfo info) {
                infos.add(info.mobile);
            }

            @Override
            public void onFailed(GSDKError error) {
                infos.add(error.getCode());
            }
        };
        // Before sign-in the query fails with ERROR_NOT_LOGIN. A fresh visitor then has no mobile,
        // so null is recorded.
        t.sdk.getLatestUserInfo(t.activity, latest);
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginVistor(t.activity, answers);
        String token = answers.last().token;
        t.sdk.getLatestUserInfo(t.activity, latest);
        server.sendCode("13700137001", 1); // the phone is bound on another device meanwhile
        // The code is verified on the server, and its ticket binds the phone to the visitor's
        // token without going through the SDK.
        server.changeBind(token, server.verifyCode("13700137001", server.lastCode("13700137001")).getJSONObject("data").getString("ticket"));
        // The next query returns the mobile bound on the server, and the sync getter shows it
        // afterwards too.
        t.sdk.getLatestUserInfo(t.activity, latest);
        assertEquals(Arrays.asList(AccountService.ERROR_NOT_LOGIN, null, "13700137001"), infos);
        assertEquals("13700137001", t.sdk.getLatestUserInfoSync().mobile);
    }
}
