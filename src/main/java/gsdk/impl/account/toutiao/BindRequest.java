package gsdk.impl.account.toutiao;

import android.os.SystemClock;

import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;

import org.json.JSONObject;

import java.util.HashMap;

/** Binds a checked phone to the signed-in account through the sign-in server. */
public class BindRequest {
    public static final String FAIL_PATH = "change_bind";

    /**
     * Params: "token" (the account's session) and "ticket" (from the SMS code check of the new
     * phone). On success the account takes the new phone; the monitor hears the outcome.
     */
    public void changeBind(HashMap<String, Object> params, IAccountCallback<BindResult> callback) {
        TTUserInfo user = UserAccountManager.getInstance().getUserInfo();
        long userId = user == null ? 0 : user.getUserId();
        boolean isChange = user != null && user.getMobile() != null;
        long start = SystemClock.elapsedRealtime();
        JSONObject response = AccountApiProvider.get().changeBind((String) params.get("token"), (String) params.get("ticket"));
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            UserAccountManager.getInstance().update(response.optJSONObject("data"));
            AccountMonitorReporter.reportBindPhoneSuccess(userId, isChange, SystemClock.elapsedRealtime() - start);
            callback.onSuccess(new BindResult(null, error));
        } else {
            AccountMonitorReporter.reportBindPhoneFail(userId, isChange, error.getCode(), error.getCode(), error.getMessage(), FAIL_PATH);
            callback.onFailed(new BindResult(null, error));
        }
    }
}
