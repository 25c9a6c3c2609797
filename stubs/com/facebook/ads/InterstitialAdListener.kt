// Stand-in for Audience Network's InterstitialAdListener: banner events plus display and dismissal.
package com.facebook.ads

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}
