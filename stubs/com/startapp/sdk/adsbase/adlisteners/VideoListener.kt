// Stand-in for Start.io's VideoListener: told when a video ad has played to its end.
package com.startapp.sdk.adsbase.adlisteners

fun interface VideoListener {
    fun onVideoCompleted()
}
