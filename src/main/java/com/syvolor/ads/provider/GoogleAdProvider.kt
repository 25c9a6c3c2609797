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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Builds Google Mobile Ads banners and interstitials; in test mode the unit id comes from a string
 * resource instead of the passed id.
 */
internal object GoogleAdProvider {

  /**
   * ALL and SMALL_BANNER_EXTENDED map to the standard banner, and RECTANGLE_BANNER_EXTENDED to the
   * medium rectangle, the same pairing as the Audience Network mapping.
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

  fun getBannerAd(isTest : Boolean, idBanner : String, context : Context, listener: BannerAdsListener?, adObject: BannerAdObjectProvider, config: AdBannerConfigHolder) : AdObject {

    val adSize = config.adSize
    val adName = config.adName
    val adPosition = config.adPosition
    val pageName = config.pageName

    val adView = AdView(context)
    // Size and unit id are assigned before loadAd, since the request needs both of them.
    adView.adSize = getAdSize(adSize)
    adView.adUnitId = if (isTest) context.getString(R.string.s_admob_banner_qa) else idBanner
    if(listener == null) {
      adObject.body.addView(adView)
      val adRequest = AdRequest.Builder().build()
      adView.loadAd(adRequest)
    } else {
      // When a listener is given, the attached AdListener overrides nothing, so the listener is
      // never called and no analytics events are recorded.
      adView.adListener = object : AdListener() {}
      adObject.body.addView(adView)
      val adRequest = AdRequest.Builder().build()
      adView.loadAd(adRequest)
    }

    return AdObject(adView)
  }

  fun loadInterstitial(isTest: Boolean, idInterstitial: String, activity: Activity, listener: InterstitialAdsListener?,
                       pageName: String, adName: String, autoLoad: Boolean, provider: InterstitialAdCallbackProvider?) {

    // The load callback overrides nothing: the loaded ad is not kept, autoLoad is not acted on,
    // and neither the listener nor the provider is ever called.
    InterstitialAd.load(
      activity, if (isTest) activity.getString(R.string.s_admob_interstitial_qa) else idInterstitial, AdRequest.Builder().build(),
      object : InterstitialAdLoadCallback() {})
  }
}
