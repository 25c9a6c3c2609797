// Stand-in for AppLovin MAX's MaxInterstitialAd: every load answers "no fill" to its listener's
// onAdLoadFailed, on the main looper; show has nothing to show.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class MaxInterstitialAd(val adUnitId: String, activity: Activity) {

    private var listener: MaxAdListener? = null
    private var destroyed = false

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Log.i("AppLovin", "interstitial $adUnitId: no fill")
        Handler(Looper.getMainLooper()).post {
            if (!destroyed) listener?.onAdLoadFailed(adUnitId, MaxError(MaxError.NO_FILL, "No Fill"))
        }
    }

    fun showAd() {
        Log.i("AppLovin", "interstitial $adUnitId: nothing loaded to show")
    }

    fun destroy() {
        destroyed = true
    }
}
