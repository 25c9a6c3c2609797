// Stand-in for Audience Network's InterstitialAd: every load answers "no fill" to the listener of
// its load config, on the main looper; show has nothing to show.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Every load posts a no-fill onError to its config's listener unless destroy came first, unlike
 * Audience Network, which requests an ad; show only logs.
 */
class InterstitialAd(context: Context, val placementId: String) : Ad {

    private var destroyed = false

    class InterstitialLoadAdConfig(val adListener: InterstitialAdListener?)

    class InterstitialLoadAdConfigBuilder {
        private var adListener: InterstitialAdListener? = null

        fun withAdListener(listener: InterstitialAdListener): InterstitialLoadAdConfigBuilder {
            adListener = listener
            return this
        }

        fun build(): InterstitialLoadAdConfig = InterstitialLoadAdConfig(adListener)
    }

    fun buildLoadAdConfig(): InterstitialLoadAdConfigBuilder = InterstitialLoadAdConfigBuilder()

    fun loadAd() {
        loadAd(InterstitialLoadAdConfig(null))
    }

    fun loadAd(config: InterstitialLoadAdConfig) {
        Log.i("AudienceNetwork", "interstitial $placementId: no fill")
        Handler(Looper.getMainLooper()).post {
            if (!destroyed) config.adListener?.onError(this, AdError(AdError.NO_FILL_ERROR_CODE, "No fill"))
        }
    }

    fun show() {
        Log.i("AudienceNetwork", "interstitial $placementId: nothing loaded to show")
    }

    fun destroy() {
        destroyed = true
    }
}
