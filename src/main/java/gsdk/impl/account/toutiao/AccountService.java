package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.link.LinkInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.CpUploadInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.IndependentAccountResult;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * The account module's service: sign-in and session, role reports and the user center. The
 * signed-in account is kept by {@link UserAccountManager}; the sign-in server is reached through
 * {@link AccountApi}. Calls answer on the calling thread.
 * <p>
 * Account types (also the auth types of loginNoUI and loginWithAuthCode): 1 visitor, 2 phone,
 * 3 Toutiao, 4 Douyin. Own error codes: -100001 cancelled, -100002 nobody signed in, -100003 not
 * offered here.
 */
public class AccountService implements IAccountService {

    private static final String TAG = "gsdk_account";

    /** init result: success. */
    public static final int INIT_SUCCESS = 0;
    /** init result: the kept user could not be read. */
    public static final int INIT_FAIL_READ_USER = -1;

    public static final int ERROR_CANCEL = ChangeBindCallback.ERROR_CANCEL;
    public static final int ERROR_NOT_LOGIN = -100002;
    public static final int ERROR_UNSUPPORTED = -100003;
    /** Request code of a third-party app's authorization; its answer comes back through onActivityResult or onNewIntent. */
    public static final int REQUEST_AUTHORIZE = 10801;
    /** Config key (SdkConfig.rawConfig, or setSDKConfig) telling that the game runs in a cloud-game container. */
    public static final String CONFIG_CLOUD_RUNTIME = "is_cloud_runtime";

    private final AccountApi api = AccountApiProvider.get();
    private WeakReference<Activity> homeActivity;
    private IAccountStatusChangeListener statusListener;
    private ICallback<JSONObject> generalCallback;
    private boolean firstLogin;
    /** The session a login code was exchanged for, waiting for cloudGameLogin. */
    private String cloudToken;
    private int authorizingPlatform;
    private IAccountCallback<UserInfoResult> authorizing;

    /** Restores the kept signed-in user, if any, and answers 0; a kept user that cannot be read answers -1. */
    @Override
    public void init(Context context, IAccountCallback<Integer> callback) {
        try {
            UserAccountManager.getInstance().restore(context);
        } catch (ClassCastException e) {
            // a key kept with another type
            Timber.tag(TAG).e(e, "kept user unreadable");
            callback.onFailed(INIT_FAIL_READ_USER);
            return;
        }
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        Timber.tag(TAG).i("account init, signed-in user: %s", user == null ? "none" : user.getUserId());
        callback.onSuccess(INIT_SUCCESS);
    }

    /** @return the signed-in user, read anew on each call: id "" and type 0 while nobody is signed in */
    @Override
    public BsdkUserInfoContext fetchBsdkUserInfoContext() {
        return new BsdkUserInfoContext("", 0) {
            @Override
            public String getUserId() {
                TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
                return user == null ? "" : String.valueOf(user.getUserId());
            }

            @Override
            public int getUserType() {
                TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
                return user == null ? 0 : user.getUserType();
            }
        };
    }

    /**
     * Channel init on the game's home activity. This channel's accounts are the SDK's own, so no
     * channel SDK needs starting: it keeps the home activity and answers (0, message).
     */
    @Override
    public void initOnHomeActivity(Context context, IAccountCallback<Pair<Integer, String>> callback) {
        if (context instanceof Activity) {
            homeActivity = new WeakReference<>((Activity) context);
        }
        callback.onSuccess(new Pair<>(INIT_SUCCESS, "channel init success"));
    }

    @Override
    public void initOnHomeDestroyActivity(Context context) {
        if (homeActivity != null && (homeActivity.get() == null || homeActivity.get() == context)) {
            homeActivity = null;
        }
    }

    // ---- activity hooks ----

    /** No account flow asks for a permission, so no flow waits for this answer. */
    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A third-party app may answer its authorization with a new intent to the game's activity. */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (intent != null && intent.hasExtra(AccountApi.EXTRA_AUTH_CODE)) {
            onAuthorizeAnswer(REQUEST_AUTHORIZE, Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onAuthorizeAnswer(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
        onAuthorizeAnswer(requestCode, resultCode, data);
    }

    /**
     * Back in the foreground the session is checked with the server; one that ended meanwhile signs
     * the account out (the status listener hears it).
     */
    @Override
    public void onRestart(Activity activity) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        JSONObject response = api.userInfo(user.getToken());
        if (response.optInt("code") == AccountApi.ERROR_SESSION) {
            signOut(user);
        } else if (response.optInt("code") == 0) {
            UserAccountManager.getInstance().update(response.optJSONObject("data"));
        }
    }

    // ---- sign-in ----

    /** Signs in again with the kept session; without one (or when it ended) the sign-in panel opens. */
    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        if (isCanAutoLoginNoUI()) {
            autoLogin(callback, () -> new LoginDialog(this, callback).show(activity));
        } else {
            new LoginDialog(this, callback).show(activity);
        }
    }

    /** Signs in again with the kept session, else signs in the way authType names (1 visitor, 3 Toutiao, 4 Douyin). */
    @Override
    public void loginNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        if (isCanAutoLoginNoUI()) {
            autoLogin(callback, null);
        } else if (authType == AccountApi.TYPE_GUEST) {
            loginVistor(activity, callback);
        } else if (authType == AccountApi.PLATFORM_TOUTIAO || authType == AccountApi.PLATFORM_DOUYIN) {
            authorize(activity, authType, callback);
        } else {
            callback.onFailed(result(null, new GSDKError(ERROR_UNSUPPORTED, "auth type " + authType + " needs the sign-in panel")));
        }
    }

    /** A kept session exists, so signing in needs no panel. */
    @Override
    public boolean isCanAutoLoginNoUI() {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        return user != null && user.getToken() != null;
    }

    @Override
    public void loginVistor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        long start = SystemClock.elapsedRealtime();
        JSONObject response = api.visitorLogin(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            TTUserInfo user = signIn(response);
            AccountMonitorReporter.reportVisitorBsdkLoginSuccess(user.getUserId(), SystemClock.elapsedRealtime() - start);
            callback.onSuccess(result(user, error));
        } else {
            AccountMonitorReporter.reportVisitorBsdkLoginFail(error.getCode(), error.getMessage(), "");
            callback.onFailed(result(null, error));
        }
    }

    /** The sign-in panel's phone sign-in: the phone and the SMS code sent to it. */
    void phoneCodeLogin(String phone, String code, IAccountCallback<UserInfoResult> callback) {
        long start = SystemClock.elapsedRealtime();
        JSONObject response = api.phoneCodeLogin(phone, code);
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            TTUserInfo user = signIn(response);
            AccountMonitorReporter.reportPhoneCodeLoginBsdkSuccess(user.getUserId(), SystemClock.elapsedRealtime() - start);
            callback.onSuccess(result(user, error));
        } else {
            AccountMonitorReporter.reportPhoneCodeLoginBsdkFail(error.getCode(), String.valueOf(error.getCode()), error.getMessage(), "phone_code_login");
            callback.onFailed(result(null, error));
        }
    }

    @Override
    public void loginToutiao(Activity activity, IAccountCallback<UserInfoResult> callback) {
        authorize(activity, AccountApi.PLATFORM_TOUTIAO, callback);
    }

    @Override
    public void loginDouyin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        authorize(activity, AccountApi.PLATFORM_DOUYIN, callback);
    }

    /** Signs in with an auth code the game got from the platform authType names (3 Toutiao, 4 Douyin). */
    @Override
    public void loginWithAuthCode(Activity activity, int authType, String authCode, IAccountCallback<UserInfoResult> callback) {
        long start = SystemClock.elapsedRealtime();
        JSONObject response = api.authCodeLogin(authType, authCode);
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            TTUserInfo user = signIn(response);
            AccountMonitorReporter.reportAuthLoginPassportSuccess(SystemClock.elapsedRealtime() - start, loginWay(authType));
            callback.onSuccess(result(user, error));
        } else {
            AccountMonitorReporter.reportAuthLoginPassportFail(error.getCode(), error.getCode(), error.getMessage(), loginWay(authType));
            callback.onFailed(result(null, error));
        }
    }

    /** Opens the platform's app to authorize the game; its answer signs in (see onActivityResult). */
    private void authorize(Activity activity, int platform, IAccountCallback<UserInfoResult> callback) {
        try {
            activity.startActivityForResult(api.authorizeIntent(platform), REQUEST_AUTHORIZE);
        } catch (ActivityNotFoundException e) {
            GSDKError error = new GSDKError(ERROR_UNSUPPORTED, loginWay(platform) + " app not installed");
            AccountMonitorReporter.reportAuthLoginPassportFail(error.getCode(), error.getCode(), error.getMessage(), loginWay(platform));
            callback.onFailed(result(null, error));
            return;
        }
        authorizingPlatform = platform;
        authorizing = callback;
    }

    private void onAuthorizeAnswer(int requestCode, int resultCode, Intent data) {
        IAccountCallback<UserInfoResult> callback = authorizing;
        if (requestCode != REQUEST_AUTHORIZE || callback == null) {
            return;
        }
        authorizing = null;
        String authCode = data == null ? null : data.getStringExtra(AccountApi.EXTRA_AUTH_CODE);
        if (resultCode != Activity.RESULT_OK || authCode == null) {
            callback.onFailed(result(null, new GSDKError(ERROR_CANCEL, "authorization cancelled")));
            return;
        }
        loginWithAuthCode(null, authorizingPlatform, authCode, callback);
    }

    /** Exchanges a login code handed to the game (cloud gaming) for a session that cloudGameLogin signs in with. */
    @Override
    public void setLoginCode(String loginCode, IAccountCallback<ExchangeTokenResponse> callback) {
        JSONObject response = api.exchangeToken(loginCode);
        ExchangeTokenResponse result = new ExchangeTokenResponse();
        result.gsdkError = UserAccountManager.errorOf(response);
        if (result.gsdkError.isSuccess()) {
            result.token = response.optJSONObject("data").optString("token");
            result.userId = response.optJSONObject("data").optLong("user_id");
            cloudToken = result.token;
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        if (cloudToken == null) {
            callback.onFailed(result(null, new GSDKError(ERROR_NOT_LOGIN, "no login code set")));
            return;
        }
        TTUserInfo session = new TTUserInfo();
        session.setToken(cloudToken);
        cloudToken = null;
        tokenLogin(session, "cloud", callback, null);
    }

    @Override
    public boolean isCloudRuntime() {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        return config != null && config.rawConfig != null && config.rawConfig.optBoolean(CONFIG_CLOUD_RUNTIME);
    }

    private void autoLogin(IAccountCallback<UserInfoResult> callback, Runnable whenEnded) {
        TTUserInfo kept = UserAccountManager.getInstance().getUserInfo();
        tokenLogin(kept, loginWay(kept.getUserType()), callback, whenEnded);
    }

    /** Signs in with a session; when it has ended, whenEnded runs (or the callback hears the error). */
    private void tokenLogin(TTUserInfo session, String loginWay, IAccountCallback<UserInfoResult> callback, Runnable whenEnded) {
        long start = SystemClock.elapsedRealtime();
        JSONObject response = api.tokenLogin(session.getToken());
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            TTUserInfo user = signIn(response);
            AccountMonitorReporter.reportAutoLoginBsdkSuccess(user.getUserId(), loginWay, SystemClock.elapsedRealtime() - start);
            callback.onSuccess(result(user, error));
            return;
        }
        AccountMonitorReporter.reportAutoLoginBsdkFail(error.getCode(), error.getMessage(), session.getUserId(), loginWay, "token_login");
        if (UserAccountManager.getInstance().getUserInfo() == session) {
            signOut(session);
        }
        if (whenEnded != null) {
            whenEnded.run();
        } else {
            callback.onFailed(result(null, error));
        }
    }

    private TTUserInfo signIn(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        TTUserInfo user = UserAccountManager.getInstance().signIn(data);
        firstLogin = data.optBoolean("is_new");
        if (statusListener != null) {
            statusListener.onLogin(result(user, new GSDKError(0, "success")));
        }
        return user;
    }

    private void signOut(TTUserInfo user) {
        UserAccountManager.getInstance().signOut();
        if (statusListener != null) {
            statusListener.onLogout(result(user, new GSDKError(0, "success")));
        }
    }

    @Override
    public boolean isLogin() {
        return UserAccountManager.getInstance().getUserInfo() != null;
    }

    /** The last sign-in made a new account. */
    @Override
    public boolean isFirstLogin() {
        return firstLogin;
    }

    @Override
    public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Confirms, as the signed-in account, the sign-in waiting behind a QR code another device shows. */
    @Override
    public void scanQRCodeLogin(Context context, String qrCodeInfo, IQRCodeLoginCallback callback) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        GSDKError error = user == null ? notLogin() : UserAccountManager.errorOf(api.confirmQRCode(user.getToken(), qrCodeInfo));
        if (error.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFailed(error);
        }
    }

    // ---- sign-out ----

    /** Ends the session on the server and forgets the account; the callback hears the account that signed out. */
    @Override
    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        if (user == null) {
            callback.onFailed(result(null, notLogin()));
            return;
        }
        long start = SystemClock.elapsedRealtime();
        GSDKError error = UserAccountManager.errorOf(api.logout(user.getToken()));
        if (error.isSuccess()) {
            AccountMonitorReporter.reportLogoutDeviceSuccess(SystemClock.elapsedRealtime() - start, user.getUserId());
        } else {
            AccountMonitorReporter.reportLogoutDeviceFail(error.getCode(), error.getMessage(), user.getUserId());
        }
        signOut(user);
        callback.onSuccess(result(user, new GSDKError(0, "success")));
    }

    /** The game found the session expired: it ends on the server and the account is forgotten. */
    @Override
    public void logoutAndSetTokenExpired(IAccountCallback<UserInfoResult> callback) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        if (user == null) {
            callback.onFailed(result(null, notLogin()));
            return;
        }
        long start = SystemClock.elapsedRealtime();
        GSDKError error = UserAccountManager.errorOf(api.logout(user.getToken()));
        if (error.isSuccess()) {
            AccountMonitorReporter.reportLogoutTokenExpired(SystemClock.elapsedRealtime() - start);
        } else {
            AccountMonitorReporter.reportLogoutTokenExpiredFail(error.getCode(), error.getMessage());
        }
        signOut(user);
        callback.onSuccess(result(user, new GSDKError(0, "success")));
    }

    /** Asks the player whether to exit, on the activity given or the one on screen. */
    @Override
    public void exit(Context context, IExitCallback exitCallback) {
        Activity activity = context instanceof Activity ? (Activity) context : MainActivityTaskLifecycleCallback.getResumedActivity();
        if (activity == null) {
            exitCallback.onExit();
            return;
        }
        new BaseDialogCancelable(activity).show(activity.getString(R.string.gsdk_account_exit_content),
                exitCallback::onExit, exitCallback::onCancel);
    }

    /** Frees this device's visitor account: the next visitor sign-in here makes a new one. */
    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        ReleaseResult result = new ReleaseResult();
        result.gsdkError = UserAccountManager.errorOf(
                api.releaseGuest(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId()));
        if (result.gsdkError.isSuccess()) {
            AccountMonitorReporter.reportReleaseGuestSuccess();
            callback.onSuccess(result);
        } else {
            AccountMonitorReporter.reportReleaseGuestFail(result.gsdkError.getCode(), result.gsdkError.getMessage());
            callback.onFailed(result);
        }
    }

    // ---- roles ----

    @Override
    public void enterGame(Activity activity, CpUploadInfo cpUploadInfo) {
        uploadRole("enter_game", cpUploadInfo);
    }

    @Override
    public void createNewRole(Activity activity, CpUploadInfo cpUploadInfo) {
        uploadRole("create_role", cpUploadInfo);
    }

    @Override
    public void roleLevelUp(Activity activity, CpUploadInfo cpUploadInfo) {
        uploadRole("level_up", cpUploadInfo);
    }

    @Override
    public void roleExit(Activity activity, CpUploadInfo cpUploadInfo) {
        uploadRole("role_exit", cpUploadInfo);
    }

    /** Sends the game's role for the signed-in account; without one there is nobody to send it for. */
    private void uploadRole(String action, CpUploadInfo info) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        if (user == null || info == null) {
            Timber.tag(TAG).w("%s not sent: %s", action, user == null ? "nobody signed in" : "no role");
            return;
        }
        JSONObject role = new JSONObject();
        try {
            role.put("role_id", info.roleId);
            role.put("role_name", info.roleName);
            role.put("role_level", info.roleLevel);
            role.put("server_id", info.serverId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        GSDKError error = UserAccountManager.errorOf(api.uploadRole(user.getToken(), action, role));
        if (!error.isSuccess()) {
            Timber.tag(TAG).w("%s refused: %s", action, error);
        }
    }

    // ---- user info ----

    @Override
    public String getSdkOpenId(Context context) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        return user == null ? "" : user.getOpenId();
    }

    /** The Douyin user id of an account signed in through Douyin, "" otherwise. */
    @Override
    public String getAwemeSecPlatformUid() {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        return user == null || user.getUserType() != AccountApi.PLATFORM_DOUYIN ? "" : user.getPlatformUid();
    }

    /** Asks the server for the signed-in account as it is now (its phone may have changed elsewhere). */
    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        if (user == null) {
            callback.onFailed(notLogin());
            return;
        }
        JSONObject response = api.userInfo(user.getToken());
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            callback.onSuccess(latest(UserAccountManager.getInstance().update(response.optJSONObject("data"))));
        } else {
            callback.onFailed(error);
        }
    }

    /** The signed-in account as last known here, null when nobody is signed in. */
    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        return user == null ? null : latest(user);
    }

    /** "visitor" and "phone" sign-ins are always offered; "toutiao" and "douyin" when their app is installed. */
    @Override
    public boolean isAvailable(String channel) {
        if ("visitor".equals(channel) || "phone".equals(channel)) {
            return true;
        }
        int platform = "toutiao".equals(channel) ? AccountApi.PLATFORM_TOUTIAO : "douyin".equals(channel) ? AccountApi.PLATFORM_DOUYIN : 0;
        Context context = ModuleManager.INSTANCE.getAppContext();
        return platform != 0 && context != null
                && api.authorizeIntent(platform).resolveActivity(context.getPackageManager()) != null;
    }

    /** This channel's accounts are the SDK's own: there is no channel SDK to upgrade. */
    @Override
    public void checkIsNeedChannelUpgrade(Activity activity, ICallback<Boolean> callback) {
        callback.onSuccess(false);
    }

    @Override
    public void registerChannelGeneralCallback(ICallback<JSONObject> callback) {
        generalCallback = callback;
    }

    /** This channel offers no general actions: the registered callback hears each one refused. */
    @Override
    public void channelGeneralAction(JSONObject param) {
        if (generalCallback == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", ERROR_UNSUPPORTED);
            answer.put("message", "action not supported by this channel");
            answer.put("param", param);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        generalCallback.onFailed(answer);
    }

    // ---- user center ----

    @Override
    public int openUserCenter(Activity activity, IAccountCallback<UserInfoResult> callback) {
        return openUserCenter(activity, false, callback);
    }

    /**
     * Opens the user center (with the phone dialog above it when isBindPage and no phone is linked);
     * the callback hears the account when the center closes. Answers 0, or -100002 when nobody is
     * signed in.
     */
    @Override
    public int openUserCenter(Activity activity, boolean isBindPage, IAccountCallback<UserInfoResult> callback) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        if (user == null) {
            callback.onFailed(result(null, notLogin()));
            return ERROR_NOT_LOGIN;
        }
        AccountManagementDialog center = new AccountManagementDialog(() ->
                callback.onSuccess(result(UserAccountManager.getInstance().getUserInfo(), new GSDKError(0, "success"))));
        center.show(activity, new Bundle());
        if (isBindPage && !hasLinkedPhone(user)) {
            center.bindPhone();
        }
        return 0;
    }

    /** Opens the phone dialog to bind (or change) the account's phone. Answers 0, or -100002 when nobody is signed in. */
    @Override
    public int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> callback) {
        if (UserAccountManager.getInstance().getUserInfo() == null) {
            IndependentAccountResult result = new IndependentAccountResult();
            result.gsdkError = notLogin();
            callback.onFailed(result);
            return ERROR_NOT_LOGIN;
        }
        ChangeBindCallback.open(activity, 0, error -> {
            IndependentAccountResult result = new IndependentAccountResult();
            result.gsdkError = error;
            if (error.isSuccess()) {
                result.mobile = UserAccountManager.getInstance().currentAccount().getMobile();
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        });
        return 0;
    }

    // ---- helpers ----

    private static boolean hasLinkedPhone(TTUserInfo user) {
        for (LinkInfo link : user.getLinkInfos()) {
            if (link.platformCode == UserAccountManager.PLATFORM_PHONE) {
                return true;
            }
        }
        return false;
    }

    private static GSDKError notLogin() {
        return new GSDKError(ERROR_NOT_LOGIN, "not logged in");
    }

    private static String loginWay(int type) {
        switch (type) {
            case AccountApi.TYPE_GUEST:
                return "visitor";
            case AccountApi.TYPE_PHONE:
                return "phone";
            case AccountApi.PLATFORM_TOUTIAO:
                return "toutiao";
            case AccountApi.PLATFORM_DOUYIN:
                return "douyin";
            default:
                return String.valueOf(type);
        }
    }

    private static LatestUserInfo latest(TTUserInfo user) {
        LatestUserInfo info = new LatestUserInfo();
        info.userId = user.getUserId();
        info.userType = user.getUserType();
        info.mobile = user.getMobile();
        return info;
    }

    /** The game's view of an account (none: ids 0) with the call's outcome. */
    static UserInfoResult result(TTUserInfo user, GSDKError error) {
        UserInfoResult result = new UserInfoResult();
        result.gsdkError = error;
        if (user != null) {
            result.userId = user.getUserId();
            result.token = user.getToken();
            result.userType = user.getUserType();
            result.mobile = user.getMobile();
        }
        return result;
    }
}
