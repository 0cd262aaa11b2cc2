/*
 * Shows one title-less, non-cancellable progress dialog; show does nothing while it is up, and
 * dismiss closes it.
 */
package com.bytedance.ttgame.sdk.module.account.ui.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/** The one loading indicator of the account dialogs, shown while a request runs. */
public final class LoadingDialog {
    private static Dialog dialog;

    private LoadingDialog() {
    }

    public static void show(Activity activity) {
        // A finishing activity's window is going away, so no dialog is attached to it.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next show builds a dialog on the activity passed then.
            dialog = null;
        }
    }

}
