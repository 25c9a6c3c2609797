// Stand-in for Start.io's StartAppAd: every interstitial load answers "no fill" to the given
// AdEventListener, on the main looper; show, splash and back-press hooks have nothing to show.
package com.startapp.sdk.adsbase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.startapp.sdk.ads.splash.SplashConfig
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener

/**
 * Nothing is ever requested or shown, unlike the real SDK; every load fails, and the splash,
 * back-press and show calls only log.
 */
class StartAppAd(context: Context) : Ad() {

    companion object {
        fun disableSplash() {
            Log.i("StartApp", "splash disabled")
        }

        fun setAutoInterstitialPreferences(preferences: AutoInterstitialPreferences) {
            Log.i("StartApp", "auto interstitial: $preferences")
        }

        fun showSplash(activity: Activity, savedInstanceState: Bundle?, config: SplashConfig) {
            Log.i("StartApp", "splash: no fill")
        }

        fun onBackPressed(activity: Activity) {
            Log.i("StartApp", "back pressed: no ad to show")
        }
    }

    private var videoListener: VideoListener? = null

    fun setVideoListener(listener: VideoListener) {
        videoListener = listener
    }

    fun loadAd() {
        loadAd(null)
    }

    fun loadAd(listener: AdEventListener?) {
        Log.i("StartApp", "interstitial: no fill")
        // The failure arrives in a later main-looper message, never inside the loadAd call itself.
        Handler(Looper.getMainLooper()).post {
            errorMessage = "NO FILL"
            listener?.onFailedToReceiveAd(this)
        }
    }

    fun showAd(listener: AdDisplayListener?) {
        Log.i("StartApp", "interstitial: nothing loaded to show")
    }
}
