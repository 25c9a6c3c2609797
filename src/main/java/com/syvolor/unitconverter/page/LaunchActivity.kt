/*
 * Runs the launch screen: it fetches the app's remote data, runs optional license and store
 * checks, then reveals the logo, a list of other apps, a marker image, FAQ text and the launch
 * banners. onCreate builds the ad configs, may show the Start.io splash, hides the launch controls
 * and starts a fetch through Calls. The fetch's first action enters loadPage, which chains a
 * license check, then a store check, then startLoadingAppSession, skipping whichever checks
 * AppData turns off. The proceed button and the network-change callback restart the fetch only
 * while the logo and the progress bar are both hidden, which is the state before loadPage reveals
 * the controls. All data is read through the app-wide AppData, which onDestroy clears.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.dialog.LicenseCheckerPopup
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.listener.LicenseDialogListener
import com.syvolor.common.listener.StoreVersionListener
import com.syvolor.common.net.state.CheckNetState
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.common.util.SystemCalls
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.api.internal.Calls
import com.syvolor.unitconverter.page.adp.AppListAdapter
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.Caller
import com.syvolor.unitconverter.util.getApp
import com.google.android.vending.licensing.usage.LicenseChecker
import com.startapp.sdk.ads.splash.SplashConfig

class LaunchActivity : SubActivity() {
    private lateinit var adp: AppListAdapter
    private lateinit var logo: ImageView
    /**
     * Built only by licenseCheck, so it stays null when no license check runs; onDestroy and the
     * dialog listeners reach it with safe calls.
     */
    private var l: LicenseChecker? = null
    private lateinit var marker: ImageView
    private lateinit var moreApps: TextView
    private lateinit var proceed: Button
    private lateinit var progress: ProgressBar
    private lateinit var recyclerView: RecyclerView
    /**
     * One Calls instance serves the first fetch in onCreate and every later refetch from the
     * proceed button or a network change.
     */
    private val call = Calls()
    private lateinit var caller: Caller
    private lateinit var glideImageLoader: GlideImageLoader
    // Read from the app each time, so a fetch that failed and dropped the app's instance leaves no
    // half-filled copy here.
    private val appData: AppData get() = getApp(this).appData

    //banner ad objects
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    private var ad3: BannerAdObjectProvider? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets caller and glideImageLoader, which the click handler and loadMarker read later.
        varInit()

        // varInit builds the ad configs, Start.io's among them, before the splash is decided; the
        // splash also receives savedInstanceState and runs before setContentView.
        showStartIoSplash(
            noShow = appData.startIOSplashDisabled,
            activity = this,
            savedInstanceState = savedInstanceState,
            theme = SplashConfig.Theme.ASHEN_SKY,
            appName = getString(R.string.s_app_name),
            logo = R.drawable.i_app_icon,
            orientation = SplashConfig.Orientation.AUTO
        )

        setContentView(R.layout.l_launch)

        // Looks up views, so it must follow setContentView; it ends by hiding the launch controls
        // until loadPage reveals them.
        controlInit()

        // The first action runs loadPage with openNextPage false, so the launch screen stays up
        // after loading. The second action only reveals the proceed button, and a click on it
        // refetches because the logo is still hidden.
        call.call(this, progress, appData, object : ActionPerformer {
            override fun perform() {
                loadPage(false)
            }
        }, object : ActionPerformer {
            override fun perform() {
                proceed.visibility = View.VISIBLE
            }
        })
    }

    private fun varInit() {
        val app = getApp(this)
        caller = app.caller
        glideImageLoader = app.glideImageLoader

        app.buildAdConfigs(this)
    }

    private fun controlInit() {
        logo = findViewById(R.id.x_logo)
        marker = findViewById(R.id.x_marker)
        progress = findViewById(R.id.x_progress)
        tools.changeProgressColor(progress, R.color.colorPrimaryDark)

        // proceedButton starts a fade on logo, so logo must be assigned before this call.
        proceedButton()

        moreApps = findViewById(R.id.x_more_apps)
        recyclerView = findViewById(R.id.x_listview)
        initAdLayouts()
        hideShowControls(false)
    }

    private fun proceedButton() {
        proceed = findViewById(R.id.x_proceed)
        proceed.setText(R.string.s_proceed)

        val transitions = Transitions()
        transitions.startTransition(logo, R.anim.a_fade_in)
        transitions.startTransition(proceed, R.anim.a_fade_in)
        proceed.setBackgroundResource(R.drawable.d_button_1)
        transitions.setForegroundOnView(
            proceed,
            0,
            ContextCompat.getColor(this, R.color.c_green_8),
            R.drawable.d_button_1
        )
        // Clicks do nothing while offline or while the progress bar shows a fetch in progress.
        proceed.setOnClickListener {
            if (CheckNetState.isNetActive(this)) {
                if (progress.visibility == View.VISIBLE) {
                } else {
                    // When the first launch banner's placement id and the app list are both
                    // non-empty, the click opens the main screen at once. Otherwise, if the logo
                    // is still hidden, it refetches with openNextPage true, so the loaded session
                    // goes straight on to the main screen.
                    if ((appData.ad_launch_b_1.placementId != "") && (appData.appList.isNotEmpty())) {
                        caller.openMainActivity(this)
                    } else if ((progress.visibility != View.VISIBLE) && (logo.visibility != View.VISIBLE)) {
                        progress.visibility = View.VISIBLE
                        // Rebuilds the ad SDK config before refetching, the same order the
                        // network-change path uses.
                        buildIronSourceConfig()
                        call.call(this, progress, appData, object : ActionPerformer {
                            override fun perform() {
                                loadPage(
                                    true
                                )
                            }
                        }, null)
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the logo, marker, proceed button, heading, app list and the containers of the
     * first two banners together.
     */
    private fun hideShowControls(show: Boolean) {
        val visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
        logo.visibility = visibility
        marker.visibility = visibility
        proceed.visibility = visibility
        moreApps.visibility = visibility
        recyclerView.visibility = visibility

        ad1?.parent?.visibility = visibility
        ad2?.parent?.visibility = visibility
    }

    /**
     * Fills the screen that loadPage has just revealed. When openNextPage is true, as on the
     * proceed-button path, it opens the main screen right after filling.
     */
    private fun startLoadingAppSession(openNextPage: Boolean) {
        logo.setImageResource(R.drawable.i_app_icon)
        tools.linearRecyclerLayoutManager(recyclerView, false)
        // adp must be created here, before loadMiscData adds the app list to it; the lateinit
        // would throw if loadMiscData ran first.
        adp = AppListAdapter(this)
        recyclerView.adapter = adp
        recyclerView.itemAnimator = DefaultItemAnimator()
        val divider: Drawable? = ContextCompat.getDrawable(this, R.drawable.d_line_1)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // getDrawable can return null; the decoration then keeps its default divider.
        if (divider != null) {
            itemDecoration.setDrawable(divider)
        }
        recyclerView.addItemDecoration(itemDecoration)
        marker.scaleType = ImageView.ScaleType.FIT_CENTER
        loadMarker()

        tools.setTextColor(moreApps, R.color.c_black_4)
        tools.setTextSize(moreApps, R.dimen.dimen_14_sp)
        tools.setItalicText(moreApps)
        moreApps.setText(R.string.s_our_more_apps_you_might_be_interested_in)
        tools.setTextViewGravity(moreApps, Gravity.CENTER_HORIZONTAL)

        // Prepares the banners, reloads the marker and fills the app list.
        loadMiscData()

        val faqHolder: TextView = findViewById(R.id.x_faq_holder)
        tools.setTextColor(faqHolder, R.color.c_black_4)
        // The FAQ block gets 20dp padding on the left and right and 50dp on the top and bottom,
        // converted to pixels for this device.
        val paddingHorizontal = tools.getSizeFromDimen(this, R.dimen.dimen_20_dp)
        val paddingVertical = tools.getSizeFromDimen(this, R.dimen.dimen_50_dp)
        tools.setPadding(faqHolder, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        // Joins the name, short description and full description strings and renders the result as
        // HTML in the FAQ view.
        tools.showHtmlOnTextView(
            findViewById(R.id.x_faq_holder),
            getString(R.string.s_name) + getString(R.string.s_short_desc)
                    + getString(R.string.s_full_desc)
        )
        if (openNextPage) {
            caller.openMainActivity(this)
        }
    }

    internal fun loadPage(openNextPage: Boolean) {
        // A skipped licence check turns both checks off. For example, with isLicenceCheckSkipped
        // true, the code skips licenseCheck and onStoreCheck and reveals the controls directly.
        if (appData.isLicenceCheckSkipped) {
            appData.isLicenseCheck = false
            appData.isStoreCheck = false
        }
        // Only one branch starts here, but licenseCheck's allow callback goes on to onStoreCheck
        // when isStoreCheck is set, so the two checks run in that order.
        if (appData.isLicenseCheck) {
            licenseCheck(openNextPage)
        } else if (appData.isStoreCheck) {
            onStoreCheck(openNextPage)
        } else {
            hideShowControls(true)
            startLoadingAppSession(openNextPage)
        }
    }

    /**
     * Checks the store version against appData.vendors. Success logs an event and reveals the
     * session, and failure logs an event and shows the retry dialog.
     */
    private fun onStoreCheck(openNextPage: Boolean) {
        SystemCalls.onPostStoreVersionCheck(this, appData.vendors, object : StoreVersionListener {
            override fun onSuccess() {
                FirebaseEventClient.getInstance(this@LaunchActivity).logStoreAllowEvent()
                hideShowControls(true)
                startLoadingAppSession(openNextPage)
            }

            override fun onFailure() {
                FirebaseEventClient.getInstance(this@LaunchActivity).logStoreDontAllowEvent()
                storeCheckFailure(openNextPage)
            }
        })
    }

    /**
     * Passes each of the three launch banner configs to its own prepare method.
     */
    private fun prepareBanners() {
        prepareBannerAd1(appData.ad_launch_b_1)
        prepareBannerAd2(appData.ad_launch_b_2)
        prepareBannerAd3(appData.ad_launch_b_3)
    }

    private fun loadMiscData() {
        prepareBanners()

        loadMarker()

        adp.addItems(appData.appList)
    }

    private fun loadMarker() {
        // An empty value hides the marker, the exact text "Default" uses the bundled image, and
        // anything else goes to Glide as an image source. The match is case-sensitive, so
        // "default" goes to Glide.
        when (appData.markerImageUrl) {
            "" -> marker.visibility = View.GONE
            "Default" -> marker.setImageResource(R.drawable.i_marker)
            else -> glideImageLoader.loadImages(marker, appData.markerImageUrl)
        }
    }

    /**
     * Shares its name with the ad1 field; inside, ad1 means the field. It serves the first banner
     * only when the holder exists and the config allows a load now; otherwise, or when the config
     * has no advertiser, it hides the holder's layout.
     */
    private fun ad1() {
        ad1?.let { ban ->
            if (appData.ad_launch_b_1.canLoadAdNow()) {
                val advertiser = appData.ad_launch_b_1.advertiser
                if (advertiser != null) {
                    ban.adView = AdProvider.getBannerAd(
                        isTest = appData.isTestingAd(advertiser),
                        idBanner = appData.ad_launch_b_1.placementId,
                        testBannerId = getString(R.string.s_fb_ad_qa),
                        activity = this,
                        advertiser = advertiser,
                        listener = object : BannerAdsListener {
                            override fun onLoaded() {
                                // A successful load stamps the current time into this config's
                                // timer counter.
                                appData.ad_launch_b_1.setCurrentTimeIn_timer_counter()
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                            }

                            override fun onClicked() {
                            }

                            override fun onLoggingImpression() {
                            }

                        },
                        adObject = ban,
                        config = appData.ad_launch_b_1
                    )
                } else {
                    ban.hideLayout(true)
                }
            } else {
                ban.hideLayout(true)
            }
        }
    }

    /**
     * Does the same as ad1 for the second holder and the ad_launch_b_2 config.
     */
    private fun ad2() {
        ad2?.let { ban ->
            if (appData.ad_launch_b_2.canLoadAdNow()) {
                val advertiser = appData.ad_launch_b_2.advertiser
                if (advertiser != null) {
                    ban.adView = AdProvider.getBannerAd(
                        isTest = appData.isTestingAd(advertiser),
                        idBanner = appData.ad_launch_b_2.placementId,
                        testBannerId = getString(R.string.s_fb_ad_qa),
                        activity = this,
                        advertiser = advertiser,
                        listener = object : BannerAdsListener {
                            override fun onLoaded() {
                                // Stamps the second config's timer counter on a successful load.
                                appData.ad_launch_b_2.setCurrentTimeIn_timer_counter()
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                            }

                            override fun onClicked() {
                            }

                            override fun onLoggingImpression() {
                            }

                        },
                        adObject = ban,
                        config = appData.ad_launch_b_2
                    )
                } else {
                    ban.hideLayout(true)
                }
            } else {
                ban.hideLayout(true)
            }
        }
    }

    /**
     * Does the same as ad1 for the third holder and the ad_launch_b_3 config.
     */
    private fun ad3() {
        ad3?.let { ban ->
            if (appData.ad_launch_b_3.canLoadAdNow()) {
                val advertiser = appData.ad_launch_b_3.advertiser
                if (advertiser != null) {
                    ban.adView = AdProvider.getBannerAd(
                        isTest = appData.isTestingAd(advertiser),
                        idBanner = appData.ad_launch_b_3.placementId,
                        testBannerId = getString(R.string.s_fb_ad_qa),
                        activity = this,
                        advertiser = advertiser,
                        listener = object : BannerAdsListener {
                            override fun onLoaded() {
                                // Stamps the third config's timer counter on a successful load.
                                appData.ad_launch_b_3.setCurrentTimeIn_timer_counter()
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                            }

                            override fun onClicked() {
                            }

                            override fun onLoggingImpression() {
                            }

                        },
                        adObject = ban,
                        config = appData.ad_launch_b_3
                    )
                } else {
                    ban.hideLayout(true)
                }
            } else {
                ban.hideLayout(true)
            }
        }
    }

    override fun destroyServingInterstitial() {
    }

    override fun destroyServingReward() {
    }

    /**
     * Destroys only the holders that initAdLayouts built; the null ones are skipped.
     */
    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
        ad3?.destroyBanner()
    }

    override fun onDestroy() {
        // Clears the app-wide data that the appData getter reads, then releases the analytics
        // client, the license checker if one was built, and QurekaSdk, all before the superclass
        // teardown.
        getApp(this).clearAppData()
        FirebaseEventClient.getInstance(this).destroy()
        l?.destroy()
        QurekaSdk.destroy()
        super.onDestroy()
    }

    /**
     * Shows a license dialog that cannot be dismissed with Back and runs the checker from it. If
     * the license is allowed, the dialog closes and the store check or the session follows. On a
     * denial or an error, the dialog stays open and shows the reason, so the user can retry or
     * cancel.
     */
    private fun licenseCheck(openNextPage: Boolean) {
        val popup = LicenseCheckerPopup(this, tools)

        // The checker is built before the dialog listener, whose onStart and onRetry start it
        // through l.
        l = LicenseChecker(
            this,
            "YOUR_BASE64_LICENSE_PUBLIC_KEY",
            { reason: Int ->
                runOnUiThread {
                    // Each callback runs its work on the UI thread with runOnUiThread, because it
                    // changes views and the dialog. Here openNextPage is passed on so the later
                    // steps behave as the caller of loadPage asked.
                    FirebaseEventClient.getInstance(this@LaunchActivity).logAppLicenseAllowEvent(reason.toString())
                    if (appData.isStoreCheck) {
                        onStoreCheck(openNextPage)
                    } else {
                        hideShowControls(true)
                        startLoadingAppSession(openNextPage)
                    }
                    popup.progressBar.visibility = ProgressBar.INVISIBLE
                    popup.dismiss()
                }
            },
            { reason: Int, _: Boolean ->
                runOnUiThread {
                    // The popup is left open. Its title becomes the retry text, then a new line,
                    // then the application-error string filled in with the reason code.
                    FirebaseEventClient.getInstance(this@LaunchActivity).logAppLicenseDontAllowEvent(reason.toString())
                    popup.progressBar.visibility = ProgressBar.INVISIBLE
                    popup.titleTv.text = "${getString(R.string.s_unlicensed_dialog_retry_body)}\n${
                        String.format(getString(R.string.s_application_error), reason.toString())
                    }"
                }
            },
            { errorCode: Int ->
                runOnUiThread {
                    // An error is handled like a denial, but the application-error string shows
                    // the error code.
                    FirebaseEventClient.getInstance(this@LaunchActivity).logAppLicenseErrorEvent(errorCode.toString())
                    popup.progressBar.visibility = ProgressBar.INVISIBLE
                    popup.titleTv.text = "${getString(R.string.s_unlicensed_dialog_retry_body)}\n${
                        String.format(getString(R.string.s_application_error), errorCode.toString())
                    }"
                }
            }
        )

        popup.setLicenseDialogListener(object : LicenseDialogListener {
            override fun onStart(popup: LicenseCheckerPopup) {
                popup.progressBar.visibility = ProgressBar.VISIBLE
                l?.startCheck()
            }

            override fun onCancel(popup: LicenseCheckerPopup) {
                popup.progressBar.visibility = ProgressBar.INVISIBLE
                popup.dismiss()
                this@LaunchActivity.finish()
            }

            override fun onOkay(popup: LicenseCheckerPopup) {
                // Opens the store update check for the app's package and leaves the popup open.
                PlayStoreLink().checkForUpdate(this@LaunchActivity, "com.syvolor.unitconverter")
            }

            override fun onRetry(popup: LicenseCheckerPopup) {
                popup.progressBar.visibility = ProgressBar.VISIBLE
                popup.titleTv.text = getString(R.string.s_checking_license)
                l?.startCheck()
            }
        })
        // With Back disabled, the popup closes only through its buttons, the allow callback or
        // cancel, and cancel finishes the activity.
        popup.setEnableBackPress(false)
        popup.show()

        // The popup is styled after show().
        tools.changeProgressColor(popup.progressBar, R.color.c_blue_7)
        tools.setTextColor(popup.cancel, R.color.c_blue_7)
        tools.setTextColor(popup.ok, R.color.c_white_1)
        tools.setTextColor(popup.retry, R.color.c_blue_7)

        tools.setTextViewBackgroundResource(popup.ok, R.drawable.d_button_1)
    }

    /**
     * Shown when the store check fails, using the same popup type as the license check. Retry
     * closes it and runs onStoreCheck again, so another failure builds a new popup.
     */
    private fun storeCheckFailure(openNextPage: Boolean) {
        val popup = LicenseCheckerPopup(this, tools)

        popup.setLicenseDialogListener(object : LicenseDialogListener {
            override fun onStart(popup: LicenseCheckerPopup) {
                // Here onStart only sets the title text; it does not start a check.
                popup.titleTv.text = getString(R.string.s_unlicensed_dialog_retry_body)
            }

            override fun onCancel(popup: LicenseCheckerPopup) {
                popup.progressBar.visibility = ProgressBar.INVISIBLE
                popup.dismiss()
                this@LaunchActivity.finish()
            }

            override fun onOkay(popup: LicenseCheckerPopup) {
                PlayStoreLink().checkForUpdate(this@LaunchActivity, "com.syvolor.unitconverter")
            }

            override fun onRetry(popup: LicenseCheckerPopup) {
                popup.progressBar.visibility = ProgressBar.VISIBLE
                popup.titleTv.text = getString(R.string.s_checking_license)
                // The popup is dismissed before the new check, so a second failure does not leave
                // two popups stacked.
                popup.dismiss()
                onStoreCheck(openNextPage)
            }
        })
        popup.setEnableBackPress(false)
        popup.show()

        tools.changeProgressColor(popup.progressBar, R.color.c_blue_7)
        tools.setTextColor(popup.cancel, R.color.c_blue_7)
        tools.setTextColor(popup.ok, R.color.c_white_1)
        tools.setTextColor(popup.retry, R.color.c_blue_7)

        tools.setTextViewBackgroundResource(popup.ok, R.drawable.d_button_1)
    }

    override fun onBackPressed() {
        // Back is ignored while the progress bar shows a fetch in progress.
        if (progress.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    /**
     * When the network comes back, the fetch restarts only if no fetch shows progress and the logo
     * is still hidden, the same guard the proceed click uses. openNextPage stays false and the
     * proceed button shows again on the second action.
     */
    override fun onNetworkStatusChanged(context: Context, isActive: Boolean) {
        if (isActive) {
            if (progress.visibility != View.VISIBLE) {
                if (logo.visibility != View.VISIBLE) {
                    progress.visibility = View.VISIBLE
                    buildIronSourceConfig()
                    call.call(this, progress, appData, object : ActionPerformer {
                        override fun perform() {
                            loadPage(
                                false
                            )
                        }
                    }, object : ActionPerformer {
                        override fun perform() {
                            proceed.visibility = View.VISIBLE
                        }
                    })
                }
            }
        }
    }

    override fun buildIronSourceConfig() {
        // Passes the IronSource test-suite flag and the id string resource to the inherited
        // initialiser.
        onIronSourceInitialise(
            AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode,
            getString(R.string.s_is_id)
        )
    }


    override fun initInterstitialAd1() {
    }

    override fun initInterstitialAd2() {
    }

    override fun initInterstitialAd3() {
    }

    /**
     * Each call receives the current banner field and writes back the built object via callback;
     * ad objects stay null unless the helper assigns them.
     */
    override fun initAdLayouts() {
        // Each holder's style comes from appData.getAdStyle for that config's adSize.
        buildUninitializedAdObjectForValidAdvertiser(
            adProvider = ad1,
            v = findViewById(R.id.x_ad_body_1),
            tools = tools,
            adBannerConfigHolder = appData.ad_launch_b_1,
            adMultipleStyleHolder = appData.getAdStyle(appData.ad_launch_b_1.adSize),
            callback = {
                ad1 = it
            }
        )

        buildUninitializedAdObjectForValidAdvertiser(
            adProvider = ad2,
            v = findViewById(R.id.x_ad_body_2),
            tools = tools,
            adBannerConfigHolder = appData.ad_launch_b_2,
            adMultipleStyleHolder = appData.getAdStyle(appData.ad_launch_b_2.adSize),
            callback = {
                ad2 = it
            }
        )

        buildUninitializedAdObjectForValidAdvertiser(
            adProvider = ad3,
            v = findViewById(R.id.x_ad_body_3),
            tools = tools,
            adBannerConfigHolder = appData.ad_launch_b_3,
            adMultipleStyleHolder = appData.getAdStyle(appData.ad_launch_b_3.adSize),
            callback = {
                ad3 = it
            }
        )
    }

    /**
     * Stops every banner holder that exists; the null ones are skipped.
     */
    override fun stopServingBanner() {
        ad1?.stopBanner()
        ad2?.stopBanner()
        ad3?.stopBanner()
    }

    /**
     * Each of the three postStartServing hooks serves its matching banner through ad1, ad2 or ad3.
     */
    override fun postStartServingBannerAd1() {
        ad1()
    }

    override fun postStartServingBannerAd2() {
        ad2()
    }

    override fun postStartServingBannerAd3() {
        ad3()
    }

    /**
     * Returns the appData flag that decides whether a Start.io interstitial shows when Back is
     * pressed.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return appData.showStartIoInterstitialAdOnBackPress
    }
}
