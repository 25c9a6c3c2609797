package com.syvolor.ads.util.item

/**
 * An object that holds an ad's listener. This ad listener can be different for different advertisers.
 */
class AdObjectListener(
    @Suppress("UNUSED")
    private val listener: Any?
)
