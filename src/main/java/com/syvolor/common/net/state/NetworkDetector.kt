/*
 * Watches for networks that offer internet over cellular, Wi-Fi, VPN or Ethernet, and on newer API
 * levels only validated ones. It does this through a ConnectivityManager callback that forwards
 * each change to a NetworkStatus. activate builds the request and registers a new callback, and
 * deactivate unregisters the latest one, so deactivate must follow activate.
 */
package com.syvolor.common.net.state

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import com.syvolor.values.AndroidAPI

/**
 * Offline detection relies on onLost for the matching request, once no other matching network is
 * up; context is always passed as null.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class NetworkDetector (activity: Activity) {

    private val connectivityManager: ConnectivityManager =
        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Holds only the latest callback; calling deactivate before any activate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: ConnectivityManager.NetworkCallback

    fun activate(networkStatus: NetworkStatus) {
        val builder = NetworkRequest.Builder()
        // Transport types are alternatives: a network matches if it has any one of the four,
        // together with every required capability.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        if (AndroidAPI.IS_ABOVE_LOLLIPOP_2) {
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        callback = object : ConnectivityManager.NetworkCallback() {
            // The matching networks now up; losing one is offline only when no other is left.
            private val networks = HashSet<Network>()

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                networks.add(network)
                // Reports connected for every network that comes up, even when another one is
                // already tracked.
                networkStatus.onNetworkStatusChange(null, true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                networks.remove(network)
                networkStatus.onNetworkStatusChange(null, networks.isNotEmpty())
            }
        }
        // Without a Handler, callbacks arrive on a ConnectivityManager thread rather than the
        // caller's, so receivers must switch threads for any UI work.
        connectivityManager.registerNetworkCallback(builder.build(), callback)
    }

    fun deactivate() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
