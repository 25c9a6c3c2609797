/*
 * Callbacks for a banner's load success, load failure with a reason, and clicks.
 */
package com.syvolor.ads.sdk.qureka.listener

interface QurekaBannerListener {
    fun onLoaded()
    fun onLoadFailed(errorReason: String)
    fun onClicked()
}
