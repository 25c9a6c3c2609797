/*
 * Holds an interstitial ad and destroys it when it is a Facebook or AppLovin interstitial and that
 * network's BaseAppData flag is true.
 */
package com.syvolor.ads.util.item

import com.syvolor.ads.util.BaseAppData
import com.applovin.mediation.ads.MaxInterstitialAd
import com.facebook.ads.InterstitialAd

class InterstitialAdObjectProvider(private val adObject: AdObject?, listener: AdObjectListener?) {

    fun destroyInterstitial() {
        if (BaseAppData.getFACEBOOK()) (adObject?.ad as? InterstitialAd)?.destroy()
        if (BaseAppData.getAPP_LOVIN()) (adObject?.ad as? MaxInterstitialAd)?.destroy()
    }
}
