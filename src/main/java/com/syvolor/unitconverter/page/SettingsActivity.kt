/*
 * Runs the settings screen, a list of styled buttons that open the about, rating, update, contact,
 * all-apps, privacy and terms destinations, and hosts up to two banner ads. onCreate takes the
 * shared AppData, Caller and Downloader from the app object, passes both banner settings to the
 * prepare hooks, and then builds the toolbar and buttons. The ad hooks inherited from SubActivity
 * drive the banners: initAdLayouts stores ad objects in ad1 and ad2, the serve hooks fill them
 * when their settings allow, and the stop and destroy hooks release them. Until initAdLayouts has
 * stored an object, the serve hooks for that slot return at once.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.Caller
import com.syvolor.unitconverter.util.getApp

class SettingsActivity : SubActivity() {

    /**
     * Returns false, so no interstitial is requested on back press; this screen also leaves all
     * three interstitial init hooks empty.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    private val transitions = Transitions()
    private lateinit var caller: Caller
    /**
     * These stay null until the initAdLayouts callbacks assign them, so every later hook checks
     * for null before it uses them.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null

    private lateinit var toolbarContent: ToolbarContent
    private lateinit var appData: AppData
    private lateinit var downloader: Downloader
    private val link = PlayStoreLink()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_setting)
        val app = getApp(this)
        appData = app.appData
        caller = app.caller
        downloader = app.downloader

        prepareBannerAd1(appData.ad_settings_b_1)
        prepareBannerAd2(appData.ad_settings_b_2)

        toolbarContent = ToolbarContent(this, true)
        toolbarContent.setAttributes(
            R.color.c_toolbar_background_1,
            R.style.App_Toolbar_TitleText_App,
            R.style.App_Toolbar_Subtitle_App,
            R.color.c_toolbar_foreground_1
        )
        toolbarContent.setTitle(R.string.s_settings)


        // Each button gets its background, text and press effect from getViewForScreen, and the
        // click handlers capture this activity as the context.
        getViewForScreen(findViewById(R.id.x_about), R.string.s_about).setOnClickListener(View.OnClickListener { caller.openAboutActivity(this) })
        getViewForScreen(findViewById(R.id.x_rating), R.string.s_rating_and_review).setOnClickListener(View.OnClickListener { link.rateApp(this, "com.syvolor.unitconverter") })
        // When latestVersion equals "1.00p" the label reads as changes, otherwise as update, but
        // both labels open the same update page.
        getViewForScreen(
            findViewById(R.id.x_update),
            if (appData.latestVersion == "1.00p") R.string.s_changes else R.string.s_update).setOnClickListener(View.OnClickListener { caller.openAppUpdatePage(this) })
        getViewForScreen(findViewById(R.id.x_contact), R.string.s_contact).setOnClickListener(View.OnClickListener { caller.openContactActivity(this) })
        getViewForScreen(findViewById(R.id.x_more_apps), R.string.s_all_apps).setOnClickListener(View.OnClickListener { caller.openAllAppsActivity(this) })
        getViewForScreen(findViewById(R.id.x_privacy), R.string.s_privacy_policy).setOnClickListener(View.OnClickListener { downloader.openInBrowser(this, appData.privacy) })
        getViewForScreen(findViewById(R.id.x_terms), R.string.s_terms_and_conditions).setOnClickListener(View.OnClickListener { downloader.openInBrowser(this, appData.terms) })
    }

    /**
     * Returns the button typed as View so that the caller can chain setOnClickListener. The press
     * transition starts from 0, ends on the green color, and uses the same drawable as the
     * background.
     */
    private fun getViewForScreen(button: Button, textId: Int): View {
        button.setBackgroundResource(R.drawable.d_button_1)
        button.setText(textId)
        transitions.setForegroundOnView(button, 0, ContextCompat.getColor(this, R.color.c_green_7), R.drawable.d_button_1)
        return button
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item is handed to the toolbar helper, and its result says whether the
        // selection was handled.
        return toolbarContent.performBackButton(item)
    }

    override fun initInterstitialAd1() {
        //no interstitial here
    }

    override fun initInterstitialAd2() {

    }

    override fun initInterstitialAd3() {

    }

    override fun buildIronSourceConfig() {
        val appKey = getString(R.string.s_is_id)
        // The test-suite flag comes from the IRON_SOURCE constant of the test-mode enum, not from
        // the per-banner settings.
        onIronSourceInitialise(AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode, appKey)
    }

    override fun initAdLayouts() {
        // The current ad1, which is null the first time, goes in with its container and the style
        // for the configured ad size, and the callback stores the object that gets built.
        buildUninitializedAdObjectForValidAdvertiser(ad1, findViewById(R.id.x_ad_body_1), tools, appData.ad_settings_b_1, appData.getAdStyle(appData.ad_settings_b_1.adSize)) { ad1 = it }
        buildUninitializedAdObjectForValidAdvertiser(ad2, findViewById(R.id.x_ad_body_2), tools, appData.ad_settings_b_2, appData.getAdStyle(appData.ad_settings_b_2.adSize)) { ad2 = it }
    }

    override fun postStartServingBannerAd1() {
        val ad1 = ad1 ?: return

        // Both failure paths, loading not allowed now or no advertiser set, hide the ad layout
        // instead of leaving an empty slot.
        if (appData.ad_settings_b_1.canLoadAdNow()) {
            val advertiser = appData.ad_settings_b_1.advertiser
            if (advertiser != null) {
                ad1.adView =
                    AdProvider.getBannerAd(
                        appData.isTestingAd(advertiser),
                        appData.ad_settings_b_1.placementId,
                        getString(R.string.s_fb_ad_qa),
                        this,
                        advertiser,
                        object : BannerAdsListener {
                            override fun onError(errorCode: String, errorMessage: String) {
                                // The error and success callbacks both record the current time in
                                // the timer counter, so a failed load is timed the same way as a
                                // successful one.
                                appData.ad_settings_b_1.setCurrentTimeIn_timer_counter()
                            }
                            override fun onLoaded() {
                                appData.ad_settings_b_1.setCurrentTimeIn_timer_counter()
                            }
                            override fun onClicked() {}
                            override fun onLoggingImpression() {}
                        },
                        ad1,
                        appData.ad_settings_b_1
                    )
            } else {
                ad1.hideLayout(true)
            }
        } else {
            ad1.hideLayout(true)
        }
    }

    override fun postStartServingBannerAd2() {
        val ad2 = ad2 ?: return
        // Mirrors banner 1 exactly, using the second settings object and the second ad object.
        if (appData.ad_settings_b_2.canLoadAdNow()) {
            val advertiser = appData.ad_settings_b_2.advertiser
            if (advertiser != null) {
                ad2.adView =
                    AdProvider.getBannerAd(
                        appData.isTestingAd(advertiser),
                        appData.ad_settings_b_2.placementId,
                        getString(R.string.s_fb_ad_qa),
                        this,
                        advertiser,
                        object : BannerAdsListener {
                            override fun onError(errorCode: String, errorMessage: String) {
                                // As with banner 1, both outcomes stamp the timer counter of the
                                // second banner.
                                appData.ad_settings_b_2.setCurrentTimeIn_timer_counter()
                            }
                            override fun onLoaded() {
                                appData.ad_settings_b_2.setCurrentTimeIn_timer_counter()
                            }
                            override fun onClicked() {}
                            override fun onLoggingImpression() {}
                        },
                        ad2,
                        appData.ad_settings_b_2
                    )
            } else {
                ad2.hideLayout(true)
            }
        } else {
            ad2.hideLayout(true)
        }
    }

    override fun postStartServingBannerAd3() {
        //no banner 3 here
    }

    override fun stopServingBanner() {
        // The ?. operator skips any slot whose ad object was never built, so stopping before
        // initAdLayouts does nothing.
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingInterstitial() {

    }

    override fun destroyServingReward() {

    }

    override fun destroyServingBanner() {
        // Destroys the banner views of both slots but leaves ad1 and ad2 assigned.
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    /**
     * Network changes are ignored, so banners that were hidden are not retried here when the
     * connection returns.
     */
    override fun onNetworkStatusChanged(context: Context, isNetworkConnected: Boolean) {
    }
}
