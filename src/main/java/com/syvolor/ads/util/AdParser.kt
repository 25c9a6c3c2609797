/*
 * Copies ad settings from org.json objects into config holders. The list readers size the holder's
 * array from the JSON array length, then fill each slot through a private per-entry reader. The
 * banner and dialog readers fill a single holder. Every required key is read with a throwing
 * getter, so a missing or mistyped key raises JSONException partway through and leaves the fields
 * already set in place.
 */
package com.syvolor.ads.util

import com.syvolor.ads.ui.config.multiple.AdMultipleInterstitialConfigHolder
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.ads.ui.config.single.AdStyleHolder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class AdParser {
    /**
     * Only OverrideByDialog is optional: optBoolean yields false when the key is absent, whereas
     * every other key must exist.
     */
    @Throws(JSONException::class)
    private fun initInterstitialAdConfigHolder(adInterstitialConfigHolder: AdInterstitialConfigHolder, jsonObject: JSONObject) {
        adInterstitialConfigHolder.apply {
            setAdvertiserId(jsonObject.getInt("Id"))
            placementId = jsonObject.getString("AdId")
            isEnabled = jsonObject.getBoolean("Enabled")
            perDayLimit = jsonObject.getInt("PerDayLimit")
            gapPerAd = jsonObject.getInt("GapPerAd")
            waitTime = jsonObject.getLong("WaitTime")
            adName = jsonObject.getString("AdName")
            overrideByDialog = jsonObject.optBoolean("OverrideByDialog")
        }
    }

    @Throws(JSONException::class)
    fun initMultipleInterstitialConfigHolder(holder: AdMultipleInterstitialConfigHolder, jsonObject: JSONObject, key: String) {
        val jsonArray = jsonObject.getJSONArray(key)
        // Each slot index matches its JSON array index, and an empty array leads to initArray(0)
        // with no entry reads.
        val adInterstitialConfigHolders = holder.initArray(jsonArray.length())
        for (index in 0 until jsonArray.length()) {
            val adInterstitialConfigHolder = adInterstitialConfigHolders[index]
            val childObject = jsonArray.getJSONObject(index)
            this.initInterstitialAdConfigHolder(adInterstitialConfigHolder, childObject)
        }
    }

    /**
     * Entries whose Enabled is false are skipped. Each enabled entry overwrites the same holder,
     * so the last enabled one wins, and with none enabled the holder keeps its prior values.
     */
    @Throws(JSONException::class)
    fun initBannerAdConfigHolder(holder: AdBannerConfigHolder, jsonArray: JSONArray) {
        for (index in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(index)
            if (jsonObject.getBoolean("Enabled")) {
                holder.apply {
                    setAdvertiserId(jsonObject.getInt("Id"))
                    placementId = jsonObject.getString("AdId")
                    // This always passes true, since only enabled entries reach this block.
                    setEnabled(jsonObject.getBoolean("Enabled"))
                    waitTime = jsonObject.getLong("WaitTime")
                    adName = jsonObject.getString("AdName")
                    adPosition = jsonObject.getString("AdPosition")
                    hideOnClick = jsonObject.getBoolean("HideOnClick")
                    setAdSizeType(jsonObject.getInt("AdSize"))
                }
            }
        }
    }

    /**
     * Follows the same last-enabled-wins overwrite as the banner reader, but has no AdPosition,
     * HideOnClick or AdSize fields.
     */
    @Throws(JSONException::class)
    fun initDialogAdConfigHolder(holder: AdDialogConfigHolder, jsonArray: JSONArray) {
        for (index in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(index)
            if (jsonObject.getBoolean("Enabled")) {
                holder.apply {
                    setAdvertiserId(jsonObject.getInt("Id"))
                    placementId = jsonObject.getString("AdId")
                    isEnabled = jsonObject.getBoolean("Enabled")
                    perDayLimit = jsonObject.getInt("PerDayLimit")
                    gapPerAd = jsonObject.getInt("GapPerAd")
                    waitTime = jsonObject.getLong("WaitTime")
                    adName = jsonObject.getString("AdName")
                    // Set to true instead of being read from JSON, unlike the interstitial
                    // reader's optional flag.
                    overrideByDialog = true
                }
            }
        }
    }

    /**
     * Unlike the banner and dialog readers, this copies Enabled as given, so disabled styles are
     * still stored and only canLoadStyle filters them out.
     */
    @Throws(JSONException::class)
    private fun initStyleHolder(adStyleHolder: AdStyleHolder, jsonObject: JSONObject) {
        adStyleHolder.apply {
            advertiserId = jsonObject.getInt("Id")
            backgroundColor = jsonObject.getString("Back")
            labelColor = jsonObject.getString("Label")
            loadingLabelColor = jsonObject.getString("LoadLabel")
            enabled = jsonObject.getBoolean("Enabled")
            increasedHeight = jsonObject.getBoolean("IncreasedHeight")
            labelEnabled = jsonObject.getBoolean("LabelEnabled")
            loadingLabelEnabled = jsonObject.getBoolean("LoadLabelEnabled")
        }
    }

    @Throws(JSONException::class)
    fun initMultipleStyleConfigHolder(holder: AdMultipleStyleHolder, jsonObject: JSONObject, key: String) {
        // Throws if the key is missing or not an array, before initArray runs.
        val jsonArray = jsonObject.getJSONArray(key)
        val adStyleHolders = holder.initArray(jsonArray.length())
        for (index in 0 until jsonArray.length()) {
            val adStyleHolder = adStyleHolders[index]
            val childObject = jsonArray.getJSONObject(index)
            this.initStyleHolder(adStyleHolder, childObject)
        }
    }

    /**
     * Reads the nested StartIO object, which must exist; its five keys map onto four appData
     * setters and one property.
     */
    @Throws(JSONException::class)
    fun initStartIOConfig(appData: BaseAppData, jsonObject: JSONObject) {
        val startIoObject = jsonObject.getJSONObject("StartIO")
        appData.apply {
            setStartIOSplashDisabled(startIoObject.getBoolean("SplashAdDisabled"))
            setStartIOReturnAdEnabled(startIoObject.getBoolean("ReturnAdEnabled"))
            showStartIoInterstitialAdOnBackPress = startIoObject.getBoolean("AppExitAdEnabled")
            setStartIOAutostitialSecondGap(startIoObject.getInt("AutoActSec"))
            setStartIOAutostitialActivityGap(startIoObject.getInt("AutoActGap"))
        }
    }
}
