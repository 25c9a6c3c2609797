// Stand-in for MoPub's MoPubErrorCode: the reason a failed load reports.
package com.mopub.mobileads

enum class MoPubErrorCode {
    NO_FILL
}
