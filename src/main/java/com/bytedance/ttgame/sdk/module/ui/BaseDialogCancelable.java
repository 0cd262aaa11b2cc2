package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.AlertDialog;

/** A message with a confirm and a cancel button; each runs its listener and closes the dialog. */
public class BaseDialogCancelable {
    private final Activity activity;

    public BaseDialogCancelable(Activity activity) {
        this.activity = activity;
    }

    public void show(String message, OnClickListener confirm, OnClickListener cancel) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> confirm.onClicked())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancel.onClicked())
                .show();
    }
}
