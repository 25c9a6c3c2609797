/*
 * Routes banner and interstitial requests to the provider object for the chosen advertiser. Each
 * branch passes on only the arguments that provider takes, so the test flag and test ids are
 * dropped for some networks. Banner requests return the chosen provider's AdObject in every
 * branch. Interstitial requests return nothing and report back only through the listener and the
 * callback provider.
 */
package com.syvolor.ads.provider

import android.app.Activity
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.util.AdEnum.Advertiser
import com.syvolor.ads.util.callback.InterstitialAdCallbackProvider
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider

object AdProvider {

    fun getBannerAd(
        isTest: Boolean,
        idBanner: String,
        testBannerId: String,
        activity: Activity,
        advertiser: Advertiser,
        listener: BannerAdsListener?,
        adObject: BannerAdObjectProvider,
        config: AdBannerConfigHolder
    ): AdObject {
        // Only FACEBOOK receives testBannerId; ADMOB and MOPUB get isTest without a test id, and
        // IRON_SOURCE, START_IO, APP_LOVIN and QUREKA get neither.
        return when (advertiser) {
            Advertiser.FACEBOOK -> FBAdProvider.getBannerAd(isTest, idBanner, testBannerId, activity, listener, adObject, config)
            Advertiser.ADMOB -> GoogleAdProvider.getBannerAd(isTest, idBanner, activity, listener, adObject, config)
            Advertiser.MOPUB -> MoPubAdProvider.getBannerAd(isTest, idBanner,activity, listener, adObject, config)
            Advertiser.IRON_SOURCE -> IronSourceAdProvider.getBannerAd(idBanner, activity, listener, adObject, config)
            Advertiser.START_IO -> StartIOAdProvider.getBannerAd(activity, listener, adObject, config)
            Advertiser.APP_LOVIN -> AppLovinAdProvider.getBannerAd(idBanner, activity, listener, adObject, config)
            Advertiser.QUREKA -> QurekaAdProvider.getBannerAd(activity, listener, adObject, config)
        }
    }

    /**
     * autoLoad defaults to true and is forwarded unchanged; in the AppLovin path it decides
     * whether the ad is shown as soon as it loads.
     */
    fun getInterstitialAd(
        isTest: Boolean,
        idInterstitial: String,
        testInterstitialId: String,
        activity: Activity,
        advertiser: Advertiser,
        listener: InterstitialAdsListener?,
        pageName: String,
        adName: String,
        autoLoad: Boolean = true,
        provider: InterstitialAdCallbackProvider?
    ) {
        when (advertiser) {
            // testInterstitialId reaches only the FACEBOOK provider; APP_LOVIN and START_IO also
            // drop isTest.
            Advertiser.FACEBOOK -> FBAdProvider.loadInterstitial(isTest, idInterstitial, testInterstitialId, activity, listener, pageName, adName, autoLoad, provider)
            Advertiser.ADMOB -> GoogleAdProvider.loadInterstitial(isTest, idInterstitial, activity, listener, pageName, adName, autoLoad, provider)
            Advertiser.MOPUB -> MoPubAdProvider.loadInterstitial(isTest, idInterstitial, activity, listener, pageName, adName, autoLoad, provider)
            Advertiser.IRON_SOURCE -> IronSourceAdProvider.loadInterstitial(isTest, idInterstitial, activity, listener, pageName, adName, autoLoad, provider)
            Advertiser.APP_LOVIN -> AppLovinAdProvider.loadInterstitial(idInterstitial, activity, listener, pageName, adName, autoLoad, provider)
            Advertiser.START_IO -> StartIOAdProvider.loadInterstitial(activity, listener, pageName, adName, autoLoad, provider)
            // QUREKA has no interstitial path: the call returns without loading anything, and
            // neither the listener nor the provider hears back.
            Advertiser.QUREKA -> {}
        }
    }

}
