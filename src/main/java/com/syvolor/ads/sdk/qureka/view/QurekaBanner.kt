package com.syvolor.ads.sdk.qureka.view

import android.content.Context
import com.syvolor.ads.sdk.qureka.listener.QurekaBannerListener

class QurekaBanner(context: Context) : QurekaBaseBanner(context) {

    /**
     * Accepts any size enum; width and height are resource ids. Null or an unknown type falls back
     * to the default size set by setViewSize().
     */
    fun setAdSize(size: Any? = null) {
        when (size) {
            is QurekaBannerAdSize -> setViewSize(size.width, size.height)
            is QurekaCircleAdSize -> setViewSize(size.width, size.height)
            is Qureka3DCircleAdSize -> setViewSize(size.width, size.height)
            is QurekaAllAdSize -> setViewSize(size.width, size.height)
            is QurekaLandscapeAdSize -> setViewSize(size.width, size.height)
            is QurekaPortraitAdSize -> setViewSize(size.width, size.height)
            else -> setViewSize()
        }
    }

    fun setAdUnit(id: String) { adUnitId = id }

    fun setListener(listener: QurekaBannerListener) {
        qurekaBannerListener = listener
    }
}
