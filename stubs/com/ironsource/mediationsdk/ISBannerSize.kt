// Stand-in for ironSource's ISBannerSize: the two banner sizes the app picks from.
package com.ironsource.mediationsdk

enum class ISBannerSize {
    BANNER,
    LARGE
}
