package com.syvolor.common.util

import android.app.Activity
import android.content.Intent
import com.syvolor.common.net.state.NetworkActivity

/**
 * Open so that PermissionChecks can extend it.
 */
open class IntentCalls {

    /**
     * Opens the offline screen on top of the given page; it closes itself when the network is back.
     */
    fun openNetworkActivity(activity: Activity) {
        // No NEW_TASK flag is added, so the caller must be an Activity and not just any Context.
        activity.startActivity(Intent(activity, NetworkActivity::class.java))
    }
}
