/*
 * Shows an update page that compares the installed version string "1.00p" with
 * appData.latestVersion, lists the change notes as HTML and hosts two banner ads. onCreate first
 * takes appData from the application object, because every later step reads it. It then sets up
 * the banners, the toolbar, the version rows and the button. When both versions are equal the page
 * acts as a change log: its title is Changes and its button is Cancel, which goes back. Otherwise
 * it reads as an update prompt with a shaking Update button that opens a Play Store update check.
 * Back navigation is refused while a mandatory update is pending.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.ItemThree
import com.syvolor.unitconverter.util.getApp

/**
 * Page reached as a SubActivity; banner and interstitial hooks come from that base class, and only
 * the two banner slots are filled in here.
 */
class AppUpdateActivity : SubActivity() {

    //<editor-fold desc="page UI">
    private lateinit var toolbarContent: ToolbarContent

    /**
     * Row wrappers assigned in fillData; reading them before onCreate reaches fillData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var installedVersion: ItemThree
    private lateinit var latestVersion: ItemThree
    private lateinit var changes: ItemThree
    /**
     * Assigned in initButton, the last step of onCreate.
     */
    private lateinit var btn: Button
    //</editor-fold>

    //<editor-fold desc="data">
    private lateinit var appData: AppData
    //</editor-fold>

    //<editor-fold desc="ads">
    private var ad1: BannerAdObjectProvider? = null
    /**
     * Stays null until the builder callback in initAdLayouts assigns it; every use is null-safe,
     * so a missing slot is simply skipped.
     */
    private var ad2: BannerAdObjectProvider? = null
    //</editor-fold>

    //<editor-fold desc="overridden methods">

    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    /**
     * Passes the IronSource test-suite flag and the id string resource to the base initialiser.
     */
    override fun buildIronSourceConfig() {
        onIronSourceInitialise(
            AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode,
            getString(R.string.s_is_id)
        )
    }

    /**
     * Builds each banner holder from its layout body and its config; the current field is passed
     * in as adProvider, and the callback stores the result. This reads appData, which is only
     * assigned in onCreate.
     */
    override fun initAdLayouts() {
        //<editor-fold desc="ad 1">
        buildUninitializedAdObjectForValidAdvertiser(
            adProvider = ad1,
            v = findViewById(R.id.x_ad_body_1),
            tools = tools,
            adBannerConfigHolder = appData.ad_update_b_1,
            adMultipleStyleHolder = appData.getAdStyle(appData.ad_update_b_1.adSize)
        ) {
            // Without this assignment the serve, stop and destroy hooks would see null and do
            // nothing for slot 1.
            ad1 = it
        }
        //</editor-fold>

        //<editor-fold desc="ad 2">
        buildUninitializedAdObjectForValidAdvertiser(
            adProvider = ad2,
            v = findViewById(R.id.x_ad_body_2),
            tools = tools,
            adBannerConfigHolder = appData.ad_update_b_2,
            adMultipleStyleHolder = appData.getAdStyle(appData.ad_update_b_2.adSize)
        ) {
            ad2 = it
        }
        //</editor-fold>
    }

    /**
     * Serves banner 1 only when its config says a load is allowed now and an advertiser is set; in
     * either other case the layout is hidden instead of left empty.
     */
    override fun postStartServingBannerAd1() {
        ad1?.also { ad ->
            if (appData.ad_update_b_1.canLoadAdNow()){
                val advertiser =
                    appData.ad_update_b_1.advertiser

                if (advertiser != null) {
                    ad.setAdView(
                        AdProvider.getBannerAd(
                            isTest = appData.isTestingAd(
                                _advertiser = advertiser
                            ),
                            idBanner = appData.ad_update_b_1
                                .placementId,
                            testBannerId = getString(R.string.s_fb_ad_qa),
                            activity = this@AppUpdateActivity,
                            advertiser = advertiser,
                            listener = object : BannerAdsListener {
                                override fun onError(errorCode: String, errorMessage: String) {
                                    // Both onError and onLoaded stamp the current time into the
                                    // config's timer counter, so a failed request is timed the
                                    // same as a served one.
                                    appData.ad_update_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }

                                override fun onLoaded() {
                                    appData.ad_update_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onLoggingImpression() {
                                }
                            },
                            adObject = ad,
                            config = appData.ad_update_b_1
                        )
                    )
                } else {
                    ad.hideLayout(true)
                }
            } else {
                ad.hideLayout(true)
            }
        }
    }

    /**
     * Same flow as postStartServingBannerAd1, applied to slot 2 and its own config.
     */
    override fun postStartServingBannerAd2() {
        ad2?.also { ad ->
            if (appData.ad_update_b_2.canLoadAdNow()){
                val advertiser =
                    appData.ad_update_b_2.advertiser

                if (advertiser != null) {
                    ad.setAdView(
                        AdProvider.getBannerAd(
                            isTest = appData.isTestingAd(
                                _advertiser = advertiser
                            ),
                            idBanner = appData.ad_update_b_2
                                .placementId,
                            testBannerId = getString(R.string.s_fb_ad_qa),
                            activity = this@AppUpdateActivity,
                            advertiser = advertiser,
                            listener = object : BannerAdsListener {
                                override fun onError(errorCode: String, errorMessage: String) {
                                    appData.ad_update_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }

                                override fun onLoaded() {
                                    appData.ad_update_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onLoggingImpression() {
                                }
                            },
                            adObject = ad,
                            config = appData.ad_update_b_2
                        )
                    )
                } else {
                    ad.hideLayout(true)
                }
            } else {
                ad.hideLayout(true)
            }
        }
    }

    /**
     * This page has no third banner.
     */
    override fun postStartServingBannerAd3() {}

    /**
     * Null-safe, so a slot whose holder was never built is skipped.
     */
    override fun stopServingBanner() {
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    /**
     * This page uses no interstitial ads, so these hooks are left empty.
     */
    override fun initInterstitialAd1() {}
    override fun initInterstitialAd2() {}
    override fun initInterstitialAd3() {}

    override fun destroyServingInterstitial() {}
    override fun destroyServingReward() {}

    override fun onNetworkStatusChanged(context: Context, connected: Boolean) {}
    //</editor-fold>

    //<editor-fold desc="on create">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_app_update_page)

        // Must come before the other steps, which all read appData.
        appData = getApp(this).appData

        prepareBanners()
        initToolbar()
        fillData()
        initButton()
    }

    private fun prepareBanners() {
        val pageName = if (appData.latestVersion == "1.00p") {
            "Changes"
        } else {
            "Update"
        }

        // Both configs get the page name before prepareBannerAd1 and prepareBannerAd2 receive
        // them.
        appData.ad_update_b_1.pageName = pageName
        appData.ad_update_b_2.pageName = pageName

        prepareBannerAd1(
            appData.ad_update_b_1
        )

        prepareBannerAd2(
            appData.ad_update_b_2
        )
    }

    private fun fillData() {

        //<editor-fold desc="initialise">
        installedVersion = ItemThree(
            findViewById(R.id.x_installed_version),
            tools = tools
        )

        latestVersion = ItemThree(
            findViewById(R.id.x_latest_version),
            tools = tools
        )

        changes = ItemThree(
            findViewById(R.id.x_changes),
            tools = tools
        )
        //</editor-fold>

        //<editor-fold desc="version">
        installedVersion.title.setText(R.string.s_installed_version)
        // The installed version is a literal that is compared again in prepareBanners, initButton,
        // its click listener, initToolbar and onBackPressed; every copy must change together.
        installedVersion.notes.setText("1.00p")

        tools.setTextColor(
            textView = installedVersion.title,
            color = R.color.c_text_1
        )

        tools.setTextColor(
            textView = installedVersion.notes,
            color = R.color.c_text_1
        )

        tools.setHintColor(
            textView = installedVersion.title,
            color = R.color.c_text_1
        )

        tools.setHintColor(
            textView = installedVersion.notes,
            color = R.color.c_text_1
        )
        //</editor-fold>

        //<editor-fold desc="latest version">
        latestVersion.title.setText(R.string.s_new_version)
        // Shows the latest version string exactly as appData holds it.
        latestVersion.notes.setText(appData.latestVersion)

        tools.setTextColor(
            textView = latestVersion.title,
            color = R.color.c_text_1
        )

        tools.setTextColor(
            textView = latestVersion.notes,
            color = R.color.c_text_1
        )

        tools.setHintColor(
            textView = latestVersion.title,
            color = R.color.c_text_1
        )

        tools.setHintColor(
            textView = latestVersion.notes,
            color = R.color.c_text_1
        )
        //</editor-fold>

        //<editor-fold desc="changes">
        tools.setMaxLength(
            textview = changes.notes,
            length = Integer.MAX_VALUE
        )

        // The notes fields are made non-focusable so the rows act as read-only displays.
        tools.setViewFocusable(
            v = installedVersion.notes,
            focusable = false
        )

        tools.setViewFocusable(
            v = latestVersion.notes,
            focusable = false
        )

        tools.setViewFocusable(
            v = changes.notes,
            focusable = false
        )

        tools.setMaxLength(
            textview = changes.notes,
            length = Integer.MAX_VALUE
        )

        // Hints are cleared so that an empty value shows as blank rather than as placeholder text.
        installedVersion.notes.hint = ""
        latestVersion.notes.hint = ""
        changes.notes.hint = ""

        tools.setTextColor(
            textView = changes.title,
            color = R.color.c_text_1
        )

        tools.setTextColor(
            textView = changes.notes,
            color = R.color.c_text_1
        )

        changes.title.setText(R.string.s_changes)
        // The multi-line flag combined with the text class lets long change notes wrap over
        // several lines.
        changes.notes.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_CLASS_TEXT

        // appData.changes is rendered as HTML markup rather than shown as plain text.
        tools.showHtmlOnTextView(
            tv = changes.notes,
            htmlText = appData.changes
        )
        //</editor-fold>
    }

    private fun initButton() {
        // One Transitions instance supplies both the ripple foreground and the shake animation.
        val transitions = Transitions()

        btn = findViewById(R.id.x_btn)

        btn.setBackgroundResource(
            R.drawable.d_button_1
        )

        // Adds a green ripple over the same button drawable set just above.
        transitions.setForegroundOnView(
            view = btn,
            foregroundRes = 0,
            rippleColor = ContextCompat
                .getColor(
                    this@AppUpdateActivity,
                    R.color.c_green_7
                ),
            backgroundRes = R.drawable.d_button_1
        )

        // When no newer version exists, the button only offers Cancel; otherwise it reads Update
        // and shakes to draw attention.
        if (appData.latestVersion == "1.00p"){
            btn.text = getString(R.string.s_cancel)
        } else {
            btn.text = getString(R.string.s_update)
            transitions.startTransition(
                btn,
                R.anim.a_shake
            )
        }

        btn.setOnClickListener {
            // Checked again at click time rather than fixed when the button is built. The Cancel
            // path goes through onBackPressed, whose mandatory check does not block it because the
            // versions are equal.
            if (appData.latestVersion == "1.00p"){
                onBackPressed()
            } else {
                // Asks PlayStoreLink to run its update check for this app's package id.
                PlayStoreLink()
                    .checkForUpdate(
                        this@AppUpdateActivity,
                        "com.syvolor.unitconverter"
                    )
            }
        }
    }

    private fun initToolbar() {
        //<editor-fold desc="initialisation">
        toolbarContent = ToolbarContent(
            activity = this, displayHomeAsUp = true
        )
        // Applies the toolbar's background colour, title and subtitle styles, and icon colour.
        toolbarContent.setAttributes(
            backgroundColorRes = R.color.c_toolbar_background_1,
            titleStyleRes = R.style.App_Toolbar_TitleText_App,
            subTitleStyleRes = R.style.App_Toolbar_Subtitle_App,
            iconColorRes = R.color.c_toolbar_foreground_1
        )
        //</editor-fold>

        //<editor-fold desc="title">
        toolbarContent.setTitle(
            if (appData.latestVersion == "1.00p") {
                // Uses the same title resource as the Changes row, so an up-to-date page reads as
                // a change log.
                R.string.s_changes
            } else {
                R.string.s_app_update_available
            }
        )
        //</editor-fold>
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hands the menu item to the toolbar helper, which handles the home-as-up back arrow.
        return toolbarContent.performBackButton(item = item)
    }

    override fun onBackPressed() {
        // Back is refused only when an update is mandatory and a newer version exists. With
        // isMandatoryUpdate true and latestVersion "1.01p", a toast is shown and the early return
        // keeps the page open. With latestVersion "1.00p", super.onBackPressed runs and the page
        // closes.
        if (appData.isMandatoryUpdate){
            if (appData.latestVersion != "1.00p"){
                Toast.makeText(
                    this@AppUpdateActivity,
                    R.string.s_this_update_is_mandatory_please_click_update,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }

        super.onBackPressed()
    }
    //</editor-fold>
}
