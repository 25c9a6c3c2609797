/*
 * Lists the three banner sizes with dimension resource ids, image folders for getUrl and a white
 * default background.
 */
package com.syvolor.ads.sdk.qureka.view

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syvolor.common.R

enum class QurekaBannerAdSize constructor(
    code: String,
    @DimenRes val width: Int,
    @DimenRes val height: Int,
    val path: String,
    range: Int = 1,
    refreshDelay: Int = 0,
    @ColorRes background: Int = R.color.c_white_1
) {
    SMALL_BANNER("B-1", R.dimen.qureka_320, R.dimen.qureka_50, "banner/320x50/"),
    BIG_BANNER("B-2", R.dimen.qureka_400, R.dimen.qureka_200, "banner/400x200/"),
    MEDIUM_RECTANGLE_BANNER("B-3", R.dimen.qureka_300, R.dimen.qureka_250, "banner/300x250/"),
    ;

    var range: Int
    var refreshDelay: Int
    var background: Int

    /**
     * Properties start from the constructor defaults, range 1 and refreshDelay 0, and parseConfig
     * replaces them from the matching "320x50", "400x200" or "300x250" entry.
     */
    init {
        this.range = range
        this.refreshDelay = refreshDelay
        this.background = background
    }
}
