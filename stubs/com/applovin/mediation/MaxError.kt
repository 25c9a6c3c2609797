// Stand-in for AppLovin MAX's MaxError: the code and message a failed load reports.
package com.applovin.mediation

class MaxError(val code: Int, val message: String) {
    companion object {
        /** What every load in this stand-in answers: nothing to show. */
        const val NO_FILL = 204
    }
}
