package gsdk.impl.compliance.realname

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback
import com.bytedance.ttgame.module.compliance.impl.realname.R
import com.bytedance.ttgame.module.compliance.impl.realname.RealNameService

/**
 * Asks a user who closes the verification page whether to go on verifying. Going on keeps the
 * page open; leaving reports the cancel error (-475001) to the callback and finishes the page.
 */
class VerifyRetainDialog {
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.gsdk_realname_retain_message)
            .setCancelable(false)
            .setPositiveButton(R.string.gsdk_realname_retain_continue) { _, _ ->
                RealNameVerifyState.setVerifyClosed(false)
            }
            .setNegativeButton(R.string.gsdk_realname_retain_leave) { _, _ ->
                val msg = activity.getString(R.string.gsdk_account_real_name_authentication_cancel)
                callback?.onResult(GSDKError(RealNameService.ERROR_CANCEL, msg))
                activity.finish()
            }
            .show()
    }

    companion object {
        private var callback: IRealNameCallback? = null

        fun setCallback(callback: IRealNameCallback?) {
            this.callback = callback
        }
    }
}
