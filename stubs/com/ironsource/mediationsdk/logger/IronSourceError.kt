// Stand-in for ironSource's IronSourceError: the code and message a failed load reports.
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String?) {
    companion object {
        /** What every load in this stand-in answers: nothing to show. */
        const val ERROR_CODE_NO_FILL = 606
    }
}
