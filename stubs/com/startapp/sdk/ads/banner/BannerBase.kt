// Stand-in for Start.io's BannerBase: a real view whose every load answers "no fill" to its
// BannerListener, on the main looper.
package com.startapp.sdk.ads.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

abstract class BannerBase(context: Context) : FrameLayout(context) {

    private var bannerListener: BannerListener? = null
    private var errorMessage: String? = null

    fun setBannerListener(listener: BannerListener) {
        bannerListener = listener
    }

    fun getErrorMessage(): String? = errorMessage

    fun loadAd() {
        Log.i("StartApp", "${javaClass.simpleName}: no fill")
        Handler(Looper.getMainLooper()).post {
            errorMessage = "NO FILL"
            bannerListener?.onFailedToReceiveAd(this)
        }
    }
}
