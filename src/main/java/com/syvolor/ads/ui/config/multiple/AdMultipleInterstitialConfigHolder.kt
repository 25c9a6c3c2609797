/*
 * Holds one interstitial config holder per slot and hands out the first one whose canLoadAd check
 * passes. initArray fills the slots with AdDialogConfigHolder instances that all share the same
 * preferences, key prefix and page name. validAdObject scans the slots in array order.
 * resetPerDayLimit clears each slot's daily count. When no array exists yet, it first builds one
 * slot for every AdEnum.Advertiser value and gives each slot that advertiser's id.
 */
package com.syvolor.ads.ui.config.multiple

import android.content.SharedPreferences

import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.BaseAppData
import com.syvolor.common.preference.PrefParser

@Suppress("CanBeParameter")
class AdMultipleInterstitialConfigHolder : PrefParser {

    private val isReleaseMode: Boolean
    private val baseAppData: BaseAppData
    private val pref: SharedPreferences
    private val prefEditor: SharedPreferences.Editor

    private val adPrefName: String
    private val pageName: String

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

        this.adPrefName = adPrefName
        this.pageName = pageName
    }

    private var array: Array<AdInterstitialConfigHolder> = arrayOf()

    /**
     * Replaces any earlier array. Every element gets identical arguments, so elements whose
     * advertiser id maps to no advertiser read and write the same preference keys.
     */
    fun initArray(size: Int): Array<AdInterstitialConfigHolder> {
        array = Array(size) {
            AdDialogConfigHolder(
                isReleaseMode, baseAppData,
                pref, prefEditor, adPrefName, pageName
            )
        }
        return array
    }

    /**
     * Returns the first holder in array order whose canLoadAd is true. It returns null when none
     * passes or the array is empty.
     */
    val validAdObject: AdInterstitialConfigHolder? get() {
        array.forEach {
            if (it.canLoadAd())
                return it
        }
        return null
    }

    fun resetPerDayLimit() {
        if (array.isEmpty()) {
            val advertisers = AdEnum.Advertiser.values()

            initArray(advertisers.size)
            // setAdvertiserId must run before resetPerDayLimit. The max-counter key is fixed the
            // first time it is used, so this order puts the advertiser into the key.
            advertisers.forEachIndexed { index, advertiser ->
                array[index].setAdvertiserId(advertiser.id)
                array[index].resetPerDayLimit()
            }
        } else
            array.forEach { it.resetPerDayLimit() }
    }
}
