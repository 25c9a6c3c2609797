/*
 * Adds a dialog show check to the interstitial holder. canLoadDialogAdNow passes only in release
 * mode while enabled. It also requires interval_counter to sit at gapPerAd - 1 (or gapPerAd to be
 * -1), waitTime to have elapsed since timer_counter, and max_counter to be below perDayLimit (or
 * the limit to be -1). Unlike the parent's canLoadAdNow, it takes no provider argument.
 */
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences

import com.syvolor.ads.util.BaseAppData

@Suppress("CanBeParameter", "unused")
class AdDialogConfigHolder(
    isReleaseMode: Boolean,
    baseAppData: BaseAppData,
    pref: SharedPreferences,
    prefEditor: SharedPreferences.Editor,
    adPrefName: String,
    pageName: String
) : AdInterstitialConfigHolder(
    isReleaseMode,
    baseAppData,
    pref,
    prefEditor,
    adPrefName,
    pageName
) {

    /**
     * The parent's isReleaseMode is private, so this class keeps its own copy of the constructor
     * value.
     */
    private val isReleaseMode: Boolean

    init {
        this.isReleaseMode = isReleaseMode
    }

    fun canLoadDialogAdNow(): Boolean {
        return isReleaseMode && isEnabled &&
                (interval_counter == gapPerAd - 1 || gapPerAd == -1) &&
                isWaitTimeElapsed() && (max_counter <= perDayLimit - 1 || perDayLimit == -1)
    }

    private fun isWaitTimeElapsed(): Boolean {
        AdSupportTimeUtil.run {
            return durationElapsedFromTimer(
                durationSpent = getDurationSpentFromCurrentTime(timer_counter),
                durationWaitTime = waitTime
            )
        }
    }

}
