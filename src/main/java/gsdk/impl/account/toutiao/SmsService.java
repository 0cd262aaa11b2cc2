package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;

import org.json.JSONObject;

/** SMS codes through the sign-in server. Phone numbers may carry the display spaces; they are dropped. */
public class SmsService {
    public static final SmsService instance = new SmsService();

    /** Sends a code to the phone with the given SMS template, for the page {@code activity}. */
    public void sendCode(Activity activity, int templateId, String phone, IAccountCallback<GSDKError> callback) {
        GSDKError error = UserAccountManager.errorOf(AccountApiProvider.get().sendCode(digits(phone), templateId));
        if (error.isSuccess()) {
            callback.onSuccess(error);
        } else {
            callback.onFailed(error);
        }
    }

    /** Checks the code sent to the phone; success carries the ticket that proves the phone. */
    public void verifyCode(String phone, String code, IAccountCallback<BindResult> callback) {
        JSONObject response = AccountApiProvider.get().verifyCode(digits(phone), code);
        GSDKError error = UserAccountManager.errorOf(response);
        if (error.isSuccess()) {
            callback.onSuccess(new BindResult(response.optJSONObject("data").optString("ticket"), error));
        } else {
            callback.onFailed(new BindResult(null, error));
        }
    }

    static String digits(String phone) {
        return phone == null ? null : phone.replace(" ", "");
    }
}
