// Stand-in for Audience Network's AdSize: the three banner heights the app picks from.
package com.facebook.ads

enum class AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90,
    RECTANGLE_HEIGHT_250
}
