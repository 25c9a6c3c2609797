/*
 * Callbacks for an interstitial's lifecycle: load, error, display, dismissal, click and
 * impression.
 */
package com.syvolor.ads.listener

interface InterstitialAdsListener {
    fun onLoaded()
    fun onError(errorCode: String, message: String)
    fun onDisplayed()
    fun onDismissed()
    fun onClicked()
    fun onLoggingImpression()
}
