/*
 * Gives an activity one entry point for exceptions. A non-null throwable is logged twice, once as
 * the object and once as stack-trace text, and then passed to onException. A null value is logged
 * and dropped.
 */
package com.syvolor.firebase.crashlytics

import androidx.appcompat.app.AppCompatActivity
import com.syvolor.common.util.Logger
import com.syvolor.firebase.crashlytics.listener.CrashlyticsException

abstract class CrashlyticsActivity : AppCompatActivity(), CrashlyticsException {

    override fun recordException(e: Throwable?) {
        if (e != null) {
            Logger.logError("CrashlyticsException:", e)
            Logger.logError("CrashlyticsThrowable:", e.stackTraceToString())
            onException(e)
        } else {
            Logger.logError("Crashlytics", "Can't record null value. Ignoring.")
        }
    }

    /**
     * This runs only for non-null throwables, and only after both log lines are written.
     */
    abstract fun onException(e: Throwable)
}
