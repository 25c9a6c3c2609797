// Stand-in for AppLovin MAX's MaxAdFormat: the banner and MREC formats with their sizes in dp.
package com.applovin.mediation

enum class MaxAdFormat(val size: Size) {
    BANNER(Size(320, 50)),
    MREC(Size(300, 250));

    class Size(val width: Int, val height: Int)
}
