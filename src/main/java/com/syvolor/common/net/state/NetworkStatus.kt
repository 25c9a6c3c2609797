/*
 * Receives connectivity changes; context may be null, because NetworkDetector always passes null.
 */
package com.syvolor.common.net.state

import android.content.Context

interface NetworkStatus {
    fun onNetworkStatusChange(context: Context?, isConnected: Boolean)
}
