package com.syvolor.ads.sdk.qureka.view

import android.content.Context
import com.syvolor.ads.sdk.qureka.listener.QurekaBannerListener

class QurekaBanner(context: Context) : QurekaBaseBanner(context) {

    /**
     * Accepts any size enum; width and height are resource ids, and the size is kept for loadAd's
     * path, range and refresh. Null or an unknown type falls back to the default size set by
     * setViewSize().
     */
    fun setAdSize(size: Any? = null) {
        when (size) {
            is QurekaBannerAdSize -> { adSize = size; setViewSize(size.width, size.height) }
            is QurekaCircleAdSize -> { adSizeCircle = size; setViewSize(size.width, size.height) }
            is Qureka3DCircleAdSize -> { adSize3DCircle = size; setViewSize(size.width, size.height) }
            is QurekaAllAdSize -> { adSizeAllAdSize = size; setViewSize(size.width, size.height) }
            is QurekaLandscapeAdSize -> { adSizeLandscape = size; setViewSize(size.width, size.height) }
            is QurekaPortraitAdSize -> { adSizePortrait = size; setViewSize(size.width, size.height) }
            else -> setViewSize()
        }
    }

    fun setAdUnit(id: String) { adUnitId = id }

    fun setListener(listener: QurekaBannerListener) {
        qurekaBannerListener = listener
    }
}
