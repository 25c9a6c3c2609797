/*
 * Builds MoPub banners and interstitials, setting an ad unit id and a test flag on each before
 * loading. getBannerAd maps the shared AdBannerConfigHolder size onto a MoPub height. When a
 * listener is given, it wires up analytics and that listener, then adds the view to the caller's
 * container and loads it. loadInterstitial either reports no ad for an empty id, or creates and
 * loads a MoPubInterstitial and hands it back through the callback provider.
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
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView

object MoPubAdProvider {
	/**
	 * The when covers every AdSize. ALL and both small banner sizes share HEIGHT_50, while each
	 * larger size gets its own height; for example, RECTANGLE_BANNER_EXTENDED gives HEIGHT_280.
	 */
	private fun getAdSize(size: AdSize): MoPubView.MoPubAdSize {
		return when (size) {
			AdSize.ALL -> MoPubView.MoPubAdSize.HEIGHT_50
			AdSize.BANNER -> MoPubView.MoPubAdSize.HEIGHT_50
			AdSize.SMALL_BANNER_EXTENDED -> MoPubView.MoPubAdSize.HEIGHT_50
			AdSize.RECTANGLE_BANNER -> MoPubView.MoPubAdSize.HEIGHT_250
			AdSize.RECTANGLE_BANNER_EXTENDED -> MoPubView.MoPubAdSize.HEIGHT_280
			AdSize.MEDIUM_BANNER -> MoPubView.MoPubAdSize.HEIGHT_90
		}
	}

	fun getBannerAd(
			isTesting: Boolean,
			idBanner: String,
			context: Context,
			listener: BannerAdsListener?,
			adObject: BannerAdObjectProvider,
			config: AdBannerConfigHolder
	): AdObject {
		val adSize = config.adSize
		val adName = config.adName
		val adPosition = config.adPosition
		val pageName = config.pageName
		// The unit id, size and test flag are all set before loadAd, which is the call that starts
		// the request.
		val banner = MoPubView(context)
		banner.adUnitId = idBanner
		banner.setAdSize(getAdSize(adSize))
		banner.testing = isTesting
		if (listener !== null) {
			// With a null listener nothing is attached, so no analytics events are logged for this
			// banner either.
			banner.bannerAdListener = object : MoPubView.BannerAdListener {
				override fun onBannerLoaded(view: MoPubView) {
					FirebaseEventClient.getInstance(context).logAdEvent(
							adSize.eventTag, pageName, "mopub", adName,
							adPosition, "loaded"
					)
					listener.onLoaded()
				}

				override fun onBannerFailed(view: MoPubView, errorCode: MoPubErrorCode) {
					// MoPubErrorCode gives no separate numeric code here, so the code slot is sent
					// empty and the enum's text goes in the message slot. The listener therefore
					// receives ("", errorCode text).
					FirebaseEventClient.getInstance(context).logAdErrorEvent(
							adSize.eventTag, pageName, "mopub", adName, adPosition,
							"error", "", errorCode.toString()
					)
					Logger.logError("Banner Error", "Message: ${errorCode}, Code: ")
					listener.onError("", errorCode.toString())
				}

				override fun onBannerClicked(view: MoPubView) {
					FirebaseEventClient.getInstance(context).logAdEvent(
							adSize.eventTag, pageName, "mopub", adName,
							adPosition, "clicked"
					)
					listener.onClicked()
					adObject.hideLayout(config.hideOnClick)
				}

				override fun onBannerExpanded(view: MoPubView) {}

				override fun onBannerCollapsed(view: MoPubView) {}
			}
		}
		// The container is not cleared first, so a repeated call stacks another banner in it.
		adObject.body.addView(banner)
		banner.loadAd()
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
		// An empty id returns early: the provider gets onLoad(null, null) and no interstitial is
		// created.
		if (idInterstitial == "") {
			provider?.onLoad(null, null)
			return
		}
		val mInterstitialAd = MoPubInterstitial(activity, idInterstitial)
		mInterstitialAd.testing = isTesting
		if (listener !== null) {
			mInterstitialAd.interstitialAdListener = object : MoPubInterstitial.InterstitialAdListener {
				override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {}

				override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {}

				override fun onInterstitialShown(interstitial: MoPubInterstitial) {}

				override fun onInterstitialClicked(interstitial: MoPubInterstitial) {}

				override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {}
			}
		}
		mInterstitialAd.loadAd()
		// This runs straight after loadAd starts, before any load result arrives. The provider
		// receives the interstitial object itself, which may still be loading.
		provider?.onLoad(AdObject(mInterstitialAd), null)
	}
}
