// Stand-in for Google Mobile Ads' FullScreenContentCallback: an adapter whose callbacks do nothing
// unless overridden.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}
