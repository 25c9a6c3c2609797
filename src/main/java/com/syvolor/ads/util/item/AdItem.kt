/*
 * Wraps an ad slot view (a root RelativeLayout holding a label, a loading label and a FrameLayout
 * body) and styles it for one advertiser. Subclasses call one of the protected heightFor… methods,
 * and each of them passes a fixed AdSize to applyStyle. applyStyle looks up the advertiser's style
 * in AdMultipleStyleHolder, then sets label visibility, background and text colors. It then
 * resolves the body height through getAdSize. When there is no advertiser or no valid style, the
 * whole root is hidden, and applyStyle never makes it visible again; only hideLayout(false) does
 * that.
 */
package com.syvolor.ads.util.item

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DimenRes

import com.syvolor.ads.ui.config.multiple.AdMultipleStyleHolder
import com.syvolor.ads.util.AdEnum.AdSize
import com.syvolor.ads.util.AdEnum.AdSizeIncremented
import com.syvolor.ads.util.AdEnum.Advertiser
import com.syvolor.common.R
import com.syvolor.common.attrs.Tools

/**
 * The view passed in must be a RelativeLayout containing views with the ids x_text, x_text_loading
 * and x_ad; otherwise construction fails on the cast or on a null lookup assigned to a non-null
 * property.
 */
open class AdItem(v: View, val tools: Tools) {

    /**
     * The Kotlin `as` cast throws ClassCastException for any other root type; the private setter
     * keeps subclasses from replacing the root that hideLayout and setBackgroundColor act on.
     */
    var parent: RelativeLayout = v as RelativeLayout
        private set

    /**
     * These three children are looked up once here, and applyStyle later toggles and recolors them
     * without looking them up again.
     */
    val label: TextView = v.findViewById(R.id.x_text)
    val loadingLabel: TextView = v.findViewById(R.id.x_text_loading)
    val body: FrameLayout = v.findViewById(R.id.x_ad)

    init {
        // Runs once at construction, so the body is centered before any style or height is
        // applied; applyStyle only changes its height or bottom margin, not its gravity.
        tools.setLayoutGravity(body, Gravity.CENTER_HORIZONTAL)
        tools.setViewGravity(body, Gravity.CENTER_HORIZONTAL)
    }

    @DimenRes
    private fun getAdSize(size: AdSize, advertiser: Advertiser, increasedHeight: Boolean): Int {
        return when (advertiser) {
            Advertiser.FACEBOOK -> when (size) {
                AdSize.ALL -> if (increasedHeight) AdSizeIncremented.ALL.fbAdSize else AdSize.ALL.fbAdSize
                AdSize.BANNER -> if (increasedHeight) AdSizeIncremented.BANNER.fbAdSize else AdSize.BANNER.fbAdSize
                AdSize.MEDIUM_BANNER -> if (increasedHeight) AdSizeIncremented.MEDIUM_BANNER.fbAdSize else AdSize.MEDIUM_BANNER.fbAdSize
                AdSize.RECTANGLE_BANNER -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER.fbAdSize else AdSize.RECTANGLE_BANNER.fbAdSize
                AdSize.RECTANGLE_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER_EXTENDED.fbAdSize else AdSize.RECTANGLE_BANNER_EXTENDED.fbAdSize
                AdSize.SMALL_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.SMALL_BANNER_EXTENDED.fbAdSize else AdSize.SMALL_BANNER_EXTENDED.fbAdSize
            }
            Advertiser.ADMOB -> when (size) {
                AdSize.ALL -> if (increasedHeight) AdSizeIncremented.ALL.admobAdSize else AdSize.ALL.admobAdSize
                AdSize.BANNER -> if (increasedHeight) AdSizeIncremented.BANNER.admobAdSize else AdSize.BANNER.admobAdSize
                AdSize.MEDIUM_BANNER -> if (increasedHeight) AdSizeIncremented.MEDIUM_BANNER.admobAdSize else AdSize.MEDIUM_BANNER.admobAdSize
                AdSize.RECTANGLE_BANNER -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER.admobAdSize else AdSize.RECTANGLE_BANNER.admobAdSize
                AdSize.RECTANGLE_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER_EXTENDED.admobAdSize else AdSize.RECTANGLE_BANNER_EXTENDED.admobAdSize
                AdSize.SMALL_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.SMALL_BANNER_EXTENDED.admobAdSize else AdSize.SMALL_BANNER_EXTENDED.admobAdSize
            }
            Advertiser.IRON_SOURCE -> when (size) {
                AdSize.ALL -> if (increasedHeight) AdSizeIncremented.ALL.ironSourceAdSize else AdSize.ALL.ironSourceAdSize
                AdSize.BANNER -> if (increasedHeight) AdSizeIncremented.BANNER.ironSourceAdSize else AdSize.BANNER.ironSourceAdSize
                AdSize.MEDIUM_BANNER -> if (increasedHeight) AdSizeIncremented.MEDIUM_BANNER.ironSourceAdSize else AdSize.MEDIUM_BANNER.ironSourceAdSize
                AdSize.RECTANGLE_BANNER -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER.ironSourceAdSize else AdSize.RECTANGLE_BANNER.ironSourceAdSize
                AdSize.RECTANGLE_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER_EXTENDED.ironSourceAdSize else AdSize.RECTANGLE_BANNER_EXTENDED.ironSourceAdSize
                AdSize.SMALL_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.SMALL_BANNER_EXTENDED.ironSourceAdSize else AdSize.SMALL_BANNER_EXTENDED.ironSourceAdSize
            }
            Advertiser.MOPUB -> when (size) {
                AdSize.ALL -> if (increasedHeight) AdSizeIncremented.ALL.moPubAdSize else AdSize.ALL.moPubAdSize
                AdSize.BANNER -> if (increasedHeight) AdSizeIncremented.BANNER.moPubAdSize else AdSize.BANNER.moPubAdSize
                AdSize.MEDIUM_BANNER -> if (increasedHeight) AdSizeIncremented.MEDIUM_BANNER.moPubAdSize else AdSize.MEDIUM_BANNER.moPubAdSize
                AdSize.RECTANGLE_BANNER -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER.moPubAdSize else AdSize.RECTANGLE_BANNER.moPubAdSize
                AdSize.RECTANGLE_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER_EXTENDED.moPubAdSize else AdSize.RECTANGLE_BANNER_EXTENDED.moPubAdSize
                AdSize.SMALL_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.SMALL_BANNER_EXTENDED.moPubAdSize else AdSize.SMALL_BANNER_EXTENDED.moPubAdSize
            }
            Advertiser.START_IO -> when (size) {
                AdSize.ALL -> if (increasedHeight) AdSizeIncremented.ALL.startIOAdSize else AdSize.ALL.startIOAdSize
                AdSize.BANNER -> if (increasedHeight) AdSizeIncremented.BANNER.startIOAdSize else AdSize.BANNER.startIOAdSize
                AdSize.MEDIUM_BANNER -> if (increasedHeight) AdSizeIncremented.MEDIUM_BANNER.startIOAdSize else AdSize.MEDIUM_BANNER.startIOAdSize
                AdSize.RECTANGLE_BANNER -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER.startIOAdSize else AdSize.RECTANGLE_BANNER.startIOAdSize
                AdSize.RECTANGLE_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER_EXTENDED.startIOAdSize else AdSize.RECTANGLE_BANNER_EXTENDED.startIOAdSize
                AdSize.SMALL_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.SMALL_BANNER_EXTENDED.startIOAdSize else AdSize.SMALL_BANNER_EXTENDED.startIOAdSize
            }
            Advertiser.APP_LOVIN -> when (size) {
                AdSize.ALL -> if (increasedHeight) AdSizeIncremented.ALL.appLovinAdSize else AdSize.ALL.appLovinAdSize
                AdSize.BANNER -> if (increasedHeight) AdSizeIncremented.BANNER.appLovinAdSize else AdSize.BANNER.appLovinAdSize
                AdSize.MEDIUM_BANNER -> if (increasedHeight) AdSizeIncremented.MEDIUM_BANNER.appLovinAdSize else AdSize.MEDIUM_BANNER.appLovinAdSize
                AdSize.RECTANGLE_BANNER -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER.appLovinAdSize else AdSize.RECTANGLE_BANNER.appLovinAdSize
                AdSize.RECTANGLE_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.RECTANGLE_BANNER_EXTENDED.appLovinAdSize else AdSize.RECTANGLE_BANNER_EXTENDED.appLovinAdSize
                AdSize.SMALL_BANNER_EXTENDED -> if (increasedHeight) AdSizeIncremented.SMALL_BANNER_EXTENDED.appLovinAdSize else AdSize.SMALL_BANNER_EXTENDED.appLovinAdSize
            }
            // QUREKA ignores the requested size and always reads the ALL entry, so every banner
            // shape gets the same Qureka dimension.
            Advertiser.QUREKA -> if (increasedHeight) AdSizeIncremented.ALL.qurekaAdSize else AdSize.ALL.qurekaAdSize
        }
    }

    private fun setLabelTextColor(color: String) {
        tools.setTextColor(label, color)
    }

    private fun setLoadingLabelTextColor(color: String) {
        tools.setTextColor(loadingLabel, color)
    }

    private fun setBackgroundColor(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // backgroundColor in the style holder aborts applyStyle before the sizing step.
        parent.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * Returns early after styling whenever a style object exists, so the trailing hideLayout(true)
     * is reached only when advertiser is null or getValidAdStyleObject returns null. It never sets
     * the root to VISIBLE; callers that reuse a previously hidden item must un-hide it themselves.
     */
    private fun applyStyle(size: AdSize, holder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        advertiser?.let {
            val holderAd = holder.getValidAdStyleObject(advertiser)

            if (holderAd != null) {
                // GONE removes the view from layout, so a disabled label takes no space above or
                // below the body.
                label.visibility = if (holderAd.labelEnabled) View.VISIBLE else View.GONE

                loadingLabel.visibility = if (holderAd.loadingLabelEnabled) View.VISIBLE else View.GONE
                // Colors and visibility are set before sizing, so they still apply when the size
                // step returns early for 0 or -1.
                setBackgroundColor(holderAd.backgroundColor)
                setLabelTextColor(holderAd.labelColor)
                setLoadingLabelTextColor(holderAd.loadingLabelColor)

                val adSize = getAdSize(size, advertiser, holderAd.increasedHeight)

                // 0 keeps the current size, -1 only adds a bottom margin
                when (adSize) {
                    // The body keeps whatever layout params it already had; nothing else is
                    // changed.
                    0 -> return
                    -1 -> {
                        // Only the bottom margin of body is set, to the 10dp dimension converted
                        // through the body's context; its height is left untouched.
                        val margin = tools.getSizeFromDimen(
                            body.context,
                            R.dimen.dimen_10_dp
                        )
                        tools.setMarginBottom(body, margin)
                        return
                    }
                    else -> {
                        // Resolves the advertiser-specific dimension against the body's context
                        // and applies it together with MATCH_PARENT, so the body spans the
                        // parent's width at a fixed height.
                        val height = tools.getSizeFromDimen(
                            body.context,
                            adSize
                        )
                        tools.setHeightWidth(height, ViewGroup.LayoutParams.MATCH_PARENT, body)
                    }
                }

                // Without this return, a successfully styled slot would fall through to
                // hideLayout(true) and disappear.
                return
            }
        }

        // Reached for a null advertiser or a missing style.
        hideLayout(true)
    }

    /**
     * Each heightFor… method only fixes the AdSize passed to applyStyle. The names do not match
     * the constants one to one: heightForSmallBanner uses BANNER, and heightForMediumRectangle
     * uses RECTANGLE_BANNER.
     */
    protected fun heightForAllBanner(styleHolder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        applyStyle(AdSize.ALL, styleHolder, advertiser)
    }

    protected fun heightForSmallBanner(styleHolder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        applyStyle(AdSize.BANNER, styleHolder, advertiser)
    }

    protected fun heightForSmallBannerExtended(styleHolder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        applyStyle(AdSize.SMALL_BANNER_EXTENDED, styleHolder, advertiser)
    }

    protected fun heightForMediumBanner(styleHolder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        applyStyle(AdSize.MEDIUM_BANNER, styleHolder, advertiser)
    }

    protected fun heightForMediumRectangle(styleHolder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        applyStyle(AdSize.RECTANGLE_BANNER, styleHolder, advertiser)
    }

    protected fun heightForMediumRectangleExtended(styleHolder: AdMultipleStyleHolder, advertiser: Advertiser?) {
        applyStyle(AdSize.RECTANGLE_BANNER_EXTENDED, styleHolder, advertiser)
    }

    /**
     * This is the only place that can make the root VISIBLE again after applyStyle has hidden it.
     */
    fun hideLayout(hidden: Boolean) {
        parent.visibility = if (hidden) View.GONE else View.VISIBLE
    }
}
