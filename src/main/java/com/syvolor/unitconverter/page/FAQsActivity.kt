/*
 * Sets up a screen with a styled toolbar carrying a progress indicator, a padded text view filled
 * with HTML built from the app's name and description strings, and two banner ad slots. Both slots
 * are driven by appData's ad_about_b_1 and ad_about_b_2 settings: initAdLayouts builds each slot
 * object into ad1 or ad2 through a callback, and the postStartServingBannerAd methods then either
 * attach a banner view from AdProvider or hide the slot. The interstitial, third-banner, reward
 * and network hooks have empty bodies, and stop and destroy calls are forwarded to whichever
 * banner slots exist.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.TextView
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.toolbar.ToolbarSubContent
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.getApp

class FAQsActivity : SubActivity() {

    /**
     * Assigned in onCreate and read by every ad method; touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appData: AppData
    private lateinit var toolbarContent: ToolbarContent

    private var progressBar: ProgressBar? = null

    /**
     * Stay null until the callbacks in initAdLayouts assign them; each ad method reaches them
     * through safe calls, so a slot that was never built does nothing.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.l_faq)

        appData = getApp(this).appData

        // appData must already be assigned here, since both calls read its banner settings.
        prepareBannerAd1(appData.ad_about_b_1)
        prepareBannerAd2(appData.ad_about_b_2)

        // Enables the toolbar's up button; presses on it reach onOptionsItemSelected, which hands
        // them to performBackButton.
        val home_as_up = true
        toolbarContent = ToolbarContent(this, home_as_up)

        val background = R.color.c_toolbar_background_1
        val style_title = R.style.App_Toolbar_TitleText_App
        val style_subtitle = R.style.App_Toolbar_Subtitle_App
        val foreground = R.color.c_toolbar_foreground_1
        toolbarContent.setAttributes(background, style_title, style_subtitle, foreground)

        val title = R.string.s_about
        toolbarContent.setTitle(title)

        val toolbarSubContent = ToolbarSubContent(tools)
        progressBar = toolbarSubContent.addProgress(this, toolbarContent)

        val color = R.color.c_p_progress_1
        // progressBar is a nullable property, so it is asserted non-null right after addProgress
        // has set it.
        tools.changeProgressColor(progressBar!!, color)

        val aAbout = findViewById<TextView>(R.id.x_faq_holder)

        val id_text_color = R.color.c_text_1
        tools.setTextColor(aAbout, id_text_color)

        val dimen_horizontal = R.dimen.dimen_20_dp
        val dimen_vertical = R.dimen.dimen_50_dp
        // Dimension resources are resolved to sizes first; the horizontal value goes in the second
        // and fourth padding arguments and the vertical value in the third and fifth.
        val paddingHorizontal = tools.getSizeFromDimen(this, dimen_horizontal)
        val paddingVertical = tools.getSizeFromDimen(this, dimen_vertical)
        tools.setPadding(aAbout, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        // The three strings are joined with no separator, so any spacing or line breaks between
        // name and descriptions must come from the HTML inside the resources.
        var shortDesc = getString(R.string.s_name)
        shortDesc += getString(R.string.s_short_desc)
        shortDesc += getString(R.string.s_full_desc)
        tools.showHtmlOnTextView(aAbout, shortDesc)

        // Rebuilds the same three-part text and sets it on the same TextView again, so the view
        // ends up showing this second call's result.
        var detailedDesc = getString(R.string.s_name)
        detailedDesc += getString(R.string.s_short_desc)
        detailedDesc += getString(R.string.s_full_desc)
        tools.showHtmlOnTextView(aAbout, detailedDesc)

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The Boolean from performBackButton is returned unchanged as the handled flag for the
        // menu item.
        return toolbarContent.performBackButton(menuItem)
    }

    override fun buildIronSourceConfig() {
        val iron_source_id = getString(R.string.s_is_id)
        val isTestSuiteEnabled = AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode
        onIronSourceInitialise(isTestSuiteEnabled, iron_source_id)
    }

    override fun initInterstitialAd1() {

    }

    override fun initInterstitialAd2() {

    }

    override fun initInterstitialAd3() {

    }

    override fun initAdLayouts() {
        // Each call receives the slot's current value and returns the built object through the
        // lambda, because the callee cannot assign the ad1 or ad2 property itself. The style is
        // chosen from that slot's own adSize.
        buildUninitializedAdObjectForValidAdvertiser(ad1, findViewById(R.id.x_ad_body_1), tools, appData.ad_about_b_1, appData.getAdStyle(appData.ad_about_b_1.adSize)) { this.ad1 = it }
        buildUninitializedAdObjectForValidAdvertiser(ad2, findViewById(R.id.x_ad_body_2), tools, appData.ad_about_b_2, appData.getAdStyle(appData.ad_about_b_2.adSize)) { this.ad2 = it }

    }

    override fun postStartServingBannerAd1() {
        // Without a built slot nothing happens. Otherwise the banner is hidden when canLoadAdNow
        // is false or when no advertiser is set, and only a non-null advertiser reaches
        // AdProvider.
        ad1?.let { banner ->
            if (appData.ad_about_b_1.canLoadAdNow()) {
                val advertiser_banner1 = appData.ad_about_b_1.advertiser
                // Defaults to false without an advertiser; in that case the load below is skipped
                // and the slot is hidden.
                val testing_ad_1 = advertiser_banner1?.let { appData.isTestingAd(it) } ?: false
                val ad_id_1 = appData.ad_about_b_1.placementId
                val ad_qa_1 = getString(R.string.s_fb_ad_qa)

                advertiser_banner1?.let {
                    banner.setAdView(AdProvider.getBannerAd(testing_ad_1, ad_id_1, ad_qa_1, this, it, object:
                        BannerAdsListener {
                        override fun onLoggingImpression() {

                        }

                        override fun onLoaded() {
                            // Records the current time on the slot's timer counter.
                            appData.ad_about_b_1.setCurrentTimeIn_timer_counter()
                        }

                        override fun onClicked() {

                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            // A failed load stamps the timer just like a successful one, so both
                            // outcomes are recorded the same way.
                            appData.ad_about_b_1.setCurrentTimeIn_timer_counter()
                        }
                    }, banner, appData.ad_about_b_1))
                }
                if (advertiser_banner1 == null) {
                    banner.hideLayout(true)
                }
            } else {
                banner.hideLayout(true)
            }
        }
    }

    override fun postStartServingBannerAd2() {
        // Same flow as postStartServingBannerAd1, applied to the second slot and ad_about_b_2.
        ad2?.let { banner ->
            if (appData.ad_about_b_2.canLoadAdNow()) {
                val advertiser_banner_2 = appData.ad_about_b_2.advertiser
                val testing_ad_2 = advertiser_banner_2?.let { appData.isTestingAd(it) } ?: false
                val ad_id_2 = appData.ad_about_b_2.placementId
                val ad_qa_2 = getString(R.string.s_fb_ad_qa)

                advertiser_banner_2?.let {
                    banner.setAdView(AdProvider.getBannerAd(testing_ad_2, ad_id_2, ad_qa_2, this, it, object:
                        BannerAdsListener {
                        override fun onLoggingImpression() {

                        }

                        override fun onLoaded() {
                            appData.ad_about_b_2.setCurrentTimeIn_timer_counter()
                        }

                        override fun onClicked() {

                        }

                        override fun onError(errorCode: String, errorMessage: String) {
                            appData.ad_about_b_2.setCurrentTimeIn_timer_counter()
                        }
                    }, banner, appData.ad_about_b_2))
                }
                if (advertiser_banner_2 == null) {
                    banner.hideLayout(true)
                }
            } else {
                banner.hideLayout(true)
            }
        }
    }

    /**
     * The screen holds only ad1 and ad2, so there is no third banner to serve.
     */
    override fun postStartServingBannerAd3() {

    }

    override fun onNetworkStatusChanged(context: Context, connected: Boolean) {

    }

    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    override fun stopServingBanner() {
        // Both banners are stopped together; slots that were never built are skipped.
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingBanner() {
        // Follows the same order as stopServingBanner, and slots that are still null are skipped.
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    override fun destroyServingReward() {

    }

    override fun destroyServingInterstitial() {

    }

}
