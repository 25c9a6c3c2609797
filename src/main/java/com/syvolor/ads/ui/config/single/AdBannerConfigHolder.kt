/*
 * Stores one banner placement's settings for a page and advertiser, plus a last-shown timestamp
 * kept in SharedPreferences. Callers set the ids, sizes and flags after construction. The
 * advertiser getter maps the stored id to an AdEnum.Advertiser, and that advertiser becomes part
 * of the timer's preference key. canLoadAdNow looks only at release mode and the enabled flag, not
 * at timer_counter or waitTime.
 */
package com.syvolor.ads.ui.config.single

import android.content.SharedPreferences

import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.BaseAppData
import com.syvolor.common.preference.PrefParser
import com.syvolor.values.AndroidAPI

open class AdBannerConfigHolder : PrefParser {

    private val isReleaseMode: Boolean
    private val pref: SharedPreferences
    private val prefEditor: SharedPreferences.Editor

    var pageName: String
    var placementId: String

    var hideOnClick: Boolean = false
    private var isEnabled: Boolean = false
    private var advertiserId: Int = 0
    var waitTime: Long = 0L

    var adName: String
    var adPosition: String

    var adSize: AdEnum.AdSize = AdEnum.AdSize.BANNER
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
        this.pref = pref
        this.prefEditor = prefEditor
        placementId = ""
        this.pageName = pageName
        this.adName = ""
        this.adPosition = ""

        // Resolved lazily so the key picks up the advertiser id set after construction.
        timerCounterDelegate = lazy {
            // Example: with adPrefName "home" and a resolved advertiser, the key is "ad_" + its
            // advertiser value + "_home_timer_counter". An id that maps to no advertiser gives
            // "ad_home_timer_counter". The key is fixed on first read, so changing the advertiser
            // id afterwards does not move the stored timer.
            advertiser?.let { "ad_" + it.advertiser + "_" + adPrefName + "_timer_counter" }
                ?: ("ad_" + adPrefName + "_timer_counter")
        }
    }

    fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    fun setAdvertiserId(advertiserId: Int) {
        this.advertiserId = advertiserId
    }

    /**
     * An adSizeType that matches none of the listed sizes leaves adSize unchanged, so it stays
     * BANNER unless it was set earlier.
     */
    fun setAdSizeType(adSizeType: Int) {
        adSize = when (adSizeType) {
            AdEnum.AdSize.ALL.adSizeType -> AdEnum.AdSize.ALL
            AdEnum.AdSize.BANNER.adSizeType -> AdEnum.AdSize.BANNER
            AdEnum.AdSize.MEDIUM_BANNER.adSizeType -> AdEnum.AdSize.MEDIUM_BANNER
            AdEnum.AdSize.RECTANGLE_BANNER.adSizeType -> AdEnum.AdSize.RECTANGLE_BANNER
            AdEnum.AdSize.RECTANGLE_BANNER_EXTENDED.adSizeType -> AdEnum.AdSize.RECTANGLE_BANNER_EXTENDED
            AdEnum.AdSize.SMALL_BANNER_EXTENDED.adSizeType -> AdEnum.AdSize.SMALL_BANNER_EXTENDED
            else -> adSize
        }
    }

    /**
     * Returns null for ids that match no listed advertiser. A MOPUB id resolves to FACEBOOK when
     * AndroidAPI.IS_BELOW_KITKAT_1 is true, and that also changes which timer key is used.
     */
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

    fun canLoadAdNow(): Boolean {
        return isReleaseMode && isEnabled
    }

    private val timerCounterDelegate: Lazy<String>

    private val TIMER_COUNTER: String
        get() = timerCounterDelegate.value

    /**
     * Every get and set goes through parseLong or saveLong with the same key, and no copy is kept
     * in the object.
     */
    var timer_counter: Long
        get() {
            return parseLong(pref, TIMER_COUNTER)
        }
        set(value) {
            saveLong(prefEditor, TIMER_COUNTER, value)
        }

    /**
     * Stamps timer_counter with AdSupportTimeUtil's current millisecond value.
     */
    fun setCurrentTimeIn_timer_counter() {
        timer_counter = AdSupportTimeUtil.getCurrentMilli()
    }

}
