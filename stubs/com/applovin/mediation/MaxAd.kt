// Stand-in for AppLovin MAX's MaxAd: an ad its listeners are told about (never made here, since
// every load fails).
package com.applovin.mediation

interface MaxAd
