package com.syvolor.common.net.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver for the connectivity broadcast, used below Lollipop in place of NetworkDetector. Each
 * broadcast reports the current connectivity to the NetworkStatus set last.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    /**
     * This stays null until setNetworkStatus is called, so broadcasts that arrive before that are
     * dropped.
     */
    private var networkStatus: NetworkStatus? = null

    /**
     * This replaces any earlier status, so only one listener is ever told.
     */
    fun setNetworkStatus(networkStatus: NetworkStatus) {
        this.networkStatus = networkStatus
    }

    override fun onReceive(context: Context, intent: Intent) {
        networkStatus?.onNetworkStatusChange(context, NetworkState.isConnectingToInternet(context))
    }
}
