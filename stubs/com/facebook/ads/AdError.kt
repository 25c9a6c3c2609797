// Stand-in for Audience Network's AdError: the code and message an ad listener's onError gets.
package com.facebook.ads

class AdError(val errorCode: Int, val errorMessage: String) {
    companion object {
        /** What every load in this stand-in answers: nothing to show. */
        const val NO_FILL_ERROR_CODE = 1001
    }
}
