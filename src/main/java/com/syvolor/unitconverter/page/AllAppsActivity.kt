/*
 * Shows a screen that lists apps from the shared app data in a vertical RecyclerView with row
 * dividers, under a toolbar and a centred italic heading, with two banner ad slots. onCreate reads
 * appData, hands both banner configs to the base class and builds the views. The base class hooks
 * then drive the banners: initAdLayouts builds the slot objects into ad1 and ad2, the
 * postStartServing methods load or hide them, and stopServingBanner and destroyServingBanner
 * release them. The interstitial, reward and third-banner hooks do nothing here.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.page.adp.AppListAdapter
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.getApp

class AllAppsActivity : SubActivity() {
    /**
     * Lateinit and assigned in onCreate; every ad hook reads it, so a hook run before that
     * assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var appData: AppData
    private lateinit var toolbarContent: ToolbarContent
    /**
     * Stays null until the initAdLayouts callback stores a built object; while it is null, the
     * safe calls in the serve, stop and destroy hooks skip slot 1.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null

    /**
     * Returns false, so no interstitial is requested when the user goes back from this screen.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    override fun onNetworkStatusChanged(context: Context, connected: Boolean) {
        // Nope. Nothing to do here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_all_apps)

        appData = getApp(this).appData
        // Both slot configs come from appData, so these calls must follow its assignment on the
        // line above.
        this.prepareBannerAd1(appData.ad_apps_b_1)
        this.prepareBannerAd2(appData.ad_apps_b_2)

        toolbarContent = ToolbarContent(this, true)
        toolbarContent.setAttributes(
            R.color.c_toolbar_background_1,
            R.style.App_Toolbar_TitleText_App,
            R.style.App_Toolbar_Subtitle_App,
            R.color.c_toolbar_foreground_1
        )
        toolbarContent.setTitle(R.string.s_all_apps)

        val moreApps = findViewById<TextView>(R.id.x_more_apps)
        this.tools.setTextColor(moreApps, R.color.c_text_1)
        this.tools.setTextSize(moreApps, R.dimen.dimen_14_sp)
        tools.setItalicText(moreApps)
        moreApps.setText(R.string.s_our_more_apps_you_might_be_interested_in)
        tools.setTextViewGravity(moreApps, Gravity.CENTER_HORIZONTAL)

        val recyclerView = findViewById<RecyclerView>(R.id.x_listview)
        tools.linearRecyclerLayoutManager(recyclerView, false)
        val appListAdapter = AppListAdapter(this)
        recyclerView.setAdapter(appListAdapter)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        // row layout dividers
        val divider: Drawable? = ContextCompat.getDrawable(this, R.drawable.d_line_1)
        // VERTICAL orientation draws a line between stacked rows, which matches the vertical list.
        val horizontalDecoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        // If the drawable cannot be loaded, the decoration keeps its default divider rather than
        // failing.
        if (divider != null) horizontalDecoration.setDrawable(divider)
        recyclerView.addItemDecoration(horizontalDecoration)

        // The list is filled only after the adapter and the decoration are attached, so the first
        // layout already shows dividers.
        appListAdapter.addItems(appData.appList)

    }

    override fun initInterstitialAd1() {
        // Nope. Nothing to do here
    }

    override fun initInterstitialAd2() {
        // Nope. Nothing to do here
    }
    override fun initInterstitialAd3() {
        // Nope. Nothing to do here
    }

    override fun destroyServingInterstitial() {
        // Nope. Nothing to do here
    }

    override fun destroyServingReward() {
        // Nope. Nothing to do here
    }

    override fun postStartServingBannerAd3() {
        // Nope. Nothing to do here
    }

    override fun buildIronSourceConfig() {
        // Passes the IronSource test-suite flag and the app ID string resource to the base
        // initialiser.
        this.onIronSourceInitialise(
            AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode, getString(R.string.s_is_id)
        )
    }

    override fun initAdLayouts() {
        // The trailing lambda receives the built slot object and stores it in ad1; slot 2 below
        // does the same with ad2 and its own view and config.
        buildUninitializedAdObjectForValidAdvertiser(ad1, findViewById(R.id.x_ad_body_1), tools, appData.ad_apps_b_1, appData.getAdStyle(appData.ad_apps_b_1.adSize)){ad1 = it }

        buildUninitializedAdObjectForValidAdvertiser(ad2, findViewById(R.id.x_ad_body_2), tools, appData.ad_apps_b_2, appData.getAdStyle(appData.ad_apps_b_2.adSize)){ad2 = it }
    }

    override fun postStartServingBannerAd1() {

        // For example: ad1 null does nothing; canLoadAdNow false hides the layout; a null
        // advertiser also hides it. Only when all checks pass is a provider banner attached.
        ad1?.let {
            if (this.appData.ad_apps_b_1.canLoadAdNow()) {
                this.appData.ad_apps_b_1.advertiser?.let { adv ->

                    it.setAdView(
                        AdProvider.getBannerAd(
                            this.appData.isTestingAd(adv),
                            this.appData.ad_apps_b_1.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            adv,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {

                                }

                                override fun onLoaded() {
                                    // The time is stored on load and on error alike, so every
                                    // finished attempt is recorded whether or not an ad arrived.
                                    appData.ad_apps_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(
                                    errorCode: String,
                                    errorMessage: String
                                ) {
                                    appData.ad_apps_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {

                                }
                            },
                            it,
                            appData.ad_apps_b_1
                        )
                    )
                 }?:run {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    override fun postStartServingBannerAd2() {

        // Mirrors postStartServingBannerAd1 step for step but uses ad2 and ad_apps_b_2, so a
        // change to one slot's logic should be repeated here.
        ad2?.let {
            if (this.appData.ad_apps_b_2.canLoadAdNow()) {
                this.appData.ad_apps_b_2.advertiser?.let { adv ->

                    it.setAdView(
                        AdProvider.getBannerAd(
                            this.appData.isTestingAd(adv),
                            this.appData.ad_apps_b_2.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            adv,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {

                                }

                                override fun onLoaded() {
                                    appData.ad_apps_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onError(
                                    errorCode: String,
                                    errorMessage: String
                                ) {
                                    // As in slot 1, a failed load records the time just as a
                                    // success does.
                                    appData.ad_apps_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {

                                }
                            },
                            it,
                            appData.ad_apps_b_2
                        )
                    )
                } ?: run {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    override fun stopServingBanner() {
        // The safe calls skip any slot whose object was never built.
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingBanner() {
        // Destroys both slots with the same null checks as stopServingBanner.
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Leaves the handling of every menu item, including the back arrow, to the toolbar, and
        // returns its result unchanged.
        return toolbarContent.performBackButton(item)
    }
}
