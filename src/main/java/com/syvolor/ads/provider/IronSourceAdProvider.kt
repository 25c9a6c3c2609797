/*
 * Builds IronSource banners and requests IronSource interstitials, reporting banner outcomes to
 * Firebase analytics and to the caller's listener. getBannerAd turns the shared
 * AdBannerConfigHolder into an IronSource size, puts the banner in the caller's container, starts
 * the load and returns the banner wrapped in an AdObject. loadInterstitial replaces the SDK's
 * single app-wide interstitial listener before each request, so only the latest call's listener
 * stays registered.
 */
package com.syvolor.ads.provider

import android.app.Activity
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.AdEnum.AdSize
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.common.util.Logger
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener

object IronSourceAdProvider {
	/**
	 * The when covers every AdSize, so a new enum value will not compile until it is mapped. Only
	 * the two rectangle sizes become LARGE; every other size, MEDIUM_BANNER included, becomes
	 * BANNER.
	 */
	private fun getAdSize(size: AdSize): ISBannerSize {
		return when (size) {
			AdSize.ALL -> ISBannerSize.BANNER
			AdSize.BANNER -> ISBannerSize.BANNER
			AdSize.SMALL_BANNER_EXTENDED -> ISBannerSize.BANNER
			AdSize.RECTANGLE_BANNER -> ISBannerSize.LARGE
			AdSize.RECTANGLE_BANNER_EXTENDED -> ISBannerSize.LARGE
			AdSize.MEDIUM_BANNER -> ISBannerSize.BANNER
		}
	}

	fun getBannerAd(
			idBanner: String,
			activity: Activity,
			listener: BannerAdsListener?,
			adObject: BannerAdObjectProvider,
			config: AdBannerConfigHolder
	): AdObject {
		val adSize = config.adSize
		val adName = config.adName
		val adPosition = config.adPosition
		val pageName = config.pageName

		// Create a banner
		var banner: IronSourceBannerLayout = IronSource.createBanner(activity, getAdSize(adSize))

		// set the banner view and load the banner
		if (listener !== null) {
			// The listener is attached before loadBanner runs, so this load's outcome is reported
			// through it. Each event goes to analytics under "ironsource" before the caller's
			// listener hears of it.
			banner.bannerListener = object : BannerListener {
				override fun onBannerAdLoaded() {
					FirebaseEventClient.getInstance(activity).logAdEvent(
							adSize.eventTag, pageName, "ironsource", adName,
							adPosition, "loaded"
					)
					listener.onLoaded()
				}

				override fun onBannerAdLoadFailed(error: IronSourceError) {
					FirebaseEventClient.getInstance(activity).logAdErrorEvent(
							adSize.eventTag, pageName, "ironsource", adName, adPosition,
							"error", error.errorCode.toString(), error.errorMessage ?: ""
					)
					Logger.logError("Banner Error", "Message: ${error.errorMessage}, Code: ${error.errorCode}")
					// A null SDK message becomes an empty string for analytics and the listener.
					// An error with code 606 and no message reaches the listener as ("606", ""),
					// while the log line shows "null".
					listener.onError(error.errorCode.toString(), error.errorMessage ?: "")
				}

				override fun onBannerAdClicked() {
					FirebaseEventClient.getInstance(activity).logAdEvent(
							adSize.eventTag, pageName, "ironsource", adName,
							adPosition, "clicked"
					)
					listener.onClicked()
					adObject.hideLayout(config.hideOnClick)
				}

				override fun onBannerAdScreenPresented() {}

				override fun onBannerAdScreenDismissed() {}

				override fun onBannerAdLeftApplication() {}
			}
			// Both branches clear the container first, so a repeated call replaces the previous
			// banner instead of stacking another.
			adObject.body.removeAllViews()
			adObject.body.addView(banner)
			IronSource.loadBanner(banner, idBanner)
		} else {
			adObject.body.removeAllViews()
			adObject.body.addView(banner)
			IronSource.loadBanner(banner, idBanner)
		}
		return AdObject(banner)
	}

	fun loadInterstitial(
			isTesting: Boolean,
			idInterstitial: String,
			activity: Activity,
			listener: InterstitialAdsListener?,
			pageName: String,
			adName: String,
			autoLoad: Boolean,
			provider: InterstitialAdCallbackProvider?
	) {
		// IronSource holds one interstitial listener for the whole app, so the old one is removed
		// before this one is set.
		IronSource.removeInterstitialListener()
		IronSource.setInterstitialListener(object : InterstitialListener {
			override fun onInterstitialAdReady() {}

			override fun onInterstitialAdLoadFailed(error: IronSourceError) {}

			override fun onInterstitialAdOpened() {}

			override fun onInterstitialAdClosed() {}

			override fun onInterstitialAdShowSucceeded() {}

			override fun onInterstitialAdShowFailed(error: IronSourceError) {}

			override fun onInterstitialAdClicked() {}
		})
		IronSource.loadInterstitial()
		// The provider is told right after the request is issued rather than once an ad is ready.
		// It gets an AdObject that holds the id string, not an ad.
		provider?.onLoad(AdObject(idInterstitial), null)
	}
}
