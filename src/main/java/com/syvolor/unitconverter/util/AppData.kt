/*
 * Holds app-wide ad and date settings on top of BaseAppData's preferences, reached as one cached
 * instance through getInstance. Each ad slot gets a config holder built with the release flag,
 * this object and the shared prefs and editor, keyed by a slot name and a group label. On
 * construction performDate compares the stored date with today and resets the per-day limits of
 * the interstitial and dialog slots when a new day has started.
 */
package com.syvolor.unitconverter.util

import android.content.Context

import com.syvolor.ads.ui.config.multiple.AdMultipleInterstitialConfigHolder
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.util.AdEnum
import com.syvolor.ads.util.BaseAppData
import com.syvolor.common.util.DateUtil

class AppData(context: Context) : BaseAppData(context, "com.syvolor.unitconverter", false) {

    override fun isReleaseModeEnabled(): Boolean {
        return isReleaseMode
    }

    /**
     * Declared before the ad holders because Kotlin initializes properties in order and each
     * holder receives this value.
     */
    val isReleaseMode = true

    fun isTestingAd(_advertiser: AdEnum.Advertiser): Boolean {
        return false
    }

    /**
     * Every AdTestMode entry has isTestSuiteMode false, so this returns false for any advertiser
     * even in release mode.
     */
    fun isTestSuiteMode(advertiser: AdEnum.Advertiser): Boolean {
        return isReleaseMode && getTestingAdvertiser(advertiser).isTestSuiteMode
    }

    val isLicenceCheckSkipped = !true
    private val dateUtil = DateUtil()
    /**
     * Preference key under which the last reset date is kept as formatted text.
     */
    private val DATE = "DATE"
    var versionCode = 0
    /**
     * Arguments are the release flag, this object, the shared prefs and editor, then a slot key
     * and a group label such as Home.
     */
    val ad_launch_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "launch_b_1", "App_Launch")
    val ad_launch_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "launch_b_2", "App_Launch")
    val ad_launch_b_3 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "launch_b_3", "App_Launch")
    val ad_home_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "home_b_1", "Home")
    val ad_home_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "home_b_2", "Home")
    val ad_home_b_3 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "home_b_3", "Home")
    val ad_home_d_1 = AdDialogConfigHolder(isReleaseMode, this, prefs, prefsEditor, "home_d_1", "Home" )
    val ad_delete_i_1 = AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "delete_i_1", "Home")
    val ad_menu_i_1 = AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "menu_i_1", "Home")
    val ad_radio_i_1 = AdMultipleInterstitialConfigHolder(isReleaseMode, this, prefs, prefsEditor, "radio_i_1", "Home")
    val ad_settings_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "setting_b_1", "Settings")
    val ad_settings_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "setting_b_2", "Settings")
    val ad_contact_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "contact_b_1", "Contact")
    val ad_contact_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "contact_b_2", "Contact")
    val ad_apps_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "app_b_1", "App_List")
    val ad_apps_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "app_b_2", "App_List")
    val ad_about_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "about_b_1", "About")
    val ad_about_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "about_b_2", "About")
    val ad_update_b_1 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "update_b_1", "Update")
    val ad_update_b_2 = AdBannerConfigHolder(isReleaseMode, this, prefs, prefsEditor, "update_b_2", "Update")

    /**
     * The when is used as an expression, so it must cover every AdEnum.Advertiser. A new
     * advertiser stops compilation until it is mapped to an AdTestMode entry.
     */
    private fun getTestingAdvertiser(advertiser: AdEnum.Advertiser): AdTestMode {
        return when (advertiser) {
            AdEnum.Advertiser.FACEBOOK -> AdTestMode.FACEBOOK
            AdEnum.Advertiser.ADMOB -> AdTestMode.ADMOB
            AdEnum.Advertiser.IRON_SOURCE -> AdTestMode.IRON_SOURCE
            AdEnum.Advertiser.MOPUB -> AdTestMode.MOPUB
            AdEnum.Advertiser.START_IO -> AdTestMode.START_IO
            AdEnum.Advertiser.APP_LOVIN -> AdTestMode.APP_LOVIN
            AdEnum.Advertiser.QUREKA -> AdTestMode.QUREKA
        }
    }

    /**
     * Drops the cached instance, so the next getInstance call builds a new one and runs
     * performDate again.
     */
    fun clear() {
        appData = null
    }

    /**
     * Placed after every field that performDate reads, so dateUtil, DATE and the ad holders are
     * already initialized.
     */
    init {
        performDate()
    }

    // Resets the per-day ad limits once a new day has begun since the stored date
    private fun performDate() {
        // On a first run or after an unreadable value, today is stored so the comparison below
        // starts from the current day.
        if (getDate() == "") {
            setDate(dateUtil.getDateInFormat())
        }
        // Only the three interstitial slots and the home dialog are reset here. The banner holders
        // are not touched.
        if (dateUtil.allowNextDayOrMoreSpin(getDate(), dateUtil.getDateInFormat(), false)) {
            setDate(dateUtil.getDateInFormat())
            ad_menu_i_1.resetPerDayLimit()
            ad_radio_i_1.resetPerDayLimit()
            ad_delete_i_1.resetPerDayLimit()
            ad_home_d_1.resetPerDayLimit()
        }
    }

    fun getDate(): String {
        var date = ""
        // Any exception while reading, such as a non-string value under the key, falls back to an
        // empty string, which performDate treats like a missing date.
        try {
            date = prefs.getString(DATE, "") ?: ""
        } catch (ignored: Exception) {
        }
        return date
    }

    fun setDate(date: String?) {
        // A null date is stored as empty text, so the next performDate stores today again.
        saveString(prefsEditor, DATE, date ?: "")
    }

    /**
     * Both flags are false for every advertiser.
     */
    enum class AdTestMode(val isTestingAd: Boolean, val isTestSuiteMode: Boolean) {
        FACEBOOK(false, false), ADMOB(false, false), IRON_SOURCE(false, false), MOPUB(false, false), START_IO(false, false), APP_LOVIN(false, false), QUREKA(false, false);
    }

    companion object {
        private var appData: AppData? = null
        /**
         * Creates the instance on the first call with that context and returns the cached one
         * afterwards, ignoring any later context.
         */
        fun getInstance(context: Context): AppData {
            if (appData == null) {
                appData = AppData(context)
            }
            return appData!!
        }
    }
}
