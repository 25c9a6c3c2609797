/*
 * Configures a banner slot from either a banner config or a dialog config, and holds the loaded ad
 * so it can be destroyed later. Both build methods route the config's AdSize through setHeight to
 * the matching heightFor… method of AdItem, which ends in applyStyle. destroyBanner releases the
 * held ad according to its runtime type.
 */
package com.syvolor.ads.util.item

import android.view.ViewGroup

import com.syvolor.ads.sdk.qureka.view.QurekaBanner
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.util.AdEnum.AdSize
import com.syvolor.ads.util.AdEnum.Advertiser
import com.syvolor.ads.util.BaseAppData
import com.syvolor.common.attrs.Tools
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdView

/**
 * The ViewGroup must actually be a RelativeLayout, since AdItem casts it.
 */
class BannerAdObjectProvider(v: ViewGroup, tools: Tools): AdItem(v, tools) {

    // Callers assign adView or call setAdView; the setter takes another JVM name so both exist.
    var adView: AdObject? = null
        @JvmName("assignAdView") set

    fun setAdView(adView: AdObject?) {
        this.adView = adView
    }

    fun build(
        adBannerConfigHolder: AdBannerConfigHolder,
        styleHolder: AdMultipleStyleHolder
    ): BannerAdObjectProvider?
    {
        // A missing advertiser hides the slot and returns null, so callers can skip showing it.
        val advertiser = adBannerConfigHolder.advertiser ?: run {
            hideLayout(true)
            return null
        }
        // Un-hiding comes first because applyStyle can only hide. A slot hidden by an earlier
        // build would otherwise stay hidden; applyStyle may still hide it again, yet this method
        // returns this.
        hideLayout(false)
        setHeight(adBannerConfigHolder.adSize, styleHolder, advertiser)
        return this
    }

    fun build(
        adDialogConfigHolder: AdDialogConfigHolder,
        styleHolder: AdMultipleStyleHolder
    ): BannerAdObjectProvider
    {
        // Unlike the banner build, this one never changes visibility. A null advertiser leaves the
        // views as they are, and the method still returns this.
        adDialogConfigHolder.advertiser?.let {
            setHeight(adDialogConfigHolder.adSize, styleHolder, it)
        }

        return this
    }

    fun stopBanner(){}

    fun destroyBanner() {
        // Safe casts make a mismatched ad type a no-op. The Facebook and AppLovin casts run only
        // when their BaseAppData flag is true, while the Qureka cast always runs.
        if (BaseAppData.getFACEBOOK()) (adView?.ad as? AdView)?.destroy()
        if (BaseAppData.getAPP_LOVIN()) (adView?.ad as? MaxAdView)?.destroy()
        (adView?.ad as? QurekaBanner)?.destroy()
    }

    private fun setHeight(size: AdSize, holder: AdMultipleStyleHolder, advertiser: Advertiser) {
        // Exhaustive over AdSize, so a new constant must be mapped here.
        when(size) {
            AdSize.ALL -> heightForAllBanner(holder, advertiser)
            AdSize.BANNER -> heightForSmallBanner(holder, advertiser)
            AdSize.MEDIUM_BANNER -> heightForMediumBanner(holder, advertiser)
            AdSize.RECTANGLE_BANNER -> heightForMediumRectangle(holder, advertiser)
            AdSize.RECTANGLE_BANNER_EXTENDED -> heightForMediumRectangleExtended(holder, advertiser)
            AdSize.SMALL_BANNER_EXTENDED -> heightForSmallBannerExtended(holder, advertiser)
        }
    }
}
