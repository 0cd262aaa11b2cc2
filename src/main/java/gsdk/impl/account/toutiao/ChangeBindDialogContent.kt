/*
 * Keeps no state of its own: the init block sets the activity, arguments and layout, and each
 * DialogBuilder hook forwards to the ChangeBindPhoneDialog passed in, which owns the views and
 * click logic.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.ui.DialogBuilder

/** Joins [ChangeBindPhoneDialog] to its NBDialog: its layout, view setup, clicks and dismissal. */
class ChangeBindDialogContent(
    private val ctx: Activity,
    args: Bundle,
    private val phoneDialog: ChangeBindPhoneDialog
) : DialogBuilder() {

    init {
        activity = ctx
        bundle = args
        layoutId = R.layout.account_change_bind_phone_dialog
    }

    override fun onViewCreated(view: View) {
        phoneDialog.initViews(ctx, view)
        phoneDialog.reportPageView()
    }

    override fun onClick(view: View) {
        phoneDialog.handleClick(view)
    }

    override fun onDismiss() {
        phoneDialog.cancelCountDown()
        // Runs on every dismissal. If onSuccess has already cleared the opener, this answers
        // nobody; otherwise the waiting opener hears -100001.
        ChangeBindCallback.dialogClosed()
    }
}
