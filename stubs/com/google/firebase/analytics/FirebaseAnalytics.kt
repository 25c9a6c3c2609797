// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps every logged event in [events] (for
// tests to read back) and writes it to the Android log; nothing is sent anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {

    companion object {
        /** Every event logged in this process, in order: its name and its parameters. */
        val events: MutableList<Pair<String, Bundle?>> = CopyOnWriteArrayList()

        private var instance: FirebaseAnalytics? = null

        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.i("FirebaseAnalytics", "$name ${params?.let { b -> b.keySet().associateWith { b.get(it) } } ?: "{}"}")
    }
}
