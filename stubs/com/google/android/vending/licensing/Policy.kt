// Stand-in for Play licensing's Policy: the response codes a LicenseCheckerCallback receives.
package com.google.android.vending.licensing

interface Policy {
    /**
     * Lacks the library's LICENSED code.
     */
    companion object {
        /** The server says the user is not licensed; the only answer this stand-in gives. */
        const val NOT_LICENSED = 561

        /** The check could not be made and may be retried. */
        const val RETRY = 291
    }
}
