/*
 * Callbacks a banner ad reports: load, error with code and message, click, impression.
 */
package com.syvolor.ads.listener

interface BannerAdsListener {
    fun onLoaded()
    fun onError(errorCode: String, message: String)
    fun onClicked()
    fun onLoggingImpression()
}
