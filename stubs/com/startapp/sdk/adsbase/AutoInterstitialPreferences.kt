// Stand-in for Start.io's AutoInterstitialPreferences: holds the limits between automatic
// interstitials.
package com.startapp.sdk.adsbase

/**
 * Only stores the two limits; passing it to StartAppAd only logs it.
 */
class AutoInterstitialPreferences {
    private var seconds = 0
    private var activities = 0

    fun setSecondsBetweenAds(secondsBetweenAds: Int): AutoInterstitialPreferences {
        seconds = secondsBetweenAds
        return this
    }

    fun setActivitiesBetweenAds(activitiesBetweenAds: Int): AutoInterstitialPreferences {
        activities = activitiesBetweenAds
        return this
    }

    override fun toString() = "AutoInterstitialPreferences(seconds=$seconds, activities=$activities)"
}
