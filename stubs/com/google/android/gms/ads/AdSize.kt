// Stand-in for Google Mobile Ads' AdSize: the three banner sizes the app picks from.
package com.google.android.gms.ads

enum class AdSize {
    BANNER,
    LARGE_BANNER,
    MEDIUM_RECTANGLE
}
