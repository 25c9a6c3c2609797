// Stand-in for Audience Network's AudienceNetworkAds: initialisation only logs; there is no network.
package com.facebook.ads

import android.content.Context
import android.util.Log

object AudienceNetworkAds {
    fun initialize(context: Context) {
        Log.i("AudienceNetwork", "initialize (stand-in: every load answers no fill)")
    }
}
