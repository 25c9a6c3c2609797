// Stand-in for AppLovin's AppLovinSdkSettings: holds the test devices' advertising ids.
package com.applovin.sdk

class AppLovinSdkSettings {
    var testDeviceAdvertisingIds: List<String> = emptyList()
}
