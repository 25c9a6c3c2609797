// Stand-in for AppLovin's AppLovinSdkConfiguration: what initialisation hands its listener.
package com.applovin.sdk

class AppLovinSdkConfiguration(val countryCode: String)
