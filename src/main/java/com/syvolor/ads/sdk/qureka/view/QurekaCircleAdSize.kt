/*
 * Defines the single circle ad size, pairing width and height dimension resources with an asset
 * path prefix.
 */
package com.syvolor.ads.sdk.qureka.view

import com.syvolor.common.R

enum class QurekaCircleAdSize(
    code : String,
    val width: Int,
    val height: Int,
    val path: String,
    var range: Int = 1,
    var refreshDelay: Int = 0,
    var background: Int = R.color.c_l_transparent_1,
) {
    SIZE_200("C-1", R.dimen.qureka_55, R.dimen.qureka_55, "circle/static/200x200/")
}
