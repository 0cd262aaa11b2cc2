/*
 * Runs real-name verification two ways and reports success as a RealNameUserInfoResult built from
 * RealNameVerifyState, not from the reply itself. verifyWithUI registers a callback with
 * VerifyDialog, then starts it; secondVerify posts the identity from an executor thread and hands
 * the outcome to the main thread. Both paths end in answer, so a passed verification must be
 * written to RealNameVerifyState before answer runs. hasVerified and checkResult only read that
 * state.
 */
package com.bytedance.ttgame.module.compliance.impl.realname;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameCallback;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.IRealVerifyListener;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameResult;
import com.bytedance.ttgame.module.compliance.api.realname.pojo.RealNameUserInfoResult;
import com.bytedance.ttgame.module.compliance.impl.realname.ui.VerifyDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import gsdk.impl.compliance.realname.AccountManager;
import gsdk.impl.compliance.realname.RealNameVerifyState;

/**
 * Real-name verification: through the verification page (VerifyDialog) or directly with a given
 * identity, and the kept state (RealNameVerifyState).
 */
public class RealNameService implements IRealNameService {
    /**
     * verifyWithUI appends entrance_type to this; for example, type 2 gives PAGE_URL +
     * "?entrance_type=2".
     */
    public static final String PAGE_URL = "https://realname.gsdk.local/realname/page";
    /**
     * secondVerify form-posts name and card_no here and reads the reply as {code, message, data:
     * {age}}.
     */
    public static final String VERIFY_URL = "https://realname.gsdk.local/realname/verify";
    /** The user closed the verification. */
    public static final int ERROR_CANCEL = -475001;
    /** A required argument is missing (activity, name or card number). */
    public static final int ERROR_PARAM = -475002;
    /** The verification server could not be reached or answered unreadably. */
    public static final int ERROR_NETWORK = -475003;
    private static final String TAG = "RealNameService";
    /**
     * Inclusive bound in answer: age 18 is adult, 17 is not.
     */
    private static final int ADULT_AGE = 18;

    /**
     * Lets secondVerify deliver its callback on the main thread although the request runs on an
     * executor thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** A new launch starts with no closed verification. */
    @Override
    public void init() {
        // Only the closed flag is reset; any kept verified state and age stay.
        RealNameVerifyState.setVerifyClosed(false);
    }

    /**
     * Opens the verification page for this entrance. The callback hears the outcome the page
     * reports, or the cancel error when the user leaves.
     */
    @Override
    public void verifyWithUI(Activity activity, int type, IRealNameCallback<RealNameUserInfoResult> callback) {
        // Fails at once, before any callback is registered or page started.
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(new GSDKError(ERROR_PARAM, "no activity to show the verification on"));
            return;
        }
        // Registered before the page starts; the page's code goes through answer, where 0 means
        // success.
        VerifyDialog.VerifyDialogCompanion.setCallback(error -> answer(error, callback));
        String url = Uri.parse(PAGE_URL).buildUpon()
                .appendQueryParameter("entrance_type", String.valueOf(type)).build().toString();
        activity.startActivity(new Intent(activity, VerifyDialog.class)
                .putExtra("status", 0)
                .putExtra("entrance_type", type)
                .putExtra("url", url));
    }

    /** Verifies the given identity with the verification server. */
    @Override
    public void secondVerify(Activity activity, String name, String cardNo,
                             IRealNameCallback<RealNameUserInfoResult> callback) {
        // Null or empty input fails synchronously on the caller's thread, with no request sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNo)) {
            callback.onFailed(new GSDKError(ERROR_PARAM, "name and card number are required"));
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("name", name);
        form.put("card_no", cardNo);
        SchedulerService.getInstance().getExecutor(1).execute(() -> {
            GSDKError error;
            try {
                JSONObject response = new JSONObject(TTRetrofitFactory.post(VERIFY_URL, form));
                // A reply without code reads as -1, so it counts as a failure.
                int code = response.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = response.optJSONObject("data");
                    // Stored before answer is posted, because answer reads the age from the kept
                    // state; missing data keeps age 0, which answer reports as not adult.
                    RealNameVerifyState.setVerified(data == null ? 0 : data.optInt("age"));
                }
                // The server's code passes through unchanged, so any nonzero code reaches onFailed
                // with the server's message.
                error = new GSDKError(code, response.optString("message"));
            } catch (IOException | JSONException e) {
                AccountManager.error(TAG, "verify request failed: " + e);
                // An unreachable server and an unparsable reply both map to ERROR_NETWORK.
                error = new GSDKError(ERROR_NETWORK, e.toString());
            }
            // An effectively final copy that the posted lambda can capture.
            GSDKError result = error;
            main.post(() -> answer(result, callback));
        });
    }

    @Override
    public void hasVerified(Activity activity, IRealVerifyListener listener) {
        listener.onResult(RealNameVerifyState.isVerified());
    }

    /** Success with the kept state when verified, failure with it otherwise. */
    @Override
    public void checkResult(Activity activity, ICallback<RealNameResult> callback) {
        RealNameResult result = new RealNameResult();
        result.isVerified = RealNameVerifyState.isVerified();
        result.age = RealNameVerifyState.getAge();
        result.isVerifyClosed = RealNameVerifyState.isVerifyClosed();
        // The failure path still carries the kept age and closed flag, so a caller can read
        // whether the page was closed.
        if (result.isVerified) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    /**
     * Shared end of both paths; for example, a passed verification kept with age 17 yields success
     * with isAdult false.
     */
    private static void answer(GSDKError error, IRealNameCallback<RealNameUserInfoResult> callback) {
        if (error.getCode() != 0) {
            callback.onFailed(error);
            return;
        }
        RealNameUserInfoResult result = new RealNameUserInfoResult();
        result.age = RealNameVerifyState.getAge();
        result.isAdult = result.age >= ADULT_AGE;
        callback.onSuccess(result);
    }
}
