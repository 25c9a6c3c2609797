// Stand-in for Audience Network's AdSettings: test-device registration only logs.
package com.facebook.ads

import android.util.Log

object AdSettings {
    fun addTestDevice(deviceIdHash: String) {
        Log.i("AudienceNetwork", "test device added: $deviceIdHash")
    }
}
