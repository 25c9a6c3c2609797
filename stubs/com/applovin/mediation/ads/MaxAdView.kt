// Stand-in for AppLovin MAX's MaxAdView: a real view whose every load answers "no fill" to its
// listener's onAdLoadFailed, on the main looper.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class MaxAdView(val adUnitId: String, val adFormat: MaxAdFormat, activity: Activity) : FrameLayout(activity) {

    private var listener: MaxAdViewAdListener? = null
    private var destroyed = false

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Log.i("AppLovin", "$adFormat $adUnitId: no fill")
        Handler(Looper.getMainLooper()).post {
            if (!destroyed) listener?.onAdLoadFailed(adUnitId, MaxError(MaxError.NO_FILL, "No Fill"))
        }
    }

    fun destroy() {
        destroyed = true
    }
}
