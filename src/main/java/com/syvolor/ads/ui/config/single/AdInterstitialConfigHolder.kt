/*
 * Tracks one interstitial placement. It holds the placement's settings plus three counters stored
 * in SharedPreferences, under keys built from adPrefName and the resolved advertiser. canLoadAd
 * checks only the daily limit. canLoadAdNow also requires the interval counter to reach gapPerAd -
 * 1, the wait time to have passed since timer_counter, and no provider to be passed. After a show
 * attempt, checkAndResetPerDayLimit wraps the interval counter and, for a visible ad, adds to the
 * daily count and timestamps it.
 */
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences

import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.BaseAppData
import com.syvolor.ads.util.item.InterstitialAdObjectProvider
import com.syvolor.common.preference.PrefParser
import com.syvolor.values.AndroidAPI

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
open class AdInterstitialConfigHolder : PrefParser {

    private val isReleaseMode: Boolean
    private val baseAppData: BaseAppData
    private val pref: SharedPreferences
    private val prefEditor: SharedPreferences.Editor

    val pageName: String
    var placementId: String

    var overrideByDialog: Boolean = false
    var isEnabled: Boolean = false
    private var advertiserId: Int = 0
    /**
     * A value of -1 turns off the interval test. Otherwise interval_counter must equal gapPerAd -
     * 1.
     */
    var gapPerAd: Int = 0
    /**
     * A value of -1 means no daily limit. Otherwise max_counter must stay below it, and 0 blocks
     * every load.
     */
    var perDayLimit: Int = 0
    var waitTime: Long = 0L

    var adName: String

    var adSize: AdEnum.AdSize = AdEnum.AdSize.ALL
        private set

    constructor(
        isReleaseMode: Boolean,
        baseAppData: BaseAppData,
        pref: SharedPreferences,
        prefEditor: SharedPreferences.Editor,
        adPrefName: String,
        pageName: String
    ) {
        this.isReleaseMode = isReleaseMode

        this.baseAppData = baseAppData

        this.pref = pref
        this.prefEditor = prefEditor
        placementId = ""
        this.pageName = pageName
        this.adName = ""

        // Keys are resolved lazily so they pick up the advertiser id set after construction.
        intervalCounterDelegate = lazy {
            // Each key is fixed on first use. setAdvertiserId must therefore be called before any
            // counter is read or written, or the counters stay under the advertiser-less key.
            advertiser?.let { "ad_" + it.advertiser + "_" + adPrefName + "_interval_counter" }
                ?: ("ad_" + adPrefName + "_interval_counter")
        }
        timerCounterDelegate = lazy {
            advertiser?.let { "ad_" + it.advertiser + "_" + adPrefName + "_timer_counter" }
                ?: ("ad_" + adPrefName + "_timer_counter")
        }
        maxCounterDelegate = lazy {
            advertiser?.let { "ad_" + it.advertiser + "_" + adPrefName + "_max_counter" }
                ?: ("ad_" + adPrefName + "_max_counter")
        }
    }

    fun setAdvertiserId(advertiserId: Int) {
        this.advertiserId = advertiserId
    }

    val advertiser: AdEnum.Advertiser? get() {
        return when (advertiserId) {
            AdEnum.Advertiser.FACEBOOK.id -> AdEnum.Advertiser.FACEBOOK
            AdEnum.Advertiser.ADMOB.id -> AdEnum.Advertiser.ADMOB
            AdEnum.Advertiser.IRON_SOURCE.id -> AdEnum.Advertiser.IRON_SOURCE
            AdEnum.Advertiser.MOPUB.id -> {
                if (AndroidAPI.IS_BELOW_KITKAT_1)
                    AdEnum.Advertiser.FACEBOOK
                else
                    AdEnum.Advertiser.MOPUB
            }
            AdEnum.Advertiser.START_IO.id -> AdEnum.Advertiser.START_IO
            AdEnum.Advertiser.APP_LOVIN.id -> AdEnum.Advertiser.APP_LOVIN
            AdEnum.Advertiser.QUREKA.id -> AdEnum.Advertiser.QUREKA
            else -> null
        }
    }

    fun getAdStyle() = baseAppData.getAdStyle(adSize = adSize)

    /**
     * Example: with perDayLimit 3, this passes while max_counter is 0, 1 or 2 and fails once it
     * reaches 3.
     */
    fun canLoadAd(): Boolean {
        return isReleaseMode &&
                isEnabled &&
                (max_counter <= perDayLimit - 1 || perDayLimit == -1)
    }

    /**
     * Any non-null provider makes this false, whatever the counters say. Example: with gapPerAd 3,
     * it needs interval_counter 2 together with the daily and wait-time tests.
     */
    fun canLoadAdNow(interstitialAdObjectProvider: InterstitialAdObjectProvider? = null): Boolean {
        return isReleaseMode &&
                isEnabled &&
                (interval_counter == gapPerAd - 1 || gapPerAd == -1) &&
                (max_counter <= perDayLimit - 1 || perDayLimit == -1) &&
                canShowInterstitialNow(timer_counter, waitTime) &&
                interstitialAdObjectProvider == null
    }

    /**
     * Hands the test to AdSupportTimeUtil, which compares the time spent since timerCounter with
     * the given duration.
     */
    private fun canShowInterstitialNow(
        timerCounter: Long,
        duration: Long
    ): Boolean {
        AdSupportTimeUtil.run {
            return durationElapsedFromTimer(
                durationSpent = getDurationSpentFromCurrentTime(timerCounter),
                durationWaitTime = duration
            )
        }
    }

    private val intervalCounterDelegate: Lazy<String>

    private val INTERVAL_COUNTER: String
        get() = intervalCounterDelegate.value

    /**
     * Every get and set goes through the preferences under INTERVAL_COUNTER, and no copy is kept
     * in the object.
     */
    var interval_counter: Int
        get() {
            return parseInt(pref, INTERVAL_COUNTER)
        }
        set(value) {
            saveInt(prefEditor, INTERVAL_COUNTER, value)
        }

    private val timerCounterDelegate: Lazy<String>

    private val TIMER_COUNTER: String
        get() = timerCounterDelegate.value

    var timer_counter: Long
        get() {
            return parseLong(pref, TIMER_COUNTER)
        }
        set(value) {
            saveLong(prefEditor, TIMER_COUNTER, value)
        }

    private val maxCounterDelegate: Lazy<String>

    private val MAX_COUNTER: String
        get() = maxCounterDelegate.value

    var max_counter: Int
        get() {
            return parseInt(pref, MAX_COUNTER)
        }
        set(value) {
            saveInt(prefEditor, MAX_COUNTER, value)
        }

    fun setCurrentTimeInWaitTime() {
        timer_counter = AdSupportTimeUtil.getCurrentMilli()
    }

    /**
     * In both branches, the interval counter returns to 0 once it has reached gapPerAd - 1. Only a
     * visible ad adds to max_counter and refreshes timer_counter. Example: with gapPerAd 3,
     * interval_counter 2 and visibleToUser true, interval_counter becomes 0 and max_counter grows
     * by one.
     */
    fun checkAndResetPerDayLimit(
        visibleToUser: Boolean
    ) {
        if (visibleToUser) {
            if (interval_counter >= gapPerAd - 1)
                interval_counter = 0

            max_counter += 1
            setCurrentTimeInWaitTime()
        } else {
            if (interval_counter >= gapPerAd - 1)
                interval_counter = 0
        }
    }

    /**
     * Caps the counter at gapPerAd - 1 instead of passing it, so canLoadAdNow's equality test
     * keeps matching until it is reset. With gapPerAd -1, the counter is set to -2.
     */
    fun incrementIntervalCounter() {
        if (interval_counter >= gapPerAd - 1) {
            interval_counter = gapPerAd - 1
        } else {
            interval_counter += 1
        }
    }

    /**
     * Clears only the daily count. The interval counter and timer_counter keep their stored
     * values.
     */
    fun resetPerDayLimit() {
        max_counter = 0
    }
}
