/*
 * Constant tables for ad layout: each banner size type maps to a height dimension resource per ad
 * network, a second table gives taller heights for the same sizes, and each ad network has a
 * numeric id. Callers pick a size entry, then read the field for the network being shown.
 */
package com.syvolor.ads.util

import androidx.annotation.DimenRes

import com.syvolor.common.R

class AdEnum {
    /**
     * The fields after eventTag follow the network order of Advertiser ids 1 to 7: Facebook,
     * AdMob, IronSource, MoPub, StartIO, AppLovin, Qureka. A value of 0 or -1 is not a resource
     * id.
     */
    enum class AdSize(
            val adSizeType: Int,
            val eventTag: String,
            @DimenRes val fbAdSize: Int,
            @DimenRes val admobAdSize: Int,
            @DimenRes val ironSourceAdSize: Int,
            @DimenRes val moPubAdSize: Int,
            @DimenRes val startIOAdSize: Int,
            val appLovinAdSize: Int,
            val qurekaAdSize: Int
    ) {
        /**
         * ALL holds zeros for every network, so it carries no height of its own.
         */
        ALL(0, "ad_all", 0, 0, 0, 0, 0, 0, 0),
        BANNER(1, "ad_small", R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.d_p_applovin_banner_height_1, -1),
        MEDIUM_BANNER(2, "ad_medium_small", R.dimen.dimen_90_dp, R.dimen.dimen_100_dp, R.dimen.dimen_90_dp, R.dimen.dimen_90_dp, R.dimen.dimen_50_dp, R.dimen.d_p_applovin_banner_height_1, -1),
        /**
         * IronSource's rectangle entries reuse dimen_90_dp, the same resource as its
         * MEDIUM_BANNER.
         */
        RECTANGLE_BANNER(3, "ad_medium_rectangle", R.dimen.dimen_250_dp, R.dimen.dimen_250_dp, R.dimen.dimen_90_dp, R.dimen.dimen_250_dp, R.dimen.dimen_250_dp, R.dimen.dimen_250_dp, -1),
        RECTANGLE_BANNER_EXTENDED(4, "ad_medium_rectangle_extended", R.dimen.dimen_250_dp, R.dimen.dimen_250_dp, R.dimen.dimen_90_dp, R.dimen.dimen_280_dp, R.dimen.dimen_250_dp, R.dimen.dimen_250_dp, -1),
        SMALL_BANNER_EXTENDED(5, "ad_small_extended", R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.dimen_50_dp, R.dimen.d_p_applovin_banner_height_1, -1)
    }

    /**
     * Uses the same network order as AdSize, without the type and tag, and pairs with it by entry
     * name. For example, BANNER goes from dimen_50_dp to dimen_60_dp, and RECTANGLE_BANNER goes
     * from dimen_250_dp to dimen_260_dp.
     */
    enum class AdSizeIncremented(
            @DimenRes val fbAdSize: Int,
            @DimenRes val admobAdSize: Int,
            @DimenRes val ironSourceAdSize: Int,
            @DimenRes val moPubAdSize: Int,
            @DimenRes val startIOAdSize: Int,
            val appLovinAdSize: Int,
            val qurekaAdSize: Int
    ) {
        /**
         * ALL uses -1 throughout, where AdSize uses 0.
         */
        ALL(-1, -1, -1, -1, -1, -1, -1),
        BANNER(R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.d_p_applovin_banner_height_2, -1),
        MEDIUM_BANNER(R.dimen.dimen_100_dp, R.dimen.dimen_110_dp, R.dimen.dimen_100_dp, R.dimen.dimen_100_dp, R.dimen.dimen_60_dp, R.dimen.d_p_applovin_banner_height_2, -1),
        RECTANGLE_BANNER(R.dimen.dimen_260_dp, R.dimen.dimen_260_dp, R.dimen.dimen_100_dp, R.dimen.dimen_260_dp, R.dimen.dimen_260_dp, R.dimen.dimen_260_dp, -1),
        RECTANGLE_BANNER_EXTENDED(R.dimen.dimen_260_dp, R.dimen.dimen_260_dp, R.dimen.dimen_100_dp, R.dimen.dimen_290_dp, R.dimen.dimen_260_dp, R.dimen.dimen_260_dp, -1),
        SMALL_BANNER_EXTENDED(R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.dimen_60_dp, R.dimen.d_p_applovin_banner_height_2, -1);
    }

    /**
     * These ids are compared against the Id read from configuration, as in
     * AdStyleHolder.canLoadStyle.
     */
    enum class Advertiser(
            val id: Int,
            val advertiser: String
    ) {
        FACEBOOK(1, "Facebook"),
        ADMOB(2, "AdMob"),
        IRON_SOURCE(3, "IronSource"),
        MOPUB(4, "MoPub"),
        START_IO(5, "StartIO"),
        APP_LOVIN(6, "AppLovin"),
        QUREKA(7, "Qureka");
    }
}
