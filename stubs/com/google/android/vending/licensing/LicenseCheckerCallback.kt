// Stand-in for Play licensing's LicenseCheckerCallback: how a licence check answers.
package com.google.android.vending.licensing

interface LicenseCheckerCallback {
    fun allow(reason: Int)
    fun dontAllow(reason: Int)
    fun applicationError(errorCode: Int)
}
