/*
 * Base screen that connects an activity to the app's shared tools and to a network-state detector.
 * onCreate registers an activity-result launcher when the subclass implements
 * ActivityResultListener, reads tools from the app and creates the detector. onResume activates
 * the detector and reports the current connectivity, and onPause and onStop deactivate it. Every
 * reported change goes through onNetworkStatusChange, which calls the subclass's
 * onNetworkStatusChanged on the UI thread and opens the network screen when there is no
 * connection.
 */
package com.syvolor.common.page

import android.content.Context
import android.os.Bundle
import com.syvolor.common.attrs.Tools
import com.syvolor.common.listener.ActivityResultListener
import com.syvolor.common.net.state.NetworkState
import com.syvolor.common.net.state.NetworkStatus
import com.syvolor.common.net.state.RegisterNetworkDetector
import com.syvolor.common.util.getActivityResultLauncher
import com.syvolor.common.util.getBaseApp
import com.syvolor.common.util.IntentCalls
import com.syvolor.values.AndroidAPI

abstract class BaseActivity : LanguageActivity(), NetworkStatus {

    /**
     * instance of [tools] provided by [getBaseApp].
     */
    lateinit var tools: Tools

    private var registerNetworkDetector: RegisterNetworkDetector? = null
    /**
     * When true, each onResume reports the current connectivity right after it activates the
     * detector. avoidInitialNetworkCheckAtPageLaunch clears this flag for one resume only, and
     * registerNetworkBroadcast sets it back.
     */
    private var initialNetworkCheckAtPageLaunch = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher is requested only when the subclass itself implements ActivityResultListener;
        // otherwise nothing is registered.
        val localActivityListener: ActivityResultListener? =
            if (this is ActivityResultListener) this else null
        localActivityListener?.let { getActivityResultLauncher(it) }

        // Subclasses that use tools after super.onCreate depend on it being assigned here; reading
        // a lateinit before then throws.
        tools = getBaseApp().tools
        registerNetworkDetector()
    }

    private fun registerNetworkDetector() {
        registerNetworkDetector = RegisterNetworkDetector(this)
    }

    private fun registerNetworkBroadcast() {
        registerNetworkDetector?.activate(this)
        // Example: if avoidInitialNetworkCheckAtPageLaunch runs before a resume, that resume skips
        // the report and re-arms the flag, so the next resume reports again.
        if (initialNetworkCheckAtPageLaunch) {
            onNetworkStatusChange(this, NetworkState.isConnectingToInternet(this))
        } else {
            initialNetworkCheckAtPageLaunch = true
        }
    }

    fun avoidInitialNetworkCheckAtPageLaunch() {
        initialNetworkCheckAtPageLaunch = false
    }

    /**
     * answer to network status as really was changed!
     */
    abstract fun onNetworkStatusChanged(context: Context, isConnected: Boolean)

    /**
     * Broadcast network status change
     */
    override fun onNetworkStatusChange(context: Context?, isConnected: Boolean) {
        if (isFinishing) return
        // The subclass callback and the network-screen launch run on the UI thread, whatever
        // thread reported the change.
        runOnUiThread {
            onNetworkStatusChanged(context ?: this, isConnected)
            if (!isConnected) {
                // IntentCalls is created on the first disconnect and then reused.
                if (intentOpen == null) intentOpen = IntentCalls ()
                intentOpen!!.openNetworkActivity(this@BaseActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        registerNetworkBroadcast()
    }

    override fun onPause() {
        // The detector is switched off here and again in onStop; onResume switches it back on.
        registerNetworkDetector?.deactivate()
        super.onPause()
    }

    override fun onStop() {
        registerNetworkDetector?.deactivate()
        super.onStop()
    }

    private var intentOpen: IntentCalls? = null

    override fun onBackPressed() {

        super.onBackPressed()

        // When AndroidAPI.IS_ABOVE_R holds, the activity is also finished explicitly after the
        // default back handling.
        if (AndroidAPI.IS_ABOVE_R) finish()
    }

    companion object
}
