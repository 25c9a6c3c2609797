/*
 * Contact screen where the user types a subject and a message, which are handed to the Gmail
 * helper as a mail draft, plus two banner ad slots. onCreate sets up the layout, toolbar, input
 * rows and send button, and calls prepareBannerAd1/2 with the two ad settings from AppData. The
 * banner objects ad1 and ad2 are built in initAdLayouts and are filled in by the
 * postStartServingBannerAd hooks. Each ad hook checks for null, so a banner that was never built
 * is simply skipped. The interstitial, reward and third-banner hooks do nothing here.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.AdEnum.Advertiser
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.Gmail
import com.syvolor.common.util.SystemCalls
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.SubActivity
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.ItemThree
import com.syvolor.unitconverter.util.getApp

class ContactActivity : SubActivity() {

    /**
     * Stays null until the builder callback in initAdLayouts assigns it; every later use goes
     * through ?. or ?.let.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null

    private lateinit var appData: AppData
    private lateinit var toolbarContent: ToolbarContent
    private lateinit var button: Button

    /**
     * Wraps the subject row; its notes field holds the text read when the button is pressed.
     */
    private lateinit var sub: ItemThree
    private lateinit var body: ItemThree


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.l_mail)

        // Must be set before the prepareBannerAd calls below, because they read ad_contact_b_1 and
        // ad_contact_b_2 from it.
        appData = getApp(this).appData

        prepareBannerAd1(appData.ad_contact_b_1)
        prepareBannerAd2(appData.ad_contact_b_2)

        toolbarContent = ToolbarContent(this, true)
        toolbarContent.setAttributes(R.color.c_toolbar_background_1, R.style.App_Toolbar_TitleText_App, R.style.App_Toolbar_Subtitle_App, R.color.c_toolbar_foreground_1)
        toolbarContent.setTitle(R.string.s_contact)


        // initialise
        button = findViewById(R.id.x_btn)
        sub = ItemThree(findViewById(R.id.x_subject), tools)
        body = ItemThree(findViewById(R.id.x_body), tools)


        // sub
        sub.title.setText(R.string.s_subject)
        sub.notes.setHint(R.string.s_type)
        // Passes Int.MAX_VALUE as the length limit for the subject field; the body field gets the
        // same value further down.
        tools.setMaxLength(sub.notes, Int.MAX_VALUE)
        tools.setTextColor(sub.title, R.color.c_text_1)
        tools.setTextColor(body.title, R.color.c_text_1)
        tools.setTextColor(sub.notes, R.color.c_text_1)
        tools.setTextColor(body.notes, R.color.c_text_1)


        // body
        body.title.setText(R.string.s_body)
        body.notes.setHint(R.string.s_type)
        tools.setMaxLength(body.notes, Int.MAX_VALUE)
        // Combining the multi-line flag with the text class lets Enter insert line breaks in the
        // body instead of ending input.
        body.notes.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
        tools.setTextViewMinimumHeight(body.notes, R.dimen.dimen_150_dp)
        // Top-start gravity makes typed text begin in the top-left corner of the taller body box
        // set just above, instead of being centred in it.
        tools.setTextViewGravity(body.notes, Gravity.TOP or Gravity.START)
        tools.setHeightWidth(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, body.notes)


        // button
        button.setText(R.string.s_send)
        button.setBackgroundResource(R.drawable.d_button_1)
        val transition: Transitions = Transitions()
        transition.setForegroundOnView(button, 0, ContextCompat.getColor(this, R.color.c_green_7), R.drawable.d_button_1)
        // Both fields are trimmed before the emptiness check. For example, a subject of only
        // spaces trims to "" and shows the toast, while " Bug " becomes "<app name>: Bug" as the
        // subject.
        button.setOnClickListener { view ->
            if (sub.notes.text.toString().trim().isNotEmpty() && body.notes.text.toString().trim().isNotEmpty()) {
                // The recipient comes from s_mail. The body is the trimmed message, then five
                // newlines, then the device details from SystemCalls, so those details always
                // follow the user's text.
                val gmail: Gmail = Gmail()
                gmail.openGMailForText(this,
                    getString(R.string.s_mail), getString(R.string.s_app_name) + ": " + sub.notes.text.toString().trim(),
                    body.notes.text.toString().trim()
                            + "\n\n\n\n\n" + SystemCalls().getDeviceInfoForMail(tools, this)
                )
            } else {
                Toast.makeText(this, R.string.s_please_enter_body_and_sub, Toast.LENGTH_SHORT).show()
            }
        }


    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handling of every toolbar menu item is passed to ToolbarContent, and its return value is
        // reported back to the system.
        return toolbarContent.performBackButton(item)
    }





    /**
    * advertisement part
    * */

    override fun buildIronSourceConfig() {
        // The IRON_SOURCE test-suite flag and the s_is_id resource are passed on unchanged.
        onIronSourceInitialise(AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode, getString(R.string.s_is_id))
    }

    /**
     * The builder receives the current field, the container view, the ad settings and the style
     * for that ad size. It hands the built object back through the lambda, which stores it in ad1
     * or ad2.
     */
    override fun initAdLayouts() {

        // banner initialisation
        buildUninitializedAdObjectForValidAdvertiser(
            ad1,
            findViewById(R.id.x_ad_body_1),
            tools,
            appData.ad_contact_b_1,
            appData.getAdStyle(appData.ad_contact_b_1.adSize)
        ) {
            ad1 = it
        }
        buildUninitializedAdObjectForValidAdvertiser(
            ad2,
            findViewById(R.id.x_ad_body_2),
            tools,
            appData.ad_contact_b_2,
            appData.getAdStyle(appData.ad_contact_b_2.adSize)
        ) {
            ad2 = it
        }


        // interstitial initialisation
        // none

        // reward initialisation
        // none
    }

    /**
     * This screen has no interstitials, so all three hooks are empty.
     */
    override fun initInterstitialAd1() {
        // none
    }

    override fun initInterstitialAd2() {
        // none
    }

    override fun initInterstitialAd3() {
        // none
    }

    override fun postStartServingBannerAd1() {
        // The banner is requested only when canLoadAdNow allows it and an advertiser is set; in
        // every other case the layout is hidden. onError and onLoaded both stamp the current time
        // into the timer counter, so a failed request updates it just as a successful load does.
        ad1?.let {
            // banner 1
            if (appData.ad_contact_b_1.canLoadAdNow()) {
                val advertiserUsed: Advertiser? = appData.ad_contact_b_1.advertiser
                if (advertiserUsed != null) {
                    // initializing banner layout for ad
                    it.setAdView(
                        AdProvider.getBannerAd(
                            appData.isTestingAd(advertiserUsed),
                            appData.ad_contact_b_1.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            advertiserUsed,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {
                                }

                                override fun onError(errorCode: String, errorMessage: String) {
                                    appData.ad_contact_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onLoaded() {
                                    appData.ad_contact_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }
                            }, it, appData.ad_contact_b_1
                        )
                    )
                } else {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    /**
     * Same flow as banner 1, but using ad2 and ad_contact_b_2; keep the two methods in step when
     * changing either.
     */
    override fun postStartServingBannerAd2() {
        ad2?.let {
            // banner 2
            if (appData.ad_contact_b_2.canLoadAdNow()) {
                val advertiserUsed: Advertiser? = appData.ad_contact_b_2.advertiser
                if (advertiserUsed != null) {
                    // initializing banner layout for ad
                    it.setAdView(
                        AdProvider.getBannerAd(
                            appData.isTestingAd(advertiserUsed),
                            appData.ad_contact_b_2.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this,
                            advertiserUsed,
                            object : BannerAdsListener {
                                override fun onLoggingImpression() {
                                }

                                override fun onError(errorCode: String, errorMessage: String) {
                                    appData.ad_contact_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onLoaded() {
                                    appData.ad_contact_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onClicked() {
                                }
                            }, it, appData.ad_contact_b_2
                        )
                    )
                } else {
                    it.hideLayout(true)
                }
            } else {
                it.hideLayout(true)
            }
        }
    }

    /**
     * There is no third banner on this screen.
     */
    override fun postStartServingBannerAd3() {
        // none
    }

    /**
     * Returning false means pressing back never shows a start.io interstitial from here.
     */
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    /**
     * Network changes are ignored; banners are not re-requested when connectivity returns.
     */
    override fun onNetworkStatusChanged(context: Context, isConnectedToInternet: Boolean) {
        // none
    }

    override fun stopServingBanner() {
        // Banners that were never built are null, so the safe calls skip them.
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingBanner() {
        // Releases both banner objects; the fields keep their references afterwards.
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    /**
     * There are no interstitial or reward ads to release on this screen.
     */
    override fun destroyServingInterstitial() {
        // none
    }

    override fun destroyServingReward() {
        // none
    }
}
