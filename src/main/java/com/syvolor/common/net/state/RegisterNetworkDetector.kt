package com.syvolor.common.net.state

import android.app.Activity
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.syvolor.values.AndroidAPI

class RegisterNetworkDetector
/**
 * Sets the context of the activity.
 *
 * @param activity Activity which registers.
 */
(private val activity: Activity) {

    private var networkDetector: NetworkDetector? = null
    private val networkChangeReceiver = NetworkChangeReceiver()
    // Guards deactivate so unregistering never happens before registering.
    private var activated = false

    /**
     * Activates the detector.
     */
    fun activate(networkStatus: NetworkStatus) {
        activated = true
        // Newer APIs use a network callback; older ones use the connectivity broadcast.
        if (AndroidAPI.IS_ABOVE_KITKAT_2) {
            // The detector is reused across activate calls rather than rebuilt.
            if (networkDetector == null)
                networkDetector = NetworkDetector(activity)
            networkDetector!!.activate(networkStatus)
        } else {
            networkChangeReceiver.setNetworkStatus(networkStatus)
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            // Calling activate twice without deactivate registers the receiver twice.
            activity.registerReceiver(networkChangeReceiver, filter)
        }
    }

    /**
     * Deactivates the detector.
     */
    fun deactivate() {
        if (!activated) return
        if (AndroidAPI.IS_ABOVE_KITKAT_2) {
            // Non-null here because the activate call that set activated also created the
            // detector on this branch.
            networkDetector!!.deactivate()
        } else {
            activity.unregisterReceiver(networkChangeReceiver)
        }
        activated = false
    }
}
