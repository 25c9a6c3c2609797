// Stand-in for Google Mobile Ads' AdListener: an adapter whose callbacks do nothing unless overridden.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdLoaded() {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}
