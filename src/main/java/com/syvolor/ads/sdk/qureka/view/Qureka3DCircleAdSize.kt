/*
 * Lists the animated circle ad size with its dimension resource ids, its GIF folder for getUrl and
 * a default background colour. parseConfig overwrites range and refreshDelay at runtime.
 */
package com.syvolor.ads.sdk.qureka.view

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syvolor.common.R

enum class Qureka3DCircleAdSize constructor(
    code: String,
    @DimenRes val width: Int,
    @DimenRes val height: Int,
    val path: String,
    range: Int = 1,
    refreshDelay: Int = 0,
    isAnimated: Boolean = true,
    @ColorRes background: Int = R.color.c_l_transparent_1
) {
    SIZE_200("C3D-1", R.dimen.qureka_55, R.dimen.qureka_55, "circle/gif/200x200/"),
    ;

    val isAnimated: Boolean
    var range: Int
    var refreshDelay: Int

    var background: Int

    /**
     * code is only a constructor parameter and is never stored.
     */
    init {
        this.range = range
        this.refreshDelay = refreshDelay
        this.isAnimated = isAnimated
        this.background = background
    }
}
