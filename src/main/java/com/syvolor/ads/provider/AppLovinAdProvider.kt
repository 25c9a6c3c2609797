/*
 * Builds AppLovin MAX banners and interstitials for the dispatcher in AdProvider. For a banner,
 * the configured AdSize picks both a MAX format and a view height, then the view is attached to
 * the caller's layout and loaded. When a listener is given, each SDK callback is first logged to
 * Firebase under the "app_lovin" label with the page and ad names, then forwarded to the listener.
 * An interstitial is created, starts loading, and is handed to the callback provider at once; it
 * can be shown later from the load callback.
 */
package com.syvolor.ads.provider

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.AdEnum.AdSize
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.common.R
import com.syvolor.common.util.Logger
import com.syvolor.common.util.toDp
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd

object AppLovinAdProvider {

    /**
     * Returns the view height for a size: the four banner-style sizes read the banner_height
     * dimension, a Float truncated by toInt, while both rectangle sizes return early with the MREC
     * format's height passed through toDp.
     */
    private fun getAdSize(context: Context, size: AdSize): Int {
        val height = when (size) {
            AdSize.BANNER -> context.resources.getDimension(R.dimen.banner_height)
            AdSize.ALL -> context.resources.getDimension(R.dimen.banner_height)
            AdSize.SMALL_BANNER_EXTENDED -> context.resources.getDimension(R.dimen.banner_height)
            AdSize.MEDIUM_BANNER -> context.resources.getDimension(R.dimen.banner_height)
            AdSize.RECTANGLE_BANNER -> return MaxAdFormat.MREC.size.height.toDp(context)
            AdSize.RECTANGLE_BANNER_EXTENDED -> return MaxAdFormat.MREC.size.height.toDp(context)
        }
        return height.toInt()
    }

    /**
     * Only the two rectangle sizes use MREC; every other size, ALL included, becomes a standard
     * banner, which matches the heights chosen in getAdSize.
     */
    private fun getAdFormat(size: AdSize): MaxAdFormat {
        return when (size) {
            AdSize.BANNER -> MaxAdFormat.BANNER
            AdSize.ALL -> MaxAdFormat.BANNER
            AdSize.SMALL_BANNER_EXTENDED -> MaxAdFormat.BANNER
            AdSize.MEDIUM_BANNER -> MaxAdFormat.BANNER
            AdSize.RECTANGLE_BANNER -> MaxAdFormat.MREC
            AdSize.RECTANGLE_BANNER_EXTENDED -> MaxAdFormat.MREC
        }
    }

    fun getBannerAd(
        idBanner: String,
        activity: Activity,
        listener: BannerAdsListener?,
        adObject: BannerAdObjectProvider,
        config: AdBannerConfigHolder
    ): AdObject {
        // Size, name, position and page are read once here, so every event logged for this banner
        // carries the same labels.
        val size = config.adSize
        val tag = config.adName
        val position = config.adPosition
        val pageName = config.pageName

        val adView = MaxAdView(idBanner, getAdFormat(size), activity)
        // Width fills the parent and height comes from getAdSize, so an MREC gets the MREC height
        // rather than banner_height.
        adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getAdSize(activity, size))
        adView.setBackgroundColor(ContextCompat.getColor(activity, R.color.c_white_1))

        // With a listener, SDK events are logged and forwarded; with none, no SDK listener is set,
        // so this banner logs no Firebase events. Both branches add the view to adObject.body
        // before calling loadAd.
        listener?.let {
            adView.setListener(object : MaxAdViewAdListener {

                override fun onAdLoaded(ad: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(size.eventTag, pageName, "app_lovin", tag, position, "loaded")
                    it.onLoaded()
                }

                // MAX reports that the ad was displayed here; it is logged and forwarded as an
                // impression.
                override fun onAdDisplayed(ad: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(size.eventTag, pageName, "app_lovin", tag, position, "impression")
                    it.onLoggingImpression()
                }

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdClicked(ad: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent(size.eventTag, pageName, "app_lovin", tag, position, "clicked")
                    it.onClicked()
                    // After a click, the host layout is hidden or kept according to
                    // config.hideOnClick.
                    adObject.hideLayout(config.hideOnClick)
                }

                override fun onAdLoadFailed(adUnitId: String, e: MaxError?) {
                    // A null error gives empty strings for both code and message in the Firebase
                    // event, the log line and the listener call; load and display failures are
                    // reported the same way.
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent(size.eventTag, pageName, "app_lovin", tag, position, "error", e?.code?.toString() ?: "", e?.message ?: "")
                    Logger.logError("Banner Error", "Message: ${e?.message ?: ""}, Code: ${e?.code?.toString() ?: ""}")
                    it.onError(e?.code?.toString() ?: "", e?.message ?: "")
                }

                override fun onAdDisplayFailed(ad: MaxAd, e: MaxError?) {
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent(size.eventTag, pageName, "app_lovin", tag, position, "error", e?.code?.toString() ?: "", e?.message ?: "")
                    Logger.logError("Banner Error", "Message: ${e?.message ?: ""}, Code: ${e?.code?.toString() ?: ""}")
                    it.onError(e?.code?.toString() ?: "", e?.message ?: "")
                }

                override fun onAdCollapsed(maxAd: MaxAd) {}
                override fun onAdExpanded(maxAd: MaxAd) {}
            })
            adObject.body.addView(adView)
            adView.loadAd()
        } ?: run {
            adObject.body.addView(adView)
            adView.loadAd()
        }

        // The returned AdObject wraps the same view that was already added to adObject.body, so
        // the caller can manage it after loading has started.
        return AdObject(adView)

    }



    fun loadInterstitial(
        idInterstitial: String,
        activity: Activity,
        listener: InterstitialAdsListener?,
        pageName: String,
        adName: String,
        autoLoad: Boolean,
        provider: InterstitialAdCallbackProvider?
    ) {

        // An empty unit id skips the SDK entirely: the provider receives onLoad(null, null) and
        // the listener gets no callback.
        if (idInterstitial == "") {
            provider?.onLoad(null, null)
            return
        }

        val ad = MaxInterstitialAd(idInterstitial, activity)
        // showAd is reached only from onAdLoaded in this listener, so when listener is null the ad
        // loads but is not shown here, whatever autoLoad says.
        listener?.let {
            ad.setListener(object : MaxAdListener {

                override fun onAdLoaded(maxAd: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "app_lovin", adName, "", "loaded")
                    it.onLoaded()
                    // Showing waits for the load and is skipped when the activity is finishing, so
                    // the ad does not open over a closing screen.
                    if (autoLoad && !activity.isFinishing) {
                        ad.showAd()
                    }
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, e: MaxError?) {
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent("ad_interstitial", pageName, "app_lovin", adName, "", "error", e?.code?.toString() ?: "", e?.message ?: "")
                    Logger.logError("Interstitial Error", "Message: ${e?.message ?: ""}, Code: ${e?.code?.toString() ?: ""}")
                    it.onError(e?.code?.toString() ?: "", e?.message ?: "")
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "app_lovin", adName, "", "clicked")
                    it.onClicked()
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "app_lovin", adName, "", "dismissed")
                    it.onDismissed()
                }

                // One display is logged twice, first as displayed and then as impression, with the
                // matching listener calls in the same order.
                override fun onAdDisplayed(maxAd: MaxAd) {
                    FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "app_lovin", adName, "", "displayed")
                    it.onDisplayed()
                    FirebaseEventClient.getInstance(activity).logAdEvent("ad_interstitial", pageName, "app_lovin", adName, "", "impression")
                    it.onLoggingImpression()
                }

                // Uses the same empty-string fallback for a null error as the display failure
                // above.
                override fun onAdLoadFailed(adUnitId: String, e: MaxError?) {
                    FirebaseEventClient.getInstance(activity).logAdErrorEvent("ad_interstitial", pageName, "app_lovin", adName, "", "error", e?.code?.toString() ?: "", e?.message ?: "")
                    Logger.logError("Interstitial Error", "Message: ${e?.message ?: ""}, Code: ${e?.code?.toString() ?: ""}")
                    it.onError(e?.code?.toString() ?: "", e?.message ?: "")
                }


            })
        }

        ad.loadAd()
        // The provider gets the AdObject right after loadAd starts, before onAdLoaded can fire,
        // with null as the second argument.
        provider?.onLoad(AdObject(ad), null)
    }

}
