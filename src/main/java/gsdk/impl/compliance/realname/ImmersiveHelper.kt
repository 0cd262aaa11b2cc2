package gsdk.impl.compliance.realname

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Lets an SDK page draw into the display cutout, so it fills the screen as the game does. */
class ImmersiveHelper {
    companion object {
        fun setup(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = activity.window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                activity.window.attributes = attributes
            }
        }
    }
}
