// Stand-in for MoPub's MoPubView: a real view whose every load answers "no fill" to its
// bannerAdListener, on the main looper.
package com.mopub.mobileads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

/**
 * Every load posts a no-fill failure to bannerAdListener; testing is ignored and adSize is only
 * logged, unlike MoPub, which requests with them.
 */
class MoPubView(context: Context) : FrameLayout(context) {

    enum class MoPubAdSize {
        HEIGHT_50,
        HEIGHT_90,
        HEIGHT_250,
        HEIGHT_280
    }

    interface BannerAdListener {
        fun onBannerLoaded(view: MoPubView)
        fun onBannerFailed(view: MoPubView, errorCode: MoPubErrorCode)
        fun onBannerClicked(view: MoPubView)
        fun onBannerExpanded(view: MoPubView)
        fun onBannerCollapsed(view: MoPubView)
    }

    var adUnitId: String? = null
    var testing: Boolean = false
    var bannerAdListener: BannerAdListener? = null
    private var adSize: MoPubAdSize = MoPubAdSize.HEIGHT_50

    fun setAdSize(size: MoPubAdSize) {
        adSize = size
    }

    fun loadAd() {
        Log.i("MoPub", "banner $adUnitId ($adSize): no fill")
        Handler(Looper.getMainLooper()).post {
            bannerAdListener?.onBannerFailed(this, MoPubErrorCode.NO_FILL)
        }
    }
}
