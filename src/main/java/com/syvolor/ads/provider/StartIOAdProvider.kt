/*
 * Wraps the Start.io SDK so the app's banner and interstitial flows can use it. Each ad event is
 * first logged to Firebase analytics with the provider tag "startio" and then passed on to the
 * app's listener. getBannerAd picks a banner view class from the configured size, hooks up its
 * listener, adds the view to the holder's body, starts loading and returns the view in an
 * AdObject. loadInterstitial creates a StartAppAd, loads it, can show it as soon as it loads, and
 * hands the ad and its display listener to the callback provider. Listeners are attached only when
 * a listener is passed; without one, ads still load but no events are logged.
 */
package com.syvolor.ads.provider

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.AdObjectListener
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.common.R
import com.syvolor.common.util.Logger
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.banner.BannerBase
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.ads.banner.Mrec
import com.startapp.sdk.ads.banner.banner3d.Banner3D
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener

object StartIOAdProvider {
    /**
     * The when is an expression over an enum, so it must cover every AdSize; adding a value to
     * AdSize will not compile until it is mapped here. Several sizes share one class: ALL, BANNER
     * and MEDIUM_BANNER all give BannerStandard, and both rectangle sizes give Mrec, so those
     * sizes differ only in their eventTag as far as this code is concerned.
     */
    private fun getAdSize(activity: Activity, size: AdEnum.AdSize): BannerBase =
        when (size) {
            AdEnum.AdSize.ALL -> BannerStandard(activity)
            AdEnum.AdSize.BANNER -> BannerStandard(activity)
            AdEnum.AdSize.MEDIUM_BANNER -> BannerStandard(activity)
            AdEnum.AdSize.RECTANGLE_BANNER -> Mrec(activity)
            AdEnum.AdSize.RECTANGLE_BANNER_EXTENDED -> Mrec(activity)
            AdEnum.AdSize.SMALL_BANNER_EXTENDED -> Banner3D(activity)
        }

    fun getBannerAd(
        activity: Activity,
        listener: BannerAdsListener?,
        adObject: BannerAdObjectProvider,
        config: AdBannerConfigHolder
    ): AdObject {
        val adSize = config.adSize
        val adName = config.adName
        val adPosition = config.adPosition
        val pageName = config.pageName
        val bannerAdView = getAdSize(activity, adSize)
        bannerAdView.setBackgroundColor(ContextCompat.getColor(activity, R.color.c_white_1))
        // Set Listener
        listener?.let {
            // Each callback logs an analytics event tagged with the size's eventTag, page, name
            // and position, and then notifies the listener. With a null listener, no banner
            // listener is set at all, so nothing is logged either.
            bannerAdView.setBannerListener(object : BannerListener {
                override fun onReceiveAd(view: View?) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        adSize.eventTag,
                        pageName,
                        "startio",
                        adName,
                        adPosition,
                        "loaded"
                    )
                    it.onLoaded()
                }

                override fun onFailedToReceiveAd(view: View?) {
                    // The view is cast to Banner only to read its error message. If it is null or
                    // not a Banner, the safe cast yields null, and an empty message is logged and
                    // forwarded.
                    val banner = (view as? Banner)
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent(
                        adSize.eventTag,
                        pageName,
                        "startio",
                        adName,
                        adPosition,
                        "error",
                        "",
                        banner?.getErrorMessage()
                            ?: ""
                    )
                    Logger.logError(
                        "Banner Error",
                        "Message: ${banner?.getErrorMessage() ?: ""}, Code: "
                    )
                    // The error code argument is always an empty string, so listeners can rely
                    // only on the message.
                    it.onError("", banner?.getErrorMessage() ?: "")
                }

                override fun onImpression(view: View?) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        adSize.eventTag,
                        pageName,
                        "startio",
                        adName,
                        adPosition,
                        "impression"
                    )
                    it.onLoggingImpression()
                }

                override fun onClick(view: View?) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        adSize.eventTag,
                        pageName,
                        "startio",
                        adName,
                        adPosition,
                        "clicked"
                    )
                    it.onClicked()
                    // The listener hears about the click before the holder is asked to hide its
                    // layout, and config.hideOnClick decides what hideLayout does.
                    adObject.hideLayout(config.hideOnClick)
                }
            })
        }
        // Load an ad
        adObject.body.addView(bannerAdView)
        // The view is added to the holder's body before loadAd, so it is already in the hierarchy
        // when loading starts.
        bannerAdView.loadAd()
        // The caller gets the same view instance that is loading, wrapped so it can be kept and
        // managed later.
        return AdObject(bannerAdView)
    }

    fun loadInterstitial(
        activity: Activity,
        listener: InterstitialAdsListener?,
        pageName: String,
        adName: String,
        autoLoad: Boolean,
        provider: InterstitialAdCallbackProvider?
    ) {
        // Create interstitialAd
        val interstitialAd = StartAppAd(activity)
        // Stays null when no listener is given
        var adDisplayListener: AdDisplayListener? = null
        // Set Listener
        listener?.let {
            // The display listener is assigned inside let but read in two places: by onReceiveAd
            // when it auto-shows, and by the provider call at the end.
            adDisplayListener = object : AdDisplayListener {
                override fun adHidden(ad: Ad?) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        "ad_interstitial",
                        pageName,
                        "startio",
                        adName,
                        "",
                        "dismissed"
                    )
                    it.onDismissed()
                }

                override fun adDisplayed(ad: Ad?) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        "ad_interstitial",
                        pageName,
                        "startio",
                        adName,
                        "",
                        "displayed"
                    )
                    it.onDisplayed()
                }

                override fun adClicked(ad: Ad?) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        "ad_interstitial",
                        pageName,
                        "startio",
                        adName,
                        "",
                        "clicked"
                    )
                    it.onClicked()
                }

                override fun adNotDisplayed(ad: Ad?) {
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent(
                        "ad_interstitial",
                        pageName,
                        "startio",
                        adName,
                        "",
                        "error",
                        "",
                        ad?.errorMessage ?: ""
                    )
                    Logger.logError(
                        "Interstitial Error",
                        "Message: ${ad?.errorMessage ?: ""}, Code: "
                    )
                    it.onError("", ad?.errorMessage ?: "")
                }
            }
            // Start loading an ad
            val videoListener = VideoListener { }
            val adEventListener = object : AdEventListener {
                override fun onFailedToReceiveAd(ad: Ad?) {
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent(
                        "ad_interstitial",
                        pageName,
                        "startio",
                        adName,
                        "",
                        "error",
                        "",
                        ad?.errorMessage ?: ""
                    )
                    Logger.logError(
                        "Interstitial Error",
                        "Message: ${ad?.errorMessage ?: ""}, Code: "
                    )
                    it.onError("", ad?.errorMessage ?: "")
                }

                override fun onReceiveAd(ad: Ad) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(
                        "ad_interstitial",
                        pageName,
                        "startio",
                        adName,
                        "",
                        "loaded"
                    )
                    it.onLoaded()
                    // For example, with autoLoad true and the activity still running, the ad is
                    // shown right after loading with the display listener attached. If the
                    // activity is finishing, the ad stays loaded and unshown, though onLoaded has
                    // already fired.
                    if (autoLoad && !activity.isFinishing)
                        interstitialAd.showAd(adDisplayListener)
                }
            }
            interstitialAd.setVideoListener(videoListener)
            interstitialAd.loadAd(adEventListener)
        } ?: run { interstitialAd.loadAd() }
        // This runs straight after the load request, not when loading completes, so the provider
        // receives the ad before it may be ready. When no listener was given, AdObjectListener is
        // built with a null display listener.
        provider?.onLoad(AdObject(interstitialAd), AdObjectListener(adDisplayListener))
    }
}
