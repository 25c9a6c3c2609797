/*
 * Loads the app's remote configuration into the shared AppData and then reports success or failure
 * to the caller. Calls.call runs three lambdas through doCoroutineTask: one shows a progress bar,
 * one fetches and parses the config, and one picks a callback. The parse step runs up to three
 * sequential GETs: the main config, the Qureka index and the app list. It fills AppData field by
 * field, handing the ad sections to AdParser. A local error flag carries the parse result forward
 * to the step that picks the callback, which also checks connectivity.
 */
package com.syvolor.unitconverter.api.internal

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.util.AdParser
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.net.conn.Connector
import com.syvolor.common.net.state.CheckNetState
import com.syvolor.common.page.BaseActivity
import com.syvolor.common.util.doCoroutineTask
import com.syvolor.common.util.Logger
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.getApp
import com.syvolor.values.model.AppModel
import com.syvolor.values.model.AppText
import org.json.JSONArray
import org.json.JSONObject

class Calls : Connector() {

    /**
     * Tied to the activity's lifecycleScope, so the work is scoped to that activity. performer
     * runs only when the network is up and parsing finished without an exception. performerError
     * runs when the network is down or parsing threw. Either performer may be null, in which case
     * nothing is called for that outcome.
     */
    fun call(
        activity: BaseActivity,
        progressBar: ProgressBar,
        appData: AppData,
        performer: ActionPerformer?,
        performerError: ActionPerformer?
    ) {
        // Captured by both the doInBackground and onPostExecute lambdas. It is set only in the
        // catch block, so it stays false unless parsing threw.
        var error = false
        activity.lifecycleScope.doCoroutineTask(
            onPreExecute = {
                progressBar.visibility = View.VISIBLE
            },
            doInBackground = {
                try {
                    val parser = AdParser()
                    // A JVM system property with this name overrides the URL. When the property is
                    // unset, the default given here is used.
                    val preloadServerUrl = System.getProperty("unitconverter.config.url", "https://remote-config.example/index_16.json")
                    val response = doGetCall(preloadServerUrl)
                    val json = JSONObject(response)

                    // Stored before anything else is parsed because the app-list key chosen
                    // further down depends on it. org.json's getInt also accepts a numeric string,
                    // so "16" and 16 both yield 16.
                    appData.versionCode = json.getInt("VersionCode")

                    appData.isLicenseCheck = json.getBoolean("LicenseCheck")
                    appData.isStoreCheck = json.getBoolean("StoreCheck")

                    appData.markerImageUrl = json.getString("MarkerImage")
                    appData.privacy = json.getString("Privacy")
                    appData.terms = json.getString("Terms")

                    // Each string is appended in array order onto whatever appData.vendors already
                    // holds.
                    val vendorsArray = json.getJSONArray("Vendors")
                        for (j in 0 until vendorsArray.length()) {
                            appData.vendors.add(vendorsArray.getString(j))
                        }

                    val dynamicStyleJson = json.getJSONObject("Style")

                    // All four style holders read from the same Style object and differ only in
                    // the section key passed in.
                    parser.initMultipleStyleConfigHolder(
                        appData.ad_all_style_holder, dynamicStyleJson, "All"
                    )
                    parser.initMultipleStyleConfigHolder(
                        appData.ad_banner_style_holder, dynamicStyleJson, "Banner"
                    )
                    parser.initMultipleStyleConfigHolder(
                        appData.ad_rectangle_banner_style_holder, dynamicStyleJson, "RectangleBanner"
                    )
                    parser.initMultipleStyleConfigHolder(
                        appData.ad_banner_extended_style_holder, dynamicStyleJson, "BannerExtended"
                    )

                    val promoteJson = json.getJSONObject("Promote")
                    appData.promoteAppIcon = promoteJson.getString("Icon")
                    appData.promoteIsVisible = promoteJson.getBoolean("IsVisible")
                    appData.promoteAppPackage = promoteJson.getString("Package")

                    val updateJson = json.getJSONObject("Update")
                    appData.isMandatoryUpdate = updateJson.getBoolean("Mandatory")
                    appData.latestVersion = updateJson.getString("Version")
                    appData.changes = updateJson.getString("Changes")

                    val ADsJson = json.getJSONObject("ADs")
                    // A second GET goes to the URL stored under ADs.QurekaIndex. Its body goes
                    // straight to QurekaSdk and is not kept in appData, so a failure in this call
                    // fails the whole config.
                    QurekaSdk.parseConfig(doGetCall(ADsJson.getString("QurekaIndex")))

                    // Receives appData itself and the whole ADs object, not a sub-object.
                    parser.initStartIOConfig(appData, ADsJson)

                    val ADsIndividualJson = ADsJson.getJSONObject("Individual")

                    // Each interstitial holder is built from the Individual object plus its key,
                    // while banner and dialog holders below are given the already extracted JSON
                    // array.
                    parser.initMultipleInterstitialConfigHolder(
                        appData.ad_menu_i_1, ADsIndividualJson, "menu_i_1"
                    )
                    parser.initMultipleInterstitialConfigHolder(
                        appData.ad_radio_i_1, ADsIndividualJson, "radio_i_1"
                    )
                    parser.initMultipleInterstitialConfigHolder(
                        appData.ad_delete_i_1, ADsIndividualJson, "delete_i_1"
                    )

                    parser.initBannerAdConfigHolder(
                        appData.ad_launch_b_1, ADsIndividualJson.getJSONArray("launch_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_launch_b_2, ADsIndividualJson.getJSONArray("launch_b_2")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_launch_b_3, ADsIndividualJson.getJSONArray("launch_b_3")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_home_b_1, ADsIndividualJson.getJSONArray("home_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_home_b_2, ADsIndividualJson.getJSONArray("home_b_2")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_home_b_3, ADsIndividualJson.getJSONArray("home_b_3")
                    )
                    // The JSON keys do not always match the field names: "setting_b_1" fills
                    // ad_settings_b_1, and "app_b_1" further down fills ad_apps_b_1. Renaming
                    // either side needs the other kept in step.
                    parser.initBannerAdConfigHolder(
                        appData.ad_settings_b_1, ADsIndividualJson.getJSONArray("setting_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_settings_b_2, ADsIndividualJson.getJSONArray("setting_b_2")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_contact_b_1, ADsIndividualJson.getJSONArray("contact_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_contact_b_2, ADsIndividualJson.getJSONArray("contact_b_2")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_apps_b_1, ADsIndividualJson.getJSONArray("app_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_apps_b_2, ADsIndividualJson.getJSONArray("app_b_2")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_about_b_1, ADsIndividualJson.getJSONArray("about_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_about_b_2, ADsIndividualJson.getJSONArray("about_b_2")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_update_b_1, ADsIndividualJson.getJSONArray("update_b_1")
                    )
                    parser.initBannerAdConfigHolder(
                        appData.ad_update_b_2, ADsIndividualJson.getJSONArray("update_b_2")
                    )

                    parser.initDialogAdConfigHolder(
                        appData.ad_home_d_1, ADsIndividualJson.getJSONArray("home_d_1")
                    )

                    // Configs with a different version code point to the fallback app list
                    val appListUrl = json.getString(if (appData.versionCode == 16) "AppList" else "AppListFallback")
                    // With versionCode 16 the URL comes from "AppList". With 15 or 17 it comes
                    // from "AppListFallback". Whichever key is chosen must be present or the
                    // getString above throws.
                    val appListResponse = doGetCall(appListUrl)

                    // The response must be a top-level JSON array, one object per app.
                    val jsonArray = JSONArray(appListResponse)
                    for (i in 0 until jsonArray.length()) {
                        val appJson = jsonArray.getJSONObject(i)

                        // Every entry is fully parsed before its Enabled flag is checked. A
                        // disabled entry missing "Tag" or the "hi" text therefore still aborts the
                        // whole fetch.
                        val appModel = AppModel().apply {
                            appIcon = appJson.getString("Icon")
                            appPackage = appJson.getString("Package")

                            tag = appJson.getBoolean("Tag")

                            enabled = appJson.getBoolean("Enabled")
                            val languageJson = appJson.getJSONObject("Text")

                            // Both the "en" and "hi" texts are required for each app, each with
                            // Name and Desc, stored in appText under those two language codes.
                            appText["en"] = AppText().apply {
                                val englishJson = languageJson.getJSONObject("en")
                                appName = englishJson.getString("Name")
                                appDesc = englishJson.getString("Desc")
                            }
                            appText["hi"] = AppText().apply {
                                val hindiJson = languageJson.getJSONObject("hi")
                                appName = hindiJson.getString("Name")
                                appDesc = hindiJson.getString("Desc")
                            }
                        }

                        // Only entries whose Enabled is true reach appData.appList, in the order
                        // they appear in the response.
                        if (appModel.enabled == true) {
                            appData.appList.add(appModel)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure anywhere in the fetch, including a missing key or wrong type
                    // thrown by org.json getters, a bad response or a failed nested call, lands
                    // here; the app's instance is dropped with whatever fields were already filled
                    // so callers never see a half-applied config.
                    getApp(activity).clearAppData()
                    error = true
                    Logger.logError("Config", e.toString())
                }
            },
            onPostExecute = {
                if (!CheckNetState.isNetActive(activity)) {
                    performerError?.perform()
                } else if (error) {
                    // The toast uses the progress bar's context rather than the activity
                    // reference.
                    Toast.makeText(progressBar.context, R.string.s_something_went_wrong, Toast.LENGTH_SHORT).show()
                    performerError?.perform()
                } else {
                    // Reached only when the network is up and no exception was caught during
                    // parsing.
                    performer?.perform()
                }
                progressBar.visibility = View.GONE
            })
    }
}
