/*
 * Helpers for ad configuration: a cast from an interstitial config holder to a dialog config
 * holder, and two overloads that build a BannerAdObjectProvider only when none exists yet and pass
 * it to a callback.
 */
package com.syvolor.ads.util.item

import android.view.ViewGroup
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.common.attrs.Tools

/**
 * This is an unchecked cast that throws ClassCastException if the holder is not an
 * AdDialogConfigHolder.
 */
fun AdInterstitialConfigHolder.getAdDialogConfigHolder() = this as AdDialogConfigHolder

inline fun buildUninitializedAdObjectForValidAdvertiser(
    adProvider: BannerAdObjectProvider?,
    v: ViewGroup,
    tools: Tools,
    adBannerConfigHolder: AdBannerConfigHolder,
    adMultipleStyleHolder: AdMultipleStyleHolder,
    crossinline callback: (BannerAdObjectProvider) -> Unit
) {
    // If a provider is already present, nothing happens. Otherwise the callback fires only when
    // build returns non-null.
    if (adProvider == null) {
        BannerAdObjectProvider(v, tools).build(adBannerConfigHolder, adMultipleStyleHolder)?.let {
            callback.invoke(it)
        }
    }
}

inline fun buildUninitializedAdObjectForValidAdvertiser(
    adProvider: BannerAdObjectProvider?,
    v: ViewGroup,
    tools: Tools,
    adDialogConfigHolder: AdDialogConfigHolder,
    adMultipleStyleHolder: AdMultipleStyleHolder,
    crossinline callback: (BannerAdObjectProvider) -> Unit
) {
    // This overload takes a dialog config holder and invokes the callback with whatever build
    // returns.
    if (adProvider == null) {
        BannerAdObjectProvider(v, tools).build(adDialogConfigHolder, adMultipleStyleHolder).let {
            callback.invoke(it)
        }
    }
}
