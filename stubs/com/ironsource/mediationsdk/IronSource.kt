// Stand-in for ironSource's IronSource entry point: banner and interstitial loads answer "no fill"
// to the registered listener, on the main looper.
package com.ironsource.mediationsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

/**
 * Each load posts a no-fill failure to the banner's listener or the registered interstitial
 * listener; unlike ironSource, no ad is requested.
 */
object IronSource {

    private var interstitialListener: InterstitialListener? = null

    fun createBanner(activity: Activity, size: ISBannerSize): IronSourceBannerLayout =
        IronSourceBannerLayout(activity, size)

    fun loadBanner(banner: IronSourceBannerLayout, placementName: String) {
        Log.i("IronSource", "banner $placementName (${banner.size}): no fill")
        Handler(Looper.getMainLooper()).post {
            banner.bannerListener?.onBannerAdLoadFailed(IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill"))
        }
    }

    fun setInterstitialListener(listener: InterstitialListener) {
        interstitialListener = listener
    }

    fun removeInterstitialListener() {
        interstitialListener = null
    }

    fun loadInterstitial() {
        Log.i("IronSource", "interstitial: no fill")
        Handler(Looper.getMainLooper()).post {
            interstitialListener?.onInterstitialAdLoadFailed(IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill"))
        }
    }
}
