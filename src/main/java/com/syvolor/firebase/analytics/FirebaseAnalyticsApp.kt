/*
 * Wraps a FirebaseAnalytics instance made from the given context, and sends bundled events to it.
 */
package com.syvolor.firebase.analytics

import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.syvolor.common.util.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

@Keep
open class FirebaseAnalyticsApp (context: Context) {
    companion object {
    }

    private val firebaseAnalytics: FirebaseAnalytics?

    init {
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    open fun destroy() {}

    /**
     * When app-wide log printing is on, the bundle is echoed as JSON, where getString gives null
     * for non-string values. The event is sent to Firebase either way.
     */
    fun log(eventType: String, bundle: Bundle) {
        if (Logger.enableLogPrintingForEntireApp) {
            val jsonObject = JSONObject()
            for (key in bundle.keySet())
            jsonObject.put(key, bundle.getString(key))
            Logger.logError("FirebaseEventClient", "event_type: $eventType\n$jsonObject")
        }
        firebaseAnalytics?.logEvent(eventType, bundle)
    }
}
