/*
 * Gives the same two entry points as the Facebook provider and maps AdSize the same way. Banners
 * are set up through AdView properties, attached to adObject.body and loaded with a new default
 * AdRequest. Interstitials load through the static InterstitialAd.load, so the ad object first
 * exists inside the load callback. Only a successful load reaches the provider; a failed load
 * reaches just the listener, if one is given.
 */
package com.syvolor.ads.provider

import android.app.Activity
import android.content.Context
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.AdEnum.AdSize
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.common.R
import com.syvolor.common.util.Logger
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Builds Google Mobile Ads banners and interstitials; in test mode the unit id comes from a string
 * resource instead of the passed id. Each listener event is reported to analytics with network tag
 * "admob" before it is forwarded to the caller's listener.
 */
internal object GoogleAdProvider {

  /**
   * MEDIUM_BANNER maps to LARGE_BANNER and both rectangle sizes to MEDIUM_RECTANGLE. ALL and
   * SMALL_BANNER_EXTENDED fall back to BANNER, and the exhaustive when forces a branch for any new
   * AdSize.
   */
  private fun getAdSize(size: AdSize) : com.google.android.gms.ads.AdSize {
    return when (size) {
      AdSize.BANNER -> {
        com.google.android.gms.ads.AdSize.BANNER
      }
      AdSize.MEDIUM_BANNER -> {
        com.google.android.gms.ads.AdSize.LARGE_BANNER
      }
      AdSize.RECTANGLE_BANNER -> {
        com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE
      }
      AdSize.ALL -> {
        com.google.android.gms.ads.AdSize.BANNER
      }
      AdSize.RECTANGLE_BANNER_EXTENDED -> {
        com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE
      }
      AdSize.SMALL_BANNER_EXTENDED -> {
        com.google.android.gms.ads.AdSize.BANNER
      }
    }
  }

  /**
   * There is no test-id parameter here: in test mode the unit id comes from
   * R.string.s_admob_banner_qa and idBanner is ignored.
   */
  fun getBannerAd(isTest : Boolean, idBanner : String, context : Context, listener: BannerAdsListener?, adObject: BannerAdObjectProvider, config: AdBannerConfigHolder) : AdObject {

    val adSize = config.adSize
    val adName = config.adName
    val adPosition = config.adPosition
    val pageName = config.pageName

    val adView = AdView(context)
    // The size and unit id are set before loadAd, as the SDK requires both before a request.
    adView.adSize = getAdSize(adSize)
    adView.adUnitId = if (isTest) context.getString(R.string.s_admob_banner_qa) else idBanner
    if(listener == null) {
      adObject.body.addView(adView)
      val adRequest = AdRequest.Builder().build()
      adView.loadAd(adRequest)
    } else {
      // The listener is assigned before the view is attached and loaded, so no early event is
      // missed.
      adView.adListener = object : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
          // The integer code is turned into a string, so the listener gets the same (String,
          // String) pair as from the Facebook provider.
          FirebaseEventClient.getInstance(context).logAdErrorEvent(adSize.eventTag, pageName, "admob", adName, adPosition, "error", adError.code.toString(), adError.message)
          Logger.logError("Banner Error", "Message: " + adError.message + ", Code: " + adError.code)
          listener.onError(adError.code.toString(), adError.message)
        }
        override fun onAdLoaded() {
          FirebaseEventClient.getInstance(context).logAdEvent(adSize.eventTag, pageName, "admob", adName, adPosition, "loaded")
          listener.onLoaded()
        }
        override fun onAdClicked() {
          FirebaseEventClient.getInstance(context).logAdEvent(adSize.eventTag, pageName, "admob", adName, adPosition, "clicked")
          listener.onClicked()
          // As with the Facebook banner, a click hides the layout only as far as
          // config.hideOnClick allows.
          adObject.hideLayout(config.hideOnClick)
        }
        override fun onAdImpression() {
          FirebaseEventClient.getInstance(context).logAdEvent(adSize.eventTag, pageName, "admob", adName, adPosition, "impression")
          listener.onLoggingImpression()
        }
      }
      adObject.body.addView(adView)
      val adRequest = AdRequest.Builder().build()
      adView.loadAd(adRequest)
    }

    return AdObject(adView)
  }

  /**
   * Unlike the Facebook version, an empty idInterstitial is not checked here; it goes straight to
   * InterstitialAd.load.
   */
  fun loadInterstitial(isTest: Boolean, idInterstitial: String, activity: Activity, listener: InterstitialAdsListener?,
                       pageName: String, adName: String, autoLoad: Boolean, provider: InterstitialAdCallbackProvider?) {

    // Each call builds a new AdRequest. In test mode R.string.s_admob_interstitial_qa replaces
    // idInterstitial.
    InterstitialAd.load(
      activity, if (isTest) activity.getString(R.string.s_admob_interstitial_qa) else idInterstitial, AdRequest.Builder().build(),
      object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitial: InterstitialAd) {
          // The network hands the ad over only once it has loaded, so the provider gets it here.
          provider?.onLoad(AdObject(interstitial), null)
          // Without a listener nothing is logged and autoLoad has no effect.
          if (listener == null) return
          // The callback is set before show is called, so the displayed and dismissed events reach
          // the listener.
          interstitial.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "admob", adName, "", "displayed")
              listener.onDisplayed()
            }
            override fun onAdDismissedFullScreenContent() {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "admob", adName, "", "dismissed")
              listener.onDismissed()
            }
            override fun onAdClicked() {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "admob", adName, "", "clicked")
              listener.onClicked()
            }
            override fun onAdImpression() {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "admob", adName, "", "impression")
              listener.onLoggingImpression()
            }
          }
          FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "admob", adName, "", "loaded")
          listener.onLoaded()
          // The ad is shown with the same activity it was loaded with, and is skipped if that
          // activity is finishing.
          if(autoLoad && !activity.isFinishing) {
            interstitial.show(activity)
          }
        }
        // On failure the provider is not called, so with no listener a failed load leaves no trace
        // at all.
        override fun onAdFailedToLoad(adError: LoadAdError) {
          if (listener == null) return
          FirebaseEventClient.getInstance(activity).logAdErrorEvent("ad_interstitial", pageName, "admob", adName, "", "error", adError.code.toString(), adError.message)
          Logger.logError("Interstitial Error", "Message: " + adError.message + ", Code: " + adError.code)
          listener.onError(adError.code.toString(), adError.message)
        }
      })
  }
}
