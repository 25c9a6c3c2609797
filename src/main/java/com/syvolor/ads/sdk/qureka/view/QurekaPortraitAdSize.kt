/*
 * Holds the one portrait ad size: width and height dimension resources, an asset path and a white
 * default background.
 */
package com.syvolor.ads.sdk.qureka.view

import com.syvolor.common.R

enum class QurekaPortraitAdSize(
    code : String,
    val width: Int,
    val height: Int,
    val path: String,
    var range: Int = 1,
    var refreshDelay: Int = 0,
    var background : Int = R.color.c_white_1
) {
    SIZE_640("P-1", R.dimen.qureka_360, R.dimen.qureka_640, "screen/portrait/360x640/"),
}
