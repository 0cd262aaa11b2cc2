/*
 * Hosts a real-name verification page as a dialog-sized activity. It loads the intent's "url" in
 * an AgentWeb WebView and registers a JS bridge built around a callback stored in the companion
 * object. setCallback must be called before the activity starts, because both the bridge and
 * closeDialog read that static field. The intent extras decide what closing does: in protocol mode
 * it simply finishes; in main mode it either returns a cancel error or opens a retain dialog.
 * Touch handling hides the keyboard on taps outside the content. Window flags and
 * onAttachedToWindow keep the window full-screen and size it from dimension resources.
 */
package com.bytedance.ttgame.module.compliance.impl.realname.ui

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback
import com.bytedance.ttgame.module.compliance.impl.realname.R
import com.bytedance.ttgame.module.compliance.impl.realname.RealNameService
import com.bytedance.ttgame.module.compliance.impl.realname.bridge.RealNameBridgeModule
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import gsdk.impl.compliance.realname.AccountManager
import gsdk.impl.compliance.realname.ImmersiveHelper
import gsdk.impl.compliance.realname.RealNameVerifyState
import gsdk.impl.compliance.realname.VerifyRetainDialog

@Suppress("DEPRECATION")
class VerifyDialog : AppCompatActivity(), View.OnClickListener {

    private lateinit var titleView: TextView
    private lateinit var closeButton: ImageView
    private lateinit var dialogContentView: View
    /**
     * Reassigned in initJsBridge; if it stays null, bridge registration, unregistration and
     * destroy are all skipped.
     */
    private var webView: WebView? = null
    private var preAgentWeb: AgentWeb.PreAgentWeb? = null
    private lateinit var bridgeModule: RealNameBridgeModule

    /**
     * Example: a "status" extra of 1 gives VERIFY_PROTOCOL; 0, a missing extra or any other value
     * gives VERIFY_MAIN.
     */
    private var verifyMode: VerifyMode = VerifyMode.VERIFY_MAIN
    private var fromEntrance: Boolean = false

    enum class VerifyMode {
        VERIFY_MAIN, // verify real name
        VERIFY_PROTOCOL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val verifyStatus = intent.getIntExtra("status", 0)
        verifyMode = if (verifyStatus == 1) {
            VerifyMode.VERIFY_PROTOCOL
        } else {
            VerifyMode.VERIFY_MAIN
        }
        val entrance = intent.getIntExtra("entrance_type", 0)
        AccountManager.error("verifydialog", "onCreate: " + entrance)
        // Only an "entrance_type" of exactly 1 makes closeDialog return a cancel error instead of
        // showing the retain dialog.
        fromEntrance = (entrance == 1)
        // initViews must run before initJsBridge, because the bridge attaches to the WebView that
        // initViews creates.
        initViews()
        initJsBridge()
        // Back presses go through closeDialog instead of the default finish, so main mode can show
        // the retain dialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // define dialog draw self back press~
                AccountManager.info(TAG, "onBackPressed")
                closeDialog()
            }
        })
    }

    private fun initViews() {
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // Only an exact "sensorPortrait" picks the portrait layout; any other value inflates the
        // landscape one.
        val isPortrait = "sensorPortrait" == mainInternalService.sdkConfig.screenOrientation

        val view = if (isPortrait) {
            layoutInflater.inflate(R.layout.verify_dialog, null)
        } else {
            layoutInflater.inflate(R.layout.verify_dialog_land, null)
        }
        // Kept so that isTouchOutside can compare touches against this view's on-screen bounds.
        dialogContentView = view
        setContentView(view)

        closeButton = view.findViewById(R.id.img_close)
        closeButton.setOnClickListener(this)
        titleView = view.findViewById(R.id.tv_title)

        preAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                view.findViewById<FrameLayout>(R.id.webview_parent),
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator()
            .setAgentWebWebSettings(ModuleManager.getService(IMainInternalService::class.java)!!
                .generateWebSettings())
            .setWebViewClient(object : WebViewClient() {
                // The title visibility is reapplied each time a page finishes loading.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    updateTitle()
                }
            })
            .closeWebViewClientHelper()
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
        val url = intent.getStringExtra("url")
        webView = preAgentWeb?.go(url)?.webCreator?.webView

        //support ImmersiveFullScreen
        ImmersiveHelper.Companion.setup(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The listener below reapplies the full immersive flag set whenever system UI visibility
        // changes, for example when the navigation bar reappears.
        val uiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = uiFlag
        window.decorView.setOnSystemUiVisibilityChangeListener {
            applyImmersiveFlags(this, it)
        }
    }

    private fun initJsBridge() {
        // A failure is only logged, so the page still loads without the bridge.
        try {
            bridgeModule = RealNameBridgeModule(callback)
            webView = preAgentWeb?.get()?.webCreator?.webView
            webView?.let {
                JsBridgeManager.delegateJavaScriptInterface(it)
                JsBridgeManager.registerJsBridgeWithWebView(bridgeModule, it)
            }
        } catch (te: Exception) {
            AccountManager.error(TAG, "real name bridge init error.")
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_close) {
            closeDialog()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture, and the event
        // is still dispatched normally.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(ev)) {
                hideKeyboard(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Outside touches are consumed here after the keyboard is hidden.
        if (event?.action == MotionEvent.ACTION_OUTSIDE) {
            hideKeyboard(this)
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            JsBridgeManager.unregisterJsBridgeWithWebView(bridgeModule, it)
        }
    }


    /**
     * Main mode from the entrance sends a cancel error and finishes. Main mode otherwise hands the
     * callback to VerifyRetainDialog, marks verification closed and shows that dialog while this
     * activity stays open. Protocol mode finishes without calling the callback.
     */
    fun closeDialog() {
        if (verifyMode == VerifyMode.VERIFY_MAIN) {
            if (fromEntrance) {
                val msg = applicationContext.resources.getString(R.string.gsdk_account_real_name_authentication_cancel)
                // The !! throws if setCallback was never called.
                callback!!.onResult(GSDKError(RealNameService.ERROR_CANCEL, msg))
                destroyAndFinish()
            } else {
                VerifyRetainDialog.Companion.setCallback(callback)
                RealNameVerifyState.setVerifyClosed(true)
                VerifyRetainDialog().show(this)
            }
        } else {
            destroyAndFinish()
        }
    }

    private fun destroyAndFinish() {
        // The WebView is destroyed first; the isFinishing check keeps finish from being called
        // twice.
        webView?.destroy()
        if (!isFinishing) {
            finish()
        }
    }

    private fun updateTitle() {
        // 加载完成
        AccountManager.info(TAG, "loadUI")
        when (verifyMode) {
            VerifyMode.VERIFY_MAIN -> {
                titleView.visibility = View.GONE
            }
            VerifyMode.VERIFY_PROTOCOL -> {
                titleView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 判断触摸事件是否发生在对话框内容之外
     *
     * @param event 触摸事件
     * @return 触摸事件是否发生在对话框内容之外
     */
    private fun isTouchOutside(event: MotionEvent): Boolean {
        // Before initViews assigns the content view, no touch counts as outside.
        if (!::dialogContentView.isInitialized) return false

        val offsetViewBounds = Rect()
        // Both the global visible rect and the raw coordinates are in screen space. Example:
        // content at (100,200)-(900,1400) and a tap at raw (50,300) is not contained, so it counts
        // as outside.
        dialogContentView.getGlobalVisibleRect(offsetViewBounds)
        return !offsetViewBounds.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    /**
     * 隐藏手机键盘
     *
     * @param activity Activity
     */
    private fun hideKeyboard(activity: Activity?) {
        if (activity != null) {
            // If no view has focus, there is no keyboard to hide.
            activity.currentFocus?.let {
                val inputMethodManager =
                    activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)
        val screenOrientation = mainInternalService?.sdkConfig?.screenOrientation
        // Unlike initViews, which tests for "sensorPortrait", this tests for "sensorLandscape". A
        // value that matches neither, or a missing service, gets the landscape layout with
        // portrait window dimensions.
        if ("sensorLandscape" == screenOrientation) {
            val root = window.decorView
            val lp = root.layoutParams as WindowManager.LayoutParams
            lp.height = applicationContext.resources.getDimensionPixelSize(R.dimen.gsdk_verify_dialog_layout_landscape_height)
            lp.width = applicationContext.resources.getDimensionPixelSize(R.dimen.gsdk_verify_dialog_layout_landscape_width)
            windowManager.updateViewLayout(root, lp)
        } else {
            val root = window.decorView
            val lp = root.layoutParams as WindowManager.LayoutParams
            lp.height = applicationContext.resources.getDimensionPixelSize(R.dimen.gsdk_verify_dialog_layout_portrait_height)
            lp.width = applicationContext.resources.getDimensionPixelSize(R.dimen.gsdk_verify_dialog_layout_portrait_width)
            windowManager.updateViewLayout(root, lp)
        }

    }


    companion object VerifyDialogCompanion {
        const val TAG = "VerifyDialog"
        /**
         * Static and shared by every instance; the most recent setCallback wins.
         */
        private var callback: IRealNameCallback? = null
        fun setCallback(iRealNameCallback: IRealNameCallback) {
            callback = iRealNameCallback
        }
        /**
         * Both branches set the same five layout and hide flags. They differ only in the last
         * flag: IMMERSIVE_STICKY from API 19 upward, LOW_PROFILE below that.
         */
        private fun applyImmersiveFlags(dialog: VerifyDialog, visibility: Int) {
            @Suppress("DEPRECATION_ERROR")
            val flags = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 19
                else ->
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            dialog.window.decorView.systemUiVisibility = flags
        }
    }
}
