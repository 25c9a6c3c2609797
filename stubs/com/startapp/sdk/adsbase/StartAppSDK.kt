// Stand-in for Start.io's StartAppSDK: initialisation and settings only log; there is no network.
package com.startapp.sdk.adsbase

import android.content.Context
import android.util.Log

object StartAppSDK {
    fun init(context: Context, appId: String, returnAdsEnabled: Boolean) {
        Log.i("StartApp", "init $appId (stand-in: every load answers no fill)")
    }

    fun setUserConsent(context: Context, consentType: String, timestamp: Long, enabled: Boolean) {
        Log.i("StartApp", "user consent $consentType=$enabled at $timestamp")
    }

    fun setTestAdsEnabled(enabled: Boolean) {
        Log.i("StartApp", "test ads enabled: $enabled")
    }
}
