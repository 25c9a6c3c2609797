// Stand-in for Audience Network's Ad: the ad object its listeners are told about.
package com.facebook.ads

/**
 * Implemented by [AdView] and [InterstitialAd], which pass themselves to their listener.
 */
interface Ad
