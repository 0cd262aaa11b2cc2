/*
 * Shows a retain dialog, built with nbDialog, that lists one localized item in a RecyclerView and
 * offers agree and disagree buttons. show stores the activity and builds the dialog. Its
 * view-created hook wires both buttons to the dialog, and the dialog's click hook sends clicks on
 * to handleClick. Disagree posts a refusal event, then either finishes the activity or ends the
 * process, depending on the "skip_exit" bundle flag. Agree resets two stored preferences, finishes
 * the activity without animation and posts an acceptance event.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolManageEvent
import com.bytedance.ttgame.module.compliance.impl.protocol.R
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.nbDialog
import gsdk.impl.compliance.protocol.ProtocolItemAdapter
import gsdk.impl.compliance.protocol.ProtocolLogger
import gsdk.impl.compliance.protocol.ProtocolTracker
import org.greenrobot.eventbus.EventBus

internal class LicenseRetainDialog {
    /**
     * Set only by show; initViews, buildItems and handleClick read it, and several of them use !!,
     * so show must run first.
     */
    private var activity: Activity? = null
    private var nbDialog: NBDialog? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: ProtocolItemAdapter? = null

    private var agreeButton: Button? = null
    private var disagreeButton: Button? = null

    /**
     * args becomes the dialog's bundle, which handleClick reads later for "skip_exit".
     */
    fun show(ctx: Activity, args: Bundle) {
        this.activity = ctx
        nbDialog = nbDialog {
            bundle = args
            onViewCreated { view -> initViews(ctx, view) }
            onClick { view -> handleClick(view) }
            onDismiss { dismiss() }
        }
        nbDialog?.show()
    }

    private fun dismiss() {

    }

    private fun initViews(activity: Activity, view: View) {
        // Both buttons use nbDialog as their listener, so their clicks come back through the
        // onClick hook set in show.
        disagreeButton = view.findViewById<Button>(R.id.btn_disagree).apply {
            setOnClickListener(nbDialog)
        }
        agreeButton = view.findViewById<Button>(R.id.btn_agree).apply {
            setOnClickListener(nbDialog)
        }
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // Passes the same first argument, 2, that handleClick passes to trackClick.
        ProtocolTracker.trackShow(2)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter = ProtocolItemAdapter(activity, buildItems(), ProtocolItemAdapter.TYPE_RETAIN)
        // recyclerView is assigned in initViews just before this call; the !! throws if that
        // lookup has not run.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = adapter
    }

    private fun buildItems(): MutableList<String> {
        val items = mutableListOf<String>()
        items.add(activity!!.resources.getString(R.string.gsdk_retain_item))
        return items
    }


    private fun handleClick(view: View) {
        when (view.id) {
            R.id.btn_disagree -> {
                ProtocolTracker.trackClick(2, 2)
                EventBus.getDefault().post(ProtocolManageEvent(false, 6))
                // The activity only finishes alone when the bundle holds an explicit true; a
                // missing key or a null bundle takes the else branch.
                if (nbDialog?.bundle?.getBoolean("skip_exit") == true) {
                    activity?.finish()
                } else {
                    activity?.finishAffinity()
                    // Ends the process, so the refusal event is posted before this point.
                    System.exit(0)
                }
            }

            R.id.btn_agree -> {
                ProtocolTracker.trackClick(2, 1)
                // The !! throws if the main internal service is not registered.
                val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
                SpUtil.setSharedPreferences("updateType", 0, mainService.appContext)

                // Clears "key_cb_agree_protocol" in the "Login" preferences file; apply writes
                // asynchronously.
                activity!!.applicationContext.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                    .putBoolean("key_cb_agree_protocol", false).apply()
                if (activity != null) {
                    activity?.let {
                        // Skips finishing an activity that is already finishing, so the transition
                        // override is not repeated.
                        if (!it.isFinishing) {
                            it.finish()
                            try {
                                it.overridePendingTransition(0, 0)
                            } catch (e: Exception) {
                                ProtocolLogger.error("PrivacyProtectionFragment", "", e)
                            }
                        }
                    }
                }
                // Posted after the activity finishes, with true; the disagree branch posts false
                // with the same 6.
                EventBus.getDefault().post(ProtocolManageEvent(true, 6))
            }

            else -> {}
        }
    }

    companion object LicenseRetainCompanion {

    }

}
