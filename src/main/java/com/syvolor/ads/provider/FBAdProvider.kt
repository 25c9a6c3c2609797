/*
 * Wraps the Facebook Audience Network SDK to put banners into a caller-supplied layout and to load
 * interstitials. Both public methods turn on the SDK's test device when asked. Only when a
 * listener is passed do they attach an SDK listener, which logs each event to FirebaseEventClient
 * with network tag "fb" and then forwards it. Without a listener the ad still loads, but nothing
 * is logged or forwarded. A banner is added to adObject.body before it loads. An interstitial is
 * wrapped in an AdObject and handed to the provider as soon as loading is requested, not when it
 * finishes.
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
import com.syvolor.common.util.Logger
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

internal object FBAdProvider {

  /**
   * The SDK offers only fixed sizes with heights 50, 90 and 250, so ALL and SMALL_BANNER_EXTENDED
   * fall back to the 50-high banner and RECTANGLE_BANNER_EXTENDED to the 250 rectangle. The when
   * has no else, so a new AdSize entry will not compile until it gets a branch here.
   */
  private fun getAdSize(size: AdSize): com.facebook.ads.AdSize {
    return when (size) {
      AdSize.BANNER -> {
        com.facebook.ads.AdSize.BANNER_HEIGHT_50
      }
      AdSize.MEDIUM_BANNER -> {
        com.facebook.ads.AdSize.BANNER_HEIGHT_90
      }
      AdSize.RECTANGLE_BANNER -> {
        com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250
      }
      AdSize.ALL -> {
        com.facebook.ads.AdSize.BANNER_HEIGHT_50
      }
      AdSize.RECTANGLE_BANNER_EXTENDED -> {
        com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250
      }
      AdSize.SMALL_BANNER_EXTENDED -> {
        com.facebook.ads.AdSize.BANNER_HEIGHT_50
      }
    }
  }

  /**
   * Test mode does not swap the unit id here: the AdView always uses idBanner, and testBannerId is
   * only registered as a test device. The returned AdObject wraps the view at once, and the
   * outcome of the load arrives later through the listener.
   */
  fun getBannerAd(isTest : Boolean, idBanner : String, testBannerId: String, context : Context, listener: BannerAdsListener?, adObject: BannerAdObjectProvider, config: AdBannerConfigHolder) : AdObject {
    val adSize = config.adSize
    val adName = config.adName
    val adPosition = config.adPosition
    val pageName = config.pageName

    val adView = AdView(context, idBanner, getAdSize(adSize))

    // The test device is registered through the static AdSettings, not on this view.
    if(isTest) {
      AdSettings.addTestDevice(testBannerId)
    }
    // Without a listener the view loads with the SDK defaults, so click events never reach
    // adObject.hideLayout.
    if(listener == null) {
      adObject.body.addView(adView)
      adView.loadAd()
    } else {
      // Each callback logs to analytics before it forwards, so the event is recorded even if the
      // caller's listener throws.
      val loadAdConfig: AdView.AdViewLoadConfig = adView.buildLoadAdConfig()
          .withAdListener(object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
              // The error code is sent as a string together with the message, and adSize.eventTag
              // keeps the banner sizes apart in analytics.
              FirebaseEventClient.getInstance(context).logAdErrorEvent(adSize.eventTag, pageName, "fb", adName, adPosition, "error", adError.errorCode.toString(), adError.errorMessage.toString())
              Logger.logError("Banner Error", "Message: " + adError.errorMessage + ", Code: " + adError.errorCode)
              listener.onError(adError.errorCode.toString(), adError.errorMessage)
            }
            override fun onAdLoaded(ad: Ad) {
              FirebaseEventClient.getInstance(context).logAdEvent(adSize.eventTag, pageName, "fb", adName, adPosition, "loaded")
              listener.onLoaded()
            }
            override fun onAdClicked(ad: Ad) {
              FirebaseEventClient.getInstance(context).logAdEvent(adSize.eventTag, pageName, "fb", adName, adPosition, "clicked")
              listener.onClicked()
              // hideLayout receives config.hideOnClick, so whether a click hides the layout is up
              // to that flag.
              adObject.hideLayout(config.hideOnClick)
            }
            override fun onLoggingImpression(ad: Ad) {
              FirebaseEventClient.getInstance(context).logAdEvent(adSize.eventTag, pageName, "fb", adName, adPosition, "impression")
              listener.onLoggingImpression()
            }
          }).build()
      // The view is attached to the layout before loadAd runs, so it is already in the hierarchy
      // when the ad renders.
      adObject.body.addView(adView)
      adView.loadAd(loadAdConfig)
    }

    return AdObject(adView)
  }

  fun loadInterstitial(isTest: Boolean, idInterstitial: String, testInterstitialId: String, activity: Activity, listener: InterstitialAdsListener?,
                       pageName: String, adName: String, autoLoad: Boolean, provider: InterstitialAdCallbackProvider?) {
    // With an empty id the provider gets (null, null), no SDK object is created, and the listener
    // is never called. isTest is not checked first, so test mode does not rescue an empty id.
    if (idInterstitial == "") {
      provider?.onLoad(null, null)
      return
    }
    val interstitial = InterstitialAd(activity, idInterstitial)
    if(isTest) {
      AdSettings.addTestDevice(testInterstitialId)
    }
    // With no listener the interstitial loads but this code never shows it, so autoLoad has no
    // effect.
    if(listener == null) {
      interstitial.loadAd()
    } else {
      val interstitialLoadAdConfig = interstitial.buildLoadAdConfig()
          .withAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
              // Interstitials have no slot, so adPosition is sent as "" and the event tag is fixed
              // to "ad_interstitial".
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "fb", adName, "", "displayed")
              listener.onDisplayed()
            }
            override fun onInterstitialDismissed(ad: Ad) {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "fb", adName, "", "dismissed")
              listener.onDismissed()

            }
            override fun onError(ad: Ad, adError: AdError) {
              FirebaseEventClient.getInstance(activity).logAdErrorEvent("ad_interstitial", pageName, "fb", adName, "", "error", adError.errorCode.toString(), adError.errorMessage.toString())
              Logger.logError("Interstitial Error", "Message: " + adError.errorMessage + ", Code: " + adError.errorCode)
              listener.onError(adError.errorCode.toString(), adError.errorMessage)

            }
            override fun onAdLoaded(ad: Ad) {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "fb", adName, "", "loaded")
              listener.onLoaded()
              // With autoLoad the ad is shown as soon as it loads, unless the activity is
              // finishing.
              if(autoLoad && !activity.isFinishing) {
                interstitial.show()
              }
            }
            override fun onAdClicked(ad: Ad) {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "fb", adName, "", "clicked")
              listener.onClicked()
            }
            override fun onLoggingImpression(ad: Ad) {
              FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "fb", adName, "", "impression")
              listener.onLoggingImpression()
            }
          }).build()
      interstitial.loadAd(interstitialLoadAdConfig)
    }

    // This runs right after loadAd is requested, before any load result, and the second argument
    // is always null here.
    provider?.onLoad(AdObject(interstitial), null)
  }
}
