// Stand-in for AppLovin MAX's MaxAdViewAdListener: ad events plus a banner's expand and collapse.
package com.applovin.mediation

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}
