// Stand-in for SafeDK's Logger: writes the message to the Android log.
package com.safedk.android.utils

import android.util.Log

object Logger {
    fun d(message: String) {
        Log.d("SafeDK", message)
    }
}
