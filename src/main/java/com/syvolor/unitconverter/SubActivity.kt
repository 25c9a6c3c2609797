package com.syvolor.unitconverter

import com.syvolor.ads.ui.AdSupportActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

abstract class SubActivity: AdSupportActivity()  {

    /**
     * A null throwable is ignored; only non-null exceptions go to Crashlytics.
     */
    override fun onException(e: Throwable?) {
        e?.run {
            Firebase.crashlytics.recordException(e)
        }
    }
}
