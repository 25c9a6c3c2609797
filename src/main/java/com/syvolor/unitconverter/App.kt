/*
 * Application class that owns objects other screens reach through it and builds each ad network's
 * config from cached app data. onCreate warms the appData cache and the Firebase event client,
 * then creates the image loader and downloader. buildAdConfigs reads those lateinit fields, so it
 * must run only after onCreate. clearAppData empties and drops the appData cache and destroys the
 * Firebase client. onTerminate calls clearAppData before destroying the Qureka SDK.
 */
package com.syvolor.unitconverter

import android.content.Context
import androidx.multidex.MultiDex
import com.syvolor.ads.sdk.qureka.QurekaSdk
import com.syvolor.ads.ui.AdBaseApp
import com.syvolor.ads.util.AdEnum
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.net.download.Downloader
import com.syvolor.common.util.ShareOptions
import com.syvolor.firebase.analytics.FirebaseEventClient
import com.syvolor.unitconverter.util.AppData
import com.syvolor.unitconverter.util.Caller
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger

class App : AdBaseApp() {

    val share: ShareOptions = ShareOptions()

    val caller: Caller = Caller()

    /**
     * Assigned in onCreate and passed to buildQurekaConfig, so reading it before onCreate throws.
     */
    lateinit var glideImageLoader: GlideImageLoader

    lateinit var downloader: Downloader

    /**
     * Passed unchanged as the last argument to buildAppLovinConfig.
     */
    private val gaid: List<String> = listOf("56FFB427-28EE-C182-6997-B568DE546DA5")

    private var cachedAppData: AppData? = null
    /**
     * Caches the first instance from AppData.getInstance; after clearAppData resets the cache, the
     * next read fetches a fresh instance.
     */
    val appData: AppData
        get() = cachedAppData ?: with(AppData.getInstance(this)) {
            cachedAppData = this
            this
        }

    fun buildAdConfigs(context: Context) {

        buildFBConfig(context)

        buildStartIOConfig(context,
                R.integer.s_startio_app_id,
                appData.startIOSplashDisabled,
                appData.startIOReturnAdEnabled,
                appData.startIOAutostitialSecondGap,
                appData.startIOAutostitialActivityGap,
                appData.isTestingAd(AdEnum.Advertiser.START_IO))

        // Inside with, this is APP_LOVIN, so both flags below are looked up for that advertiser.
        with(AdEnum.Advertiser.APP_LOVIN) {
            buildAppLovinConfig(context,
                    appData.isTestingAd(this), // testing
                    appData.isTestSuiteMode(this),  // test suite
                    gaid)
        }

        buildQurekaConfig(
            appData.isTestingAd(AdEnum.Advertiser.QUREKA),   // is testing
            downloader,
            glideImageLoader,
            tools)
    }

    override fun onTerminate() {

        // clear app data
        clearAppData()

        // destroy qureka sdk
        QurekaSdk.destroy()

        super.onTerminate()
    }

    fun clearAppData() {
        // This read goes through the getter, so if the cache is already empty a fresh instance is
        // fetched and then cleared.
        appData.clear()
        cachedAppData = null

        // destroy firebase
        FirebaseEventClient.getInstance(this).destroy()
    }

    override fun isReleaseMode(): Boolean {
        // Reading appData here also fills the cache if it is empty.
        return appData.isReleaseMode
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/syvolor/unitconverter/App;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
         super.onCreate()

        // initialize app data
        appData

        // initialize firebase event client
        FirebaseEventClient.getInstance(this)

        glideImageLoader = GlideImageLoader(this, 0)
        downloader = Downloader(this, packageName,
                R.color.c_toolbar_background_1, R.color.c_toolbar_background_1)
    }

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        MultiDex.install(this)
        android.support.multidex.MultiDex.install(this)
    }

}
