// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: keeps every recorded exception in
// [exceptions] (for tests to read back) and writes it to the Android log; nothing is sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {

    companion object {
        /** Every exception recorded in this process, in order. */
        val exceptions: MutableList<Throwable> = CopyOnWriteArrayList()

        private val instance = FirebaseCrashlytics()

        fun getInstance(): FirebaseCrashlytics = instance
    }

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
        Log.e("FirebaseCrashlytics", "recorded exception", throwable)
    }
}
