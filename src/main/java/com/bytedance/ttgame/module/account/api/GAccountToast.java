package com.bytedance.ttgame.module.account.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/** Short messages of the account module. */
public final class GAccountToast {
    private GAccountToast() {
    }

    /** Shows the message on the activity, or on the app when there is none; an empty message shows nothing. */
    public static void newBuilder(Activity activity, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context context = activity != null ? activity : ModuleManager.INSTANCE.getAppContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
