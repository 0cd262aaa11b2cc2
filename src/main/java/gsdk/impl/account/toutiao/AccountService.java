package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import com.bytedance.ttgame.framework.module.callback.ICallback;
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

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * The account module's service. Start-up part: restores the signed-in user kept from an earlier
 * run and does the channel init on the home activity.
 * <p>
 * The signed-in user is kept in the shared preferences {@link #PREFS_NAME}: {@link #KEY_USER_ID}
 * (String) and {@link #KEY_USER_TYPE} (int). No user id means nobody is signed in.
 */
public class AccountService implements IAccountService {

    private static final String TAG = "gsdk_account";

    public static final String PREFS_NAME = "gsdk_account_user";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_TYPE = "user_type";

    /** init result: success. */
    public static final int INIT_SUCCESS = 0;
    /** init result: the kept user could not be read. */
    public static final int INIT_FAIL_READ_USER = -1;

    private volatile BsdkUserInfoContext currentUser;
    private WeakReference<Activity> homeActivity;

    /** Restores the kept signed-in user, if any, and answers 0; a kept user that cannot be read answers -1. */
    @Override
    public void init(Context context, IAccountCallback<Integer> callback) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String userId = prefs.getString(KEY_USER_ID, null);
            currentUser = userId == null ? null : new BsdkUserInfoContext(userId, prefs.getInt(KEY_USER_TYPE, 0));
        } catch (ClassCastException e) {
            // a key kept with another type
            Timber.tag(TAG).e(e, "kept user unreadable");
            currentUser = null;
            callback.onFailed(INIT_FAIL_READ_USER);
            return;
        }
        Timber.tag(TAG).i("account init, signed-in user: %s", currentUser == null ? "none" : currentUser.getUserId());
        callback.onSuccess(INIT_SUCCESS);
    }

    /** @return the signed-in user, or null when nobody is signed in */
    @Override
    public BsdkUserInfoContext fetchBsdkUserInfoContext() {
        return currentUser;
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

    // Hooks the game forwards from its activities on every start. No account flow (login page,
    // third-party authorization ...) exists yet that could be waiting for them, so there is nothing
    // to hand on; the accounts issue gives them their work.

    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    // ---- for the accounts issue ----

    @Override
    public boolean isAvailable(String channel) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public String getSdkOpenId(Context context) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public boolean isLogin() {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public boolean isCloudRuntime() {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void logoutAndSetTokenExpired(IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void exit(Context context, IExitCallback exitCallback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void enterGame(Activity activity, CpUploadInfo cpUploadInfo) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void createNewRole(Activity activity, CpUploadInfo cpUploadInfo) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void roleLevelUp(Activity activity, CpUploadInfo cpUploadInfo) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void roleExit(Activity activity, CpUploadInfo cpUploadInfo) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void setLoginCode(String loginCode, IAccountCallback<ExchangeTokenResponse> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener listener) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void loginToutiao(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void loginDouyin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void loginVistor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void loginWithAuthCode(Activity activity, int authType, String authCode, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void loginNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public boolean isFirstLogin() {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void checkIsNeedChannelUpgrade(Activity activity, ICallback<Boolean> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void registerChannelGeneralCallback(ICallback<JSONObject> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void channelGeneralAction(JSONObject param) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public String getAwemeSecPlatformUid() {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public int openUserCenter(Activity activity, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public int openUserCenter(Activity activity, boolean isBindPage, IAccountCallback<UserInfoResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        throw new UnsupportedOperationException("accounts issue");
    }

    @Override
    public void scanQRCodeLogin(Context context, String qrCodeInfo, IQRCodeLoginCallback callback) {
        throw new UnsupportedOperationException("accounts issue");
    }
}
