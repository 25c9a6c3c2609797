// Stand-in for Start.io's Ad: an ad whose errorMessage says why it failed.
package com.startapp.sdk.adsbase

open class Ad {
    var errorMessage: String? = null
}
