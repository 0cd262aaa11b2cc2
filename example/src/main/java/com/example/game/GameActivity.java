/*
 * Starts the game's SDK when the activity is created and prints what it reports. Init takes the
 * Application, and the nested callbacks make visitor sign-in run only after init succeeded; a
 * failed init prints its error and stops there. The activity is registered as the SDK's home
 * activity right after init is called, not inside a callback. The registration is undone in
 * onDestroy.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

/** The example game's launch and home activity: it inits the SDK and prints what comes back. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the success branch reads identifiers and signs in, so none of those calls happen
        // after a failed init.
        GameApplication.SDK.init(getApplication(), new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                System.out.println("init success, did=" + result.did + " code=" + result.code);
                System.out.println("app id: " + GameApplication.SDK.getAppId(GameActivity.this));
                System.out.println("channel: " + GameApplication.SDK.getChannel(GameActivity.this));
                System.out.println("install id: " + GameApplication.SDK.getInstallID(GameActivity.this));
                System.out.println("sdk version: " + GameApplication.SDK.getGSDKVersion());
                // GameActivity.this is needed here because plain this inside the callback is the
                // anonymous callback object, not an Activity.
                GameApplication.SDK.loginVistor(GameActivity.this, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult user) {
                        System.out.println("signed in: user id " + user.userId + ", type " + user.userType
                                + ", open id " + GameApplication.SDK.getSdkOpenId(GameActivity.this));
                    }

                    @Override
                    public void onFailed(UserInfoResult user) {
                        // A failed sign-in still hands over a UserInfoResult, and its gsdkError
                        // field carries the reason.
                        System.out.println("sign-in failed: " + user.gsdkError);
                    }
                });
            }

            @Override
            public void onFailed(GSDKError error) {
                System.out.println("init failed: " + error);
            }
        });
        // This activity is also the game's home activity.
        GameApplication.SDK.initOnHomeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Home registration is dropped before super.onDestroy, the reverse of onCreate, where it
        // follows super.onCreate.
        GameApplication.SDK.initOnHomeDestroyActivity(this);
        super.onDestroy();
    }
}
