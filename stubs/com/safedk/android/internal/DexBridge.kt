// Stand-in for SafeDK's DexBridge: its application hook only logs.
package com.safedk.android.internal

import android.content.Context
import android.util.Log

object DexBridge {
    fun appClassOnCreateBefore(context: Context) {
        Log.d("SafeDK", "appClassOnCreateBefore ${context.javaClass.name}")
    }
}
