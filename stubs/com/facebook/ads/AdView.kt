// Stand-in for Audience Network's AdView: a real view whose every load answers "no fill" to the
// listener of its load config, on the main looper.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

class AdView(context: Context, val placementId: String, val adSize: AdSize) : FrameLayout(context), Ad {

    private var destroyed = false

    class AdViewLoadConfig(val adListener: AdListener?)

    class AdViewLoadConfigBuilder {
        private var adListener: AdListener? = null

        fun withAdListener(listener: AdListener): AdViewLoadConfigBuilder {
            adListener = listener
            return this
        }

        fun build(): AdViewLoadConfig = AdViewLoadConfig(adListener)
    }

    fun buildLoadAdConfig(): AdViewLoadConfigBuilder = AdViewLoadConfigBuilder()

    fun loadAd() {
        loadAd(AdViewLoadConfig(null))
    }

    fun loadAd(config: AdViewLoadConfig) {
        Log.i("AudienceNetwork", "banner $placementId ($adSize): no fill")
        Handler(Looper.getMainLooper()).post {
            if (!destroyed) config.adListener?.onError(this, AdError(AdError.NO_FILL_ERROR_CODE, "No fill"))
        }
    }

    fun destroy() {
        destroyed = true
    }
}
