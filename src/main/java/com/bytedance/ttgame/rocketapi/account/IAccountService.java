/*
 * Contract of the account module: sign-in and sign-out, the user's profile, role reports,
 * user-center panels and forwarded activity events. Most calls answer through IAccountCallback,
 * where success and failure carry the same type; a UserInfoResult on failure holds the error with
 * ids 0.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import org.json.JSONObject;

/**
 * Account module: login, logout, user center and role reports.
 */
public interface IAccountService {
    void init(Context context, IAccountCallback<Integer> callback);

    /**
     * The user id and type other modules see, the same type WebViewService.setUserInfoContext
     * takes.
     */
    BsdkUserInfoContext fetchBsdkUserInfoContext();

    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    boolean isAvailable(String channel);

    String getSdkOpenId(Context context);

    boolean isLogin();

    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback);

    boolean isCloudRuntime();

    void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

    void logoutAndSetTokenExpired(IAccountCallback<UserInfoResult> callback);

    /**
     * Shows the exit prompt; the callback hears whether the player exits or cancels.
     */
    void exit(Context context, IExitCallback exitCallback);

    void initOnHomeActivity(Context context, IAccountCallback<Pair<Integer, String>> callback);

    void initOnHomeDestroyActivity(Context context);

    /**
     * enterGame, createNewRole, roleLevelUp and roleExit each report the role's id, name, level
     * and server at that moment.
     */
    void enterGame(Activity activity, CpUploadInfo cpUploadInfo);

    void createNewRole(Activity activity, CpUploadInfo cpUploadInfo);

    void roleLevelUp(Activity activity, CpUploadInfo cpUploadInfo);

    void roleExit(Activity activity, CpUploadInfo cpUploadInfo);

    /**
     * Exchanges a login code for a session token and its user id, given as an
     * ExchangeTokenResponse.
     */
    void setLoginCode(String loginCode, IAccountCallback<ExchangeTokenResponse> callback);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    /**
     * The listener hears each sign-in and each sign-out, an expired session included.
     */
    void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener listener);

    void loginToutiao(Activity activity, IAccountCallback<UserInfoResult> callback);

    void loginDouyin(Activity activity, IAccountCallback<UserInfoResult> callback);

    void loginVistor(Activity activity, IAccountCallback<UserInfoResult> callback);

    void loginWithAuthCode(Activity activity, int authType, String authCode, IAccountCallback<UserInfoResult> callback);

    void loginNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> callback);

    boolean isCanAutoLoginNoUI();

    boolean isFirstLogin();

    void checkIsNeedChannelUpgrade(Activity activity, ICallback<Boolean> callback);

    void registerChannelGeneralCallback(ICallback<JSONObject> callback);

    void channelGeneralAction(JSONObject param);

    String getAwemeSecPlatformUid();

    /**
     * Answers through ILoginInfoCallback; getLatestUserInfoSync returns the LatestUserInfo
     * directly, with a null mobile when no phone is bound.
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    LatestUserInfo getLatestUserInfoSync();

    int openUserCenter(Activity activity, IAccountCallback<UserInfoResult> callback);

    int openUserCenter(Activity activity, boolean isBindPage, IAccountCallback<UserInfoResult> callback);

    /**
     * Its result carries the phone now bound.
     */
    int openBindMobilePanel(Activity activity, IAccountCallback<IndependentAccountResult> callback);

    /**
     * Frees the device's visitor account; ReleaseResult holds only an error.
     */
    void releaseGuest(ICallback<ReleaseResult> callback);

    void scanQRCodeLogin(Context context, String qrCodeInfo, IQRCodeLoginCallback callback);
}
