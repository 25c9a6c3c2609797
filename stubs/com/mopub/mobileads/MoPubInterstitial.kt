// Stand-in for MoPub's MoPubInterstitial: every load answers "no fill" to its
// interstitialAdListener, on the main looper.
package com.mopub.mobileads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Every load posts a no-fill failure to interstitialAdListener; testing is stored but, unlike
 * MoPub's, changes nothing.
 */
class MoPubInterstitial(activity: Activity, val adUnitId: String) {

    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial)
        fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode)
        fun onInterstitialShown(interstitial: MoPubInterstitial)
        fun onInterstitialClicked(interstitial: MoPubInterstitial)
        fun onInterstitialDismissed(interstitial: MoPubInterstitial)
    }

    var testing: Boolean = false
    var interstitialAdListener: InterstitialAdListener? = null

    fun loadAd() {
        Log.i("MoPub", "interstitial $adUnitId: no fill")
        Handler(Looper.getMainLooper()).post {
            interstitialAdListener?.onInterstitialFailed(this, MoPubErrorCode.NO_FILL)
        }
    }
}
