// Stand-in for Audience Network's AdListener: the banner events the app registers for.
package com.facebook.ads

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}
