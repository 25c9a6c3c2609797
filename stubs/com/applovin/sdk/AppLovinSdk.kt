// Stand-in for AppLovin's AppLovinSdk: one instance per process; initialisation answers its
// listener on the main looper, and the mediation debugger only logs.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Locale

/**
 * Initialisation answers at once on the main looper; unlike AppLovin's, showMediationDebugger
 * opens no screen and only logs.
 */
class AppLovinSdk private constructor() {

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        private var instance: AppLovinSdk? = null

        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk().also { instance = it }
    }

    var mediationProvider: String? = null
    val settings = AppLovinSdkSettings()

    fun initializeSdk(listener: SdkInitializationListener) {
        Log.i("AppLovin", "initializeSdk, mediation provider $mediationProvider (stand-in: every load answers no fill)")
        Handler(Looper.getMainLooper()).post {
            listener.onSdkInitialized(AppLovinSdkConfiguration(Locale.getDefault().country))
        }
    }

    fun showMediationDebugger() {
        Log.i("AppLovin", "mediation debugger: not available in the stand-in")
    }
}
