/*
 * Decides whether the device counts as online. Where AndroidAPI.IS_ABOVE_LOLLIPOP_2 holds, it
 * inspects the active network's capabilities and accepts any one of several capabilities or a
 * cellular or Ethernet transport. Otherwise, or when the capabilities are null or none match, it
 * falls back to the deprecated NetworkInfo connected-or-connecting check.
 */
package com.syvolor.common.net.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.syvolor.values.AndroidAPI

class NetworkState {
    companion object {
        fun isConnectingToInternet(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (AndroidAPI.IS_ABOVE_LOLLIPOP_2) {
                val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
                // The capabilities may be null, for example when there is no active network; then
                // the legacy check decides.
                capabilities?.let {
                    when {
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> true
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL) -> true
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_IMS) -> true
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> isInternetAvailable(connectivity)
                    }
                } ?: isInternetAvailable(connectivity)
            } else
                isInternetAvailable(connectivity)
        }

        @Suppress("DEPRECATION")
        private fun isInternetAvailable(connectivity: ConnectivityManager): Boolean {
            // Returns false when there is no active network info at all.
            return connectivity.activeNetworkInfo?.isConnectedOrConnecting ?: false
        }
    }
}
