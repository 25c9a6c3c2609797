// Stand-in for Google Mobile Ads' LoadAdError: the code and message a failed load reports.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    companion object {
        /** What every load in this stand-in answers: nothing to show. */
        const val ERROR_CODE_NO_FILL = 3
    }
}
