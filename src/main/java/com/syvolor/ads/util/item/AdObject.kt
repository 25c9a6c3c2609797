package com.syvolor.ads.util.item

/**
 * An object that holds an ad. This ad object can be different for different advertisers.
 */
class AdObject(val ad: Any?)
