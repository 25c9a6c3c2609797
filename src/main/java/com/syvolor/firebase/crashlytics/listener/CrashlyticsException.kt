/*
 * This is the contract for recording a throwable that may be null.
 */
package com.syvolor.firebase.crashlytics.listener

interface CrashlyticsException {
    fun recordException(e: Throwable?)
}
