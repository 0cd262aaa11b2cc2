package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback

/**
 * A plain dialog showing the builder's layout. It is the click listener of the views the builder
 * binds, and hands each click, the created view and the dismissal to the builder.
 */
class NBDialog(private val builder: DialogBuilder) : View.OnClickListener {
    private var dialog: Dialog? = null
    private var activity: Activity? = null

    /** False once the activity it stands on is destroyed, which takes its window away. */
    internal val isAttached: Boolean
        get() = activity?.isDestroyed == false

    /** Resource name of the layout shown, used by singleTask to find a dialog. */
    internal var layoutName: String? = null
        private set

    val bundle: Bundle?
        get() = builder.bundle

    val arguments: Bundle?
        get() = builder.bundle

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun show() {
        val activity: Activity = builder.activity
            ?: MainActivityTaskLifecycleCallback.getResumedActivity()
            ?: return
        if (activity.isFinishing) {
            return
        }
        val layoutId = if (builder.layoutId != 0) builder.layoutId else builder.bundle?.getInt("layout_id") ?: 0
        if (layoutId == 0) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(layoutId, null)
        layoutName = activity.resources.getResourceEntryName(layoutId)
        val d = Dialog(activity)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(view)
        d.setCancelable(false)
        d.setOnDismissListener {
            removeDialog(this)
            builder.onDismiss()
        }
        dialog = d
        this.activity = activity
        builder.onViewCreated(view)
        addDialog(this)
        d.show()
    }

    fun dismiss() {
        removeDialog(this)
        dialog?.dismiss()
    }

    override fun onClick(v: View) {
        builder.onClick(v)
    }

}
