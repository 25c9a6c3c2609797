/*
 * Shows a transparent dialog that does not close on outside touches and hosts a QurekaBanner in
 * its body layout. Callers use loadAd rather than show. loadAd shows the dialog and binds the body
 * view, then builds the ad object and puts a fresh banner in place of the body's views before
 * passing it to onPrepared. The stored ad provider's banner is destroyed when back is pressed.
 */
package com.syvolor.ads.sdk.qureka.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.RelativeLayout
import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools

class QurekaDialog(
    private val activity: Activity,
    private val tools: Tools,
    private val onDismiss: (() -> Unit)? = null
) : Dialog(activity, R.style.PopupAppearanceTransparent) {

    private lateinit var body: RelativeLayout

    private var ad: BannerAdObjectProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_qureka_dialog)
        setCanceledOnTouchOutside(false)
        if (onDismiss != null) setOnDismissListener { onDismiss.invoke() }
    }

    private fun initControls() {
        body = findViewById(R.id.x_body)
    }

    override fun onBackPressed() {
        ad?.destroyBanner()
        super.onBackPressed()
    }

    /**
     * Left empty so the dialog appears only through loadAd, which calls the superclass show
     * directly.
     */
    override fun show() {
        // use `loadAd` instead this
    }

    fun loadAd(
        config: AdDialogConfigHolder,
        style: AdMultipleStyleHolder,
        onPrepared: (QurekaBanner) -> Unit
    ) {
        super.show()
        // Must follow super.show(), because show triggers onCreate and its setContentView, and
        // findViewById cannot find the body before that.
        initControls()

        buildUninitializedAdObjectForValidAdvertiser(
            ad, body, tools, config, style
        ) { ad ->
            this.ad = ad

            val banner = QurekaBanner(activity)

            ad.setAdView(AdObject(banner))

            body.removeAllViews()
            body.addView(banner)
            banner.setAdUnit(config.placementId)
            banner.setAdSize()
            onPrepared(banner)
        }
    }

}
