/*
 * Reports whether the device is online by delegating to NetworkState. Unless showMessage is false,
 * it also shows a short toast asking the user to check the connection when the device is offline.
 */
package com.syvolor.common.net.state

import android.app.Activity
import android.widget.Toast
import com.syvolor.common.R

object CheckNetState {

    fun isNetActive(activity: Activity, showMessage: Boolean = true): Boolean =
        if (NetworkState.isConnectingToInternet(activity)) {
            true
        } else {
            if (showMessage) {
                Toast.makeText(
                    activity,
                    R.string.s_please_check_your_net_connection_and_try_again,
                    Toast.LENGTH_SHORT
                ).show()
            }
            false
        }
}
