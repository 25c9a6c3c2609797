// Stand-in for Play licensing's LicenseChecker: every check is refused. checkAccess answers the
// callback's dontAllow with Policy.NOT_LICENSED on the main looper; no key, policy or setting makes
// it allow, and nothing is asked of any server.
package com.google.android.vending.licensing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class LicenseChecker(context: Context, private val policy: Policy, private val encodedPublicKey: String) {

    fun checkAccess(callback: LicenseCheckerCallback) {
        Log.i("LicenseChecker", "checkAccess: not licensed (${Policy.NOT_LICENSED})")
        // Main thread here; the library calls back on a background thread.
        Handler(Looper.getMainLooper()).post {
            callback.dontAllow(Policy.NOT_LICENSED)
        }
    }

    fun onDestroy() {
        Log.i("LicenseChecker", "onDestroy")
    }
}
