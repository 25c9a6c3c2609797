/*
 * Lists the general ad sizes with dimension resource ids and the image folders passed to getUrl.
 * Range starts at 1 and refreshDelay at 0 until parseConfig writes the configured values, which
 * then apply to every user of the constant.
 */
package com.syvolor.ads.sdk.qureka.view

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syvolor.common.R

enum class QurekaAllAdSize constructor(
    code: String,
    @DimenRes val width: Int,
    @DimenRes val height: Int,
    val path: String,
    range: Int = 1,
    refreshDelay: Int = 0,
    @ColorRes background: Int = R.color.c_white_1
) {
    SIZE_300("A-1", R.dimen.qureka_500, R.dimen.qureka_300, "all/500x300/"),
    SIZE_474("A-2", R.dimen.qureka_708, R.dimen.qureka_474, "all/708x474/"),
    SIZE_480("A-3", R.dimen.qureka_800, R.dimen.qureka_480, "all/800x480/"),
    SIZE_512("A-4", R.dimen.qureka_512, R.dimen.qureka_512, "all/512x512/"),
    SIZE_1080("A-5", R.dimen.qureka_1080, R.dimen.qureka_1080, "all/1080x1080/"),
    ;

    var range: Int
    var refreshDelay: Int
    var background: Int

    /**
     * Copies constructor defaults into mutable properties so parseConfig can replace them.
     */
    init {
        this.range = range
        this.refreshDelay = refreshDelay
        this.background = background
    }
}
