/*
 * Runs the app's home screen: a navigation drawer of conversion categories, a toolbar with
 * download, delete, share, optional promote and settings icons, and a fragment container that
 * shows one conversion at a time. onCreate fixes the order of setup: app data and caller are
 * fetched first, then the toolbar is built, then the banner slots are prepared, and finally the
 * drawer restores the last saved conversion and loads its fragment after layout. Two lookup
 * methods translate between drawer item ids, menu positions and conversion ids, and they must stay
 * in step with the drawer menu layout. The remaining methods override base-class hooks that
 * create, serve, stop and destroy three banner slots and three interstitial slots, each held in a
 * nullable field.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.InterstitialAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.InterstitialAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.listener.ActionPerformer
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.toolbar.ToolbarSubContent
import com.syvolor.common.util.PlayStoreLink
import com.syvolor.common.util.SystemCalls
import com.syvolor.rating.RatingAndReview
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.Caller
import com.syvolor.unitconverter.util.Conversions
import com.syvolor.unitconverter.util.Preferences
import com.syvolor.unitconverter.util.getApp

class HomeActivity : SubActivity() {

    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var appData: AppData
    private lateinit var caller: Caller
    /**
     * Banner holders start as null and are filled by the callbacks in initAdLayouts. Every serve,
     * stop and destroy path checks them for null first.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    private var ad3: BannerAdObjectProvider? = null
    /**
     * Interstitial holders are set only when the ad library reports a loaded ad through onLoad.
     * They are cleared again on dismiss or on error.
     */
    private var ad_interstitial_menu_i_1: InterstitialAdObjectProvider? = null
    private var ad_interstitial_radio_i_1: InterstitialAdObjectProvider? = null
    private var ad_interstitial_delete_i_1: InterstitialAdObjectProvider? = null
    private lateinit var bar: ProgressBar
    private lateinit var mConversions: Conversions
    /**
     * Set in initToolbar. That must run before any drawer code changes this icon's visibility, or
     * the lateinit access throws.
     */
    lateinit var download: ImageView
    lateinit var delete: ImageView
    private lateinit var toolbarContent: ToolbarContent
    private lateinit var toolbarBannerView: View

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_a_main)
        // varInit must come first, because initToolbar reads appData.promoteIsVisible and each
        // banner preparation reads appData. initToolbar must run before init, which sets the
        // toolbar title and hands toolbarContent.toolbar to the drawer toggle.
        varInit()
        initToolbar()
        prepareBannerAd1(appData.ad_home_b_1)
        prepareBannerAd2(appData.ad_home_b_2)
        prepareBannerAd3(appData.ad_home_b_3)
        init()
        ratingAndReview()
        checkForUpdate()
    }

    private
    fun varInit() {
        val app = getApp(this@HomeActivity)
        appData = app.appData
        caller = app.caller
    }

    private
    fun init() {
        // updateCurrencyConversions is called on the shared Conversions instance before that same
        // instance is cached in mConversions, so later getById calls go through one object.
        Conversions.instance.updateCurrencyConversions(this@HomeActivity)
        mConversions = Conversions.instance
        mDrawerLayout = findViewById(R.id.drawer_layout)
        val prefs = Preferences.getInstance(this@HomeActivity)
        // The saved conversion id is looked up directly. The !! on the next lookup throws a
        // NullPointerException if getById has no entry for the stored id.
        val conversionMode: Int = prefs.lastConversion
        val conversion = mConversions.getById(conversionMode)
        toolbarContent.setTitle(conversion!!.labelResource)
        // The toggle ties the drawer to the toolbar's navigation button and also hides the soft
        // keyboard each time the drawer finishes opening.
        val toggle = object : androidx.appcompat.app.ActionBarDrawerToggle(
            this, mDrawerLayout, toolbarContent.toolbar, R.string.s_app_name, R.string.s_app_name
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                tools.hideKeyboard(this@HomeActivity)
            }
        }
        mDrawerLayout.addDrawerListener(toggle)
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        // It is called after the toggle is registered as a drawer listener.
        toggle.syncState()
        // The drawer's row matching the last saved conversion is checked. The menu
        // order differs from the id numbering: id 14 (currency) sits at position 2 and storage (id
        // 2) at position 3.
        setupDrawer(getMenuPositionOfConversion(conversionMode))
    }

    private
    /**
     * position is a menu index, not a conversion id, and it must be a valid index into the drawer
     * menu.
     */
    fun setupDrawer(position: Int) {
        val view = findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigation_drawer)
        view.menu.getItem(position).isChecked = true
        view.setNavigationItemSelectedListener { menuItem ->
            prepareInterstitialAd1(appData.ad_menu_i_1.validAdObject)
            mDrawerLayout.closeDrawers()
            menuItem.isChecked = true
            // The tapped item id becomes a conversion id. Any id not listed in
            // getConversionFromDrawer falls through to AREA.
            val conversionMode: Int = getConversionFromDrawer(menuItem.itemId)
            downloadIconVisibility(conversionMode)
            val conversion = mConversions.getById(conversionMode)
            toolbarContent.setTitle(conversion!!.labelResource)
            // commitAllowingStateLoss lets the fragment replacement run even after the activity
            // state has been saved. This avoids an exception, but the transaction may not survive
            // a state restore.
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    ConversionFragment.newInstance(conversionMode)
                )
                .commitAllowingStateLoss()
            // Returning true tells NavigationView to display the tapped item as selected.
            true
        }
        // Posted to run after layout. This loads the fragment and title of the checked drawer row,
        // the conversion restored above.
        view.post {
            // The conversion is read back from the checked drawer item rather than from the saved
            // preference, so the shown fragment always matches the checked row. Example: a saved
            // CURRENCY id gives position 2, and if item 2 is drawer_currency, its id maps back to
            // CURRENCY.
            val conversionMode: Int = getConversionFromDrawer(view.menu.getItem(position).itemId)
            downloadIconVisibility(conversionMode)
            val conversion = mConversions.getById(conversionMode)
            toolbarContent.setTitle(conversion!!.labelResource)
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    ConversionFragment.newInstance(conversionMode)
                )
                .commitAllowingStateLoss()
        }
    }

    private
    fun downloadIconVisibility(conversionMode: Int) {
        // The !! throws if the id is unknown. Both callers here pass only ids produced by
        // getConversionFromDrawer.
        val conversion = mConversions.getById(conversionMode)
        // the download icon is only shown for the currency conversion
        download.visibility = if (conversion!!.id == Conversions.CURRENCY) View.VISIBLE else View.GONE
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar item handling is delegated entirely to ToolbarContent.performBackButton, and its
        // result is returned unchanged.
        return toolbarContent.performBackButton(item)
    }

    private
    fun initToolbar() {
        toolbarContent = ToolbarContent(this@HomeActivity, false)
        toolbarContent.setAttributes(
            R.color.c_toolbar_background_1, R.style.App_Toolbar_TitleText_App, R.style.App_Toolbar_Subtitle_App,
            R.color.c_toolbar_foreground_1
        )
        toolbarContent.setTitle(R.string.s_app_name)
        val toolbarSubContent = ToolbarSubContent(tools)
        bar = toolbarSubContent.addProgress(this@HomeActivity, toolbarContent)
        tools.changeProgressColor(bar, R.color.c_white_1)
        // add banner view
        toolbarBannerView = toolbarSubContent.addBanner(this@HomeActivity, toolbarContent)
        // The toolbar banner container is kept in a field because initAdLayouts later casts it to
        // ViewGroup to host the third banner.
        tools.setMarginRight(toolbarBannerView, tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_8_dp))
        // download icon
        val downloadIcon: kotlin.Array<View> = toolbarSubContent.addIcon(
            this@HomeActivity, toolbarContent, R.mipmap.i_download,
            R.string.s_app_name, null
        )
        // addIcon returns an array of views. Index 0 is the outer view, which receives margins and
        // click listeners. Index 1 is the ImageView, which is tinted and sized. Index 2 is a
        // companion view, hidden for every icon here.
        download = downloadIcon[1] as ImageView
        tools.setTintOnImageView(download, R.color.c_p_image_tint_1)
        downloadIcon[2].visibility = View.GONE
        tools.setHeightWidth(
            tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_25_dp),
            tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_25_dp), downloadIcon[1]
        )
        tools.setMarginRight(downloadIcon[0], tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_8_dp))
        // delete icon
        val deleteIcon: kotlin.Array<View> = toolbarSubContent.addIcon(
            this@HomeActivity, toolbarContent, R.mipmap.i_delete,
            R.string.s_app_name, null
        )
        delete = deleteIcon[1] as ImageView
        tools.setTintOnImageView(delete, R.color.c_p_image_tint_1)
        deleteIcon[2].visibility = View.GONE
        tools.setHeightWidth(
            tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_25_dp),
            tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_25_dp), deleteIcon[1]
        )
        tools.setMarginRight(deleteIcon[0], tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_8_dp))
        // share button
        val shareIcon: kotlin.Array<View> = toolbarSubContent.addIcon(
            this@HomeActivity, toolbarContent, R.mipmap.i_share,
            R.string.s_app_name, null
        )
        val share = shareIcon[1] as ImageView
        tools.setTintOnImageView(share, R.color.c_p_image_tint_1)
        shareIcon[2].visibility = View.GONE
        share.setOnClickListener {
            // share app button
            val app = getApp(this@HomeActivity)
            // Shares through the app-level share helper. It passes the literal package name along
            // with string resources for the chooser title, the text and the link.
            app.share.share(
                this@HomeActivity, R.string.s_choose_one, R.string.s_app_name, R.string.s_hash_sharing_content,
                R.string.s_sharing_content, R.string.s_download_now, R.string.s_app_link,
                "com.syvolor.unitconverter", null
            )
        }
        tools.setHeightWidth(
            tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_25_dp),
            tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_25_dp), shareIcon[1]
        )
        tools.setMarginRight(shareIcon[0], tools.getSizeFromDimen(this@HomeActivity, R.dimen.dimen_8_dp))
        // promote icon
        if (appData.promoteIsVisible) {
            val call = SystemCalls()
            if (!call.checkAccess(this@HomeActivity, appData.promoteAppPackage, "", false)) {
                val promoteIcon: kotlin.Array<View> = toolbarSubContent.addIcon(this@HomeActivity, toolbarContent, 0, 0, null)
                val promote = promoteIcon[1] as ImageView
                promoteIcon[2].visibility = View.GONE
                val load = GlideImageLoader(this@HomeActivity, R.drawable.i_loading)
                load.loadImages(promote, appData.promoteAppIcon)
                promoteIcon[0].setOnClickListener {
                    // check play store
                    val link = PlayStoreLink()
                    link.checkForUpdate(this, appData.promoteAppPackage)
                }
            }
        }

        // settings menu icon
        val menuIcon: kotlin.Array<View> = toolbarSubContent.addIcon(this@HomeActivity, toolbarContent, R.mipmap.i_menu, 0, null)
        val menu = menuIcon[1] as ImageView
        tools.setTintOnImageView(menu, R.color.c_p_image_tint_1)
        menuIcon[2].visibility = View.GONE
        // Only the outer view of the settings icon gets the click listener, which opens settings
        // through Caller.
        menuIcon[0].setOnClickListener { caller.openSettingsActivity(this@HomeActivity) }
    }

    private
    fun ratingAndReview() {
        val ratingReview = RatingAndReview(
            this, R.string.s_rating_message, R.string.s_later, R.string.s_already_done, R.string.s_sure
        )
        // The prompt is configured with a delay of 5 and with avoidFirstDay. All colour,
        // background and bold setters then run, and register is called last.
        ratingReview.setDelayDuration(5)
        ratingReview.avoidFirstDay()
        ratingReview.setAgreeTextColor(R.color.c_white_1)
        ratingReview.setLaterTextColor(R.color.c_black_4)
        ratingReview.setDoneTextColor(R.color.c_black_4)
        ratingReview.setMessageColor(R.color.c_p_text_1)
        ratingReview.setAgreeButtonResource(R.drawable.d_button_1)
        ratingReview.setLaterButtonColor(R.color.c_green_7)
        ratingReview.setDoneButtonColor(R.color.c_green_7)
        ratingReview.setBackgroundColor(R.color.c_green_7)
        ratingReview.setLaterBold()
        ratingReview.setDoneBold()
        ratingReview.register()
    }

    override
    fun onBackPressed() {
        // Back first closes an open drawer. Otherwise the real back action is wrapped in a lambda
        // and handed to showDialogAd1, so the activity goes back only when that helper invokes the
        // listener.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val listener: () -> Unit = {
                super@HomeActivity.onBackPressed()
            }
            showDialogAd1(appData.ad_home_d_1, listener)
        }
    }

    private
    fun checkForUpdate() {
        // Any latestVersion other than the literal "1.00p" schedules the update page through
        // Tools.executeHandler, with a delay of 5000.
        if (appData.latestVersion != "1.00p") {
            val listener: ActionPerformer = object : ActionPerformer {
                override
                fun perform() {
                    // The activity may be finishing by the time the delayed action runs, so the
                    // update page is opened only if it is not finishing.
                    if (!isFinishing) {
                        caller.openAppUpdatePage(this@HomeActivity)
                    }
                }
            }
            Tools.executeHandler(listener, 5000)
        }
    }

    override
    fun buildIronSourceConfig() {
        // The test-suite flag comes from the static AdTestMode entry, not from appData. It is
        // passed to the base initialiser together with the id string resource.
        val integrationIsTesting = AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode
        //this much is for iron source test mode enabling or disabling
        onIronSourceInitialise(integrationIsTesting, getString(R.string.s_is_id))
    }

    override
    fun initAdLayouts() {
        // Each slot is built from its current holder, its container view, tools, its config and a
        // style chosen by the config's ad size. The trailing lambda stores the resulting holder
        // back into the matching field.
        buildUninitializedAdObjectForValidAdvertiser(
            ad1, findViewById(R.id.x_ad_body_1), tools, appData.ad_home_b_1,
            appData.getAdStyle(appData.ad_home_b_1.adSize)
        ) { ad1 = it }
        buildUninitializedAdObjectForValidAdvertiser(
            ad2, findViewById(R.id.x_ad_body_2), tools, appData.ad_home_b_2,
            appData.getAdStyle(appData.ad_home_b_2.adSize)
        ) { ad2 = it }
        // The third banner is hosted in the toolbar container created in initToolbar. The lateinit
        // field must already be set, and the cast throws ClassCastException if that view is not a
        // ViewGroup.
        buildUninitializedAdObjectForValidAdvertiser(
            ad3, toolbarBannerView as ViewGroup, tools, appData.ad_home_b_3,
            appData.getAdStyle(appData.ad_home_b_3.adSize)
        ) { ad3 = it }
    }

    override
    fun postStartServingBannerAd1() {
        // The field is copied into a local so the smart cast holds. If there is no holder yet, the
        // method returns and nothing happens.
        val ad1: BannerAdObjectProvider = ad1 ?: return
        // An ad is requested only when the slot can load now and names an advertiser; otherwise
        // the elvis hides the slot's layout. Because also returns its non-null receiver,
        // hideLayout never runs after a request has been made.
        appData.ad_home_b_1.takeIf { it.canLoadAdNow() }?.advertiser?.also {
            val isTesting = appData.isTestingAd(it)
            ad1.adView = AdProvider.getBannerAd(
                isTesting, appData.ad_home_b_1.placementId, getString(R.string.s_fb_ad_qa),
                this@HomeActivity, it, object : BannerAdsListener {
                    override
                    fun onLoaded() {
                        // Both load and error stamp the slot's timer counter with the current
                        // time, so a failed request is timed the same way as a successful one.
                        appData.ad_home_b_1.setCurrentTimeIn_timer_counter()
                    }

                    override
                    fun onError(code: String, message: String) {
                        appData.ad_home_b_1.setCurrentTimeIn_timer_counter()
                    }

                    override
                    fun onLoggingImpression() {}
                    override
                    fun onClicked() {}
                }, ad1, appData.ad_home_b_1
            )
        } ?: ad1.hideLayout(true)
    }

    override
    fun postStartServingBannerAd2() {
        val ad2: BannerAdObjectProvider = ad2 ?: return
        // Same flow as the first banner, using the ad_home_b_2 config and the ad2 holder.
        appData.ad_home_b_2.takeIf { it.canLoadAdNow() }?.advertiser?.also {
            val isTesting = appData.isTestingAd(it)
            ad2.adView = AdProvider.getBannerAd(
                isTesting, appData.ad_home_b_2.placementId, getString(R.string.s_fb_ad_qa),
                this@HomeActivity, it, object : BannerAdsListener {
                    override
                    fun onLoaded() {
                        appData.ad_home_b_2.setCurrentTimeIn_timer_counter()
                    }

                    override
                    fun onError(code: String, message: String) {
                        appData.ad_home_b_2.setCurrentTimeIn_timer_counter()
                    }

                    override
                    fun onLoggingImpression() {}
                    override
                    fun onClicked() {}
                }, ad2, appData.ad_home_b_2
            )
        } ?: ad2.hideLayout(true)
    }

    override
    fun postStartServingBannerAd3() {
        val ad3: BannerAdObjectProvider = ad3 ?: return
        // Same flow as the first banner, using the ad_home_b_3 config and the ad3 holder, which
        // sits in the toolbar.
        appData.ad_home_b_3.takeIf { it.canLoadAdNow() }?.advertiser?.also {
            val isTesting = appData.isTestingAd(it)
            ad3.adView = AdProvider.getBannerAd(
                isTesting, appData.ad_home_b_3.placementId, getString(R.string.s_fb_ad_qa),
                this@HomeActivity, it, object : BannerAdsListener {
                    override
                    fun onLoaded() {
                        appData.ad_home_b_3.setCurrentTimeIn_timer_counter()
                    }

                    override
                    fun onError(code: String, message: String) {
                        appData.ad_home_b_3.setCurrentTimeIn_timer_counter()
                    }

                    override
                    fun onLoggingImpression() {}
                    override
                    fun onClicked() {}
                }, ad3, appData.ad_home_b_3
            )
        } ?: ad3.hideLayout(true)
    }

    override
    fun stopServingBanner() {
        // Any holder may still be null if initAdLayouts never produced one, which is why the calls
        // are null-safe.
        ad1 ?.stopBanner()
        ad2 ?.stopBanner()
        ad3 ?.stopBanner()
    }

    override
    fun destroyServingBanner() {
        ad1 ?.destroyBanner()
        ad2 ?.destroyBanner()
        ad3 ?.destroyBanner()
    }

    override
    fun destroyServingInterstitial() {
        ad_interstitial_menu_i_1 ?.destroyInterstitial()
        ad_interstitial_radio_i_1 ?.destroyInterstitial()
        ad_interstitial_delete_i_1 ?.destroyInterstitial()
    }

    override
    fun initInterstitialAd1() {
        // A request is made only for a valid ad object that can load now and names an advertiser.
        // If any step is null or false, the request is skipped without notice.
        appData.ad_menu_i_1.validAdObject?.also { payload ->
            if (payload.canLoadAdNow()) {
                payload.advertiser?.also {
                    val isTesting = appData.isTestingAd(it)
                    AdProvider.getInterstitialAd(
                        isTesting, payload.placementId, getString(R.string.s_fb_ad_qa),
                        this@HomeActivity, it, object : InterstitialAdsListener {
                            override
                            fun onDisplayed() {}
                            override
                            fun onClicked() {}
                            override
                            // On dismissal the holder is destroyed and cleared, so a shown
                            // interstitial is never reused. initInterstitialAd1 must run again to
                            // get a new one.
                            fun onDismissed() {
                                ad_interstitial_menu_i_1 ?.destroyInterstitial()
                                ad_interstitial_menu_i_1 = null
                            }
                            override
                            fun onLoaded() {
                                // A successful load reports true to checkAndResetPerDayLimit on
                                // the payload, and an error reports false.
                                payload.checkAndResetPerDayLimit(true)
                            }
                            override
                            fun onError(code: String, message: String) {
                                payload.checkAndResetPerDayLimit(false)
                                ad_interstitial_menu_i_1 ?.destroyInterstitial()
                                ad_interstitial_menu_i_1 = null
                            }
                            override
                            fun onLoggingImpression() {}
                        }, payload.pageName, payload.adName,
                        provider = object : com.syvolor.ads.util.callback.InterstitialAdCallbackProvider {
                            override
                            fun onLoad(
                                adObject: com.syvolor.ads.util.item.AdObject?,
                                listener: com.syvolor.ads.util.item.AdObjectListener?
                            ) {
                                // The holder field is filled only here, when the library hands
                                // back the ad object and its listener.
                                ad_interstitial_menu_i_1 = InterstitialAdObjectProvider(adObject, listener)
                            }
                        }
                    )
                }
            }
        }
    }

    override
    fun initInterstitialAd2() {
        // Mirrors initInterstitialAd1, using the ad_radio_i_1 config and the
        // ad_interstitial_radio_i_1 holder.
        appData.ad_radio_i_1.validAdObject?.also { payload ->
            if (payload.canLoadAdNow()) {
                payload.advertiser?.also {
                    val isTesting = appData.isTestingAd(it)
                    AdProvider.getInterstitialAd(
                        isTesting, payload.placementId, getString(R.string.s_fb_ad_qa),
                        this@HomeActivity, it, object : InterstitialAdsListener {
                            override
                            fun onDisplayed() {}
                            override
                            fun onClicked() {}
                            override
                            fun onDismissed() {
                                ad_interstitial_radio_i_1 ?.destroyInterstitial()
                                ad_interstitial_radio_i_1 = null
                            }
                            override
                            fun onLoaded() {
                                payload.checkAndResetPerDayLimit(true)
                            }
                            override
                            fun onError(code: String, message: String) {
                                payload.checkAndResetPerDayLimit(false)
                                ad_interstitial_radio_i_1 ?.destroyInterstitial()
                                ad_interstitial_radio_i_1 = null
                            }
                            override
                            fun onLoggingImpression() {}
                        }, payload.pageName, payload.adName,
                        provider = object : com.syvolor.ads.util.callback.InterstitialAdCallbackProvider {
                            override
                            fun onLoad(
                                adObject: com.syvolor.ads.util.item.AdObject?,
                                listener: com.syvolor.ads.util.item.AdObjectListener?
                            ) {
                                ad_interstitial_radio_i_1 = InterstitialAdObjectProvider(adObject, listener)
                            }
                        }
                    )
                }
            }
        }
    }

    override
    fun initInterstitialAd3() {
        // Mirrors initInterstitialAd1, using the ad_delete_i_1 config and the
        // ad_interstitial_delete_i_1 holder.
        appData.ad_delete_i_1.validAdObject?.also { payload ->
            if (payload.canLoadAdNow()) {
                payload.advertiser?.also {
                    val isTesting = appData.isTestingAd(it)
                    AdProvider.getInterstitialAd(
                        isTesting, payload.placementId, getString(R.string.s_fb_ad_qa),
                        this@HomeActivity, it, object : InterstitialAdsListener {
                            override
                            fun onDisplayed() {}
                            override
                            fun onClicked() {}
                            override
                            fun onDismissed() {
                                ad_interstitial_delete_i_1 ?.destroyInterstitial()
                                ad_interstitial_delete_i_1 = null
                            }
                            override
                            fun onLoaded() {
                                payload.checkAndResetPerDayLimit(true)
                            }
                            override
                            fun onError(code: String, message: String) {
                                payload.checkAndResetPerDayLimit(false)
                                ad_interstitial_delete_i_1 ?.destroyInterstitial()
                                ad_interstitial_delete_i_1 = null
                            }
                            override
                            fun onLoggingImpression() {}
                        }, payload.pageName, payload.adName,
                        provider = object : com.syvolor.ads.util.callback.InterstitialAdCallbackProvider {
                            override
                            fun onLoad(
                                adObject: com.syvolor.ads.util.item.AdObject?,
                                listener: com.syvolor.ads.util.item.AdObjectListener?
                            ) {
                                ad_interstitial_delete_i_1 = InterstitialAdObjectProvider(adObject, listener)
                            }
                        }
                    )
                }
            }
        }
    }

    override
    fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    override
    /**
     * This screen holds no reward ad, so there is nothing to destroy.
     */
    fun destroyServingReward() {}

    override
    /**
     * Connectivity changes are ignored on this screen.
     */
    fun onNetworkStatusChanged(context: Context, connected: Boolean) {}

    private
    /**
     * Maps a drawer item id to a conversion id. The area item is not listed, so it and any other
     * unlisted id reach AREA through the else branch.
     */
    fun getConversionFromDrawer(menu: Int): Int {
        return when (menu) {
            R.id.drawer_cooking -> Conversions.COOKING
            R.id.drawer_currency -> Conversions.CURRENCY
            R.id.drawer_energy -> Conversions.ENERGY
            R.id.drawer_fuel -> Conversions.FUEL_CONSUMPTION
            R.id.drawer_length -> Conversions.LENGTH
            R.id.drawer_mass -> Conversions.MASS
            R.id.drawer_power -> Conversions.POWER
            R.id.drawer_pressure -> Conversions.PRESSURE
            R.id.drawer_speed -> Conversions.SPEED
            R.id.drawer_storage -> Conversions.DIGITAL_STORAGE
            R.id.drawer_temperature -> Conversions.TEMPERATURE
            R.id.drawer_time -> Conversions.TIME
            R.id.drawer_torque -> Conversions.TORQUE
            R.id.drawer_volume -> Conversions.VOLUME
            else -> Conversions.AREA
        }
    }

    private
    fun getMenuPositionOfConversion(conversion: Int): Int {
        // The inverse of getConversionFromDrawer, but for menu positions: AREA and any unknown id
        // give 0. Example: VOLUME gives 14, so the drawer menu needs at least 15 items for
        // setupDrawer's getItem call to succeed.
        var position = 0
        when (conversion) {
            Conversions.COOKING -> position = 1
            Conversions.DIGITAL_STORAGE -> position = 3
            Conversions.ENERGY -> position = 4
            Conversions.FUEL_CONSUMPTION -> position = 5
            Conversions.LENGTH -> position = 6
            Conversions.MASS -> position = 7
            Conversions.POWER -> position = 8
            Conversions.PRESSURE -> position = 9
            Conversions.SPEED -> position = 10
            Conversions.TEMPERATURE -> position = 11
            Conversions.TIME -> position = 12
            Conversions.TORQUE -> position = 13
            Conversions.VOLUME -> position = 14
            Conversions.CURRENCY -> position = 2
            else -> position = 0
        }
        return position
    }
}
