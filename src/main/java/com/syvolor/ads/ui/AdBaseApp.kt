/*
 * Base application that sets up third-party ad SDKs through overridable hooks and leaves
 * isReleaseMode to subclasses. Each build method configures one network: Audience Network,
 * StartApp, AppLovin, or the Qureka SDK with its downloader, image loader and tools. Release mode
 * gates StartApp's test init response and its auto-interstitial pacing.
 */
package com.syvolor.ads.ui

import android.content.Context
import androidx.annotation.IntegerRes
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.common.attrs.Tools
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.page.BaseApp
import com.syvolor.common.util.Logger
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AudienceNetworkAds
import com.startapp.sdk.adsbase.AutoInterstitialPreferences
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK

abstract class AdBaseApp: BaseApp() {

    abstract fun isReleaseMode(): Boolean

    open fun buildFBConfig(context: Context) {
        AudienceNetworkAds.initialize(context)
    }

    open fun buildStartIOConfig(
        context: Context,
        @IntegerRes appId: Int,
        startAdRelatedToThePlacement: Boolean,
        testInitAdResponse: Boolean,
        secondsBetweenAds: Int,
        activitiesBetweenAds: Int,
        testAdsEnabled: Boolean
    ) {
        // The app id is an integer resource converted to a string, and a test init response is
        // requested only when both release mode and testInitAdResponse are true.
        StartAppSDK.init(
            context,
            context.resources.getInteger(appId).toString(),
            isReleaseMode() && testInitAdResponse
        )
        StartAppSDK.setUserConsent(
            context,
            "pas",
            System.currentTimeMillis(),
            true
        )

        StartAppAd.disableSplash()

        // Pacing is sent only in release mode and only for positive values, so zero or negative
        // skips the call. Each rule goes through its own new preferences object.
        if (isReleaseMode() && secondsBetweenAds > 0) {
            StartAppAd.setAutoInterstitialPreferences(
                AutoInterstitialPreferences().setSecondsBetweenAds(
                    secondsBetweenAds
                )
            )
        }

        if (isReleaseMode() && activitiesBetweenAds > 0) {
            StartAppAd.setAutoInterstitialPreferences(
                AutoInterstitialPreferences().setActivitiesBetweenAds(
                    activitiesBetweenAds
                )
            )
        }

        StartAppSDK.setTestAdsEnabled(testAdsEnabled)
    }

    open fun buildAppLovinConfig(
        context: Context,
        doTestDevice: Boolean,
        showDebugger: Boolean,
        testDeviceList: List<String>?,
    ) {
        // The mediation provider is set before initializeSdk, whose callback logs the reported
        // country code at error level.
        AppLovinSdk.getInstance(context).mediationProvider = "max"

        AppLovinSdk.getInstance(context).initializeSdk { sdkConfiguration ->
            Logger.logError(
                "AppLovin",
                sdkConfiguration.countryCode
            )
        }
        // Test device ids are applied only when a list is given and doTestDevice is true, so a
        // null list skips this step.
        if (testDeviceList != null && doTestDevice) {
            AppLovinSdk.getInstance(context).settings.testDeviceAdvertisingIds =
                testDeviceList
        }
        if (showDebugger) {
            AppLovinSdk.getInstance(context).showMediationDebugger()
        }
    }

    open fun buildQurekaConfig(isDebug:Boolean,downloader: Downloader,glideImageLoader: GlideImageLoader,tools: Tools){
        QurekaSdk.init(isDebug,downloader,glideImageLoader,tools)
    }
}
