/*
 * Lists the landscape ad sizes, each pairing width and height dimension resources with an asset
 * folder path; unlike the circle size, the default background is white.
 */
package com.syvolor.ads.sdk.qureka.view

import com.syvolor.common.R

enum class QurekaLandscapeAdSize(
    code : String,
    val width: Int,
    val height: Int,
    val path: String,
    var range: Int = 1,
    var refreshDelay: Int = 0,
    var background : Int = R.color.c_white_1
) {
    SIZE_470("L-1", R.dimen.qureka_1200, R.dimen.qureka_470, "screen/landscape/1200x470/"),
    SIZE_506("L-2", R.dimen.qureka_900, R.dimen.qureka_506, "screen/landscape/900x506/"),
    SIZE_720("L-3", R.dimen.qureka_1280, R.dimen.qureka_720, "screen/landscape/1280x720/"),
}
