package com.syvolor.unitconverter

import com.syvolor.ads.ui.AdSupportActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

abstract class SubActivity: AdSupportActivity()  {

    /**
     * CrashlyticsActivity passes only non-null exceptions; each one goes to Crashlytics.
     */
    override fun onException(e: Throwable) {
        Firebase.crashlytics.recordException(e)
    }
}
