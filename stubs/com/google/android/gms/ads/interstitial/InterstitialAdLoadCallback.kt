// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: an adapter whose callbacks do nothing
// unless overridden.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
