// Stand-in for Google Mobile Ads' AdView: a real view whose every load answers "no fill" to its
// adListener, on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {

    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * No throw on unset adSize or adUnitId, unlike Google's.
     */
    fun loadAd(request: AdRequest) {
        Log.i("GoogleMobileAds", "banner $adUnitId ($adSize): no fill")
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."))
        }
    }
}
