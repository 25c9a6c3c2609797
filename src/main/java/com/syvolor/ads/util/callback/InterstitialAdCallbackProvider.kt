/*
 * Callback contract for loading an interstitial ad object with an optional listener.
 */
package com.syvolor.ads.util.callback

import com.syvolor.ads.util.item.AdObject
import com.syvolor.ads.util.item.AdObjectListener

interface InterstitialAdCallbackProvider {
    fun onLoad(adObject: AdObject?, listener: AdObjectListener?)
}
