/*
 * Provides a base activity for screens that show ads, where each subclass supplies the layouts,
 * the serving hooks and the teardown. Banner slots 1 to 3 each keep their own handler and
 * runnable. A slot is served at once if its configured wait has elapsed, or else after the
 * remaining delay on the main looper, and only when the network is active at that moment.
 * Interstitial requests either become a dialog ad or go to the subclass's initInterstitialAdN.
 * Dialog ads load through QurekaAdProvider, which reports success or failure back to the per-day
 * limit. onDestroy tears down rewards, interstitials, every banner callback pair and the banners
 * before the superclass runs.
 */
package com.syvolor.ads.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.annotation.DrawableRes

import com.syvolor.ads.listener.AdSupportListener
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.listener.IronSourceInitializer
import com.syvolor.ads.provider.QurekaAdProvider
import com.syvolor.ads.ui.config.single.AdBannerConfigHolder
import com.syvolor.ads.ui.config.single.AdDialogConfigHolder
import com.syvolor.ads.ui.config.single.AdInterstitialConfigHolder
import com.syvolor.ads.ui.config.single.AdSupportTimeUtil
import com.syvolor.ads.util.item.getAdDialogConfigHolder
import com.syvolor.common.net.state.CheckNetState
import com.syvolor.common.page.BaseActivity
import com.startapp.sdk.ads.splash.SplashConfig
import com.startapp.sdk.adsbase.StartAppAd

/**
 * The class is abstract and only its subclasses are started, so the lint check for an activity
 * missing from the manifest is suppressed.
 */
@SuppressLint("Registered")
abstract class AdSupportActivity : BaseActivity(), AdSupportListener, IronSourceInitializer {

    /**
     * This and the next four lifecycle overrides only delegate to the superclass.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of everything the base class does during
        // creation.
        avoidInitialNetworkCheckAtPageLaunch()
        super.onCreate(savedInstanceState)
        // Called only after super.onCreate has returned, so the activity is already created when
        // the IronSource configuration is built.
        buildIronSourceConfig()
    }

    /**
     * With noShow true nothing happens; otherwise the four display settings go into a fresh
     * SplashConfig and the passed activity and state go straight to the StartApp splash.
     */
    fun showStartIoSplash(
        noShow: Boolean,
        activity: AdSupportActivity,
        savedInstanceState: Bundle?,
        theme: SplashConfig.Theme,
        appName: String,
        @DrawableRes logo: Int,
        orientation: SplashConfig.Orientation,
    ) {
        if (!noShow) {
            StartAppAd.showSplash(
                activity,
                savedInstanceState,
                SplashConfig()
                    .setTheme(theme)
                    .setAppName(appName)
                    .setLogo(logo)
                    .setOrientation(orientation)
            )
        }
    }

    /**
     * Invoked at the start of every prepareBannerAdN call, so implementations must tolerate being
     * run many times.
     */
    abstract fun initAdLayouts()

    /*banner ad structure*/
    abstract fun postStartServingBannerAd1()

    /**
     * Serves banner slot 1 now or later from the config's counter and wait time, and does nothing
     * once the activity is finishing.
     */
    open fun prepareBannerAd1(adBannerConfigHolder: AdBannerConfigHolder) {
        if (this.isFinishing) return
        initAdLayouts()
        val counterForBannerAd1 = adBannerConfigHolder.timer_counter
        val waitingTimeForBannerAd1 = adBannerConfigHolder.waitTime

        // An earlier pending runnable is removed first. The new one is stored in a field so
        // onDestroy can remove it if it is still pending; it checks isFinishing again because it
        // may fire after the activity starts closing.
        removeHandlerForBannerAd1()
        runnableForBannerAd1 = Runnable {
            if (!this.isFinishing) {
                runOnUiThread {
                    // Connectivity is checked when the runnable fires, not when it is scheduled;
                    // if offline, nothing is served and nothing is rescheduled until
                    // prepareBannerAd1 is called again.
                    if (CheckNetState.isNetActive(this, false)) {
                        postStartServingBannerAd1()
                        // After serving, the slot's references are dropped so onDestroy and the
                        // next prepare see no pending callback.
                        removeHandlerForBannerAd1()
                    }
                }
            }
        }

        val durationSpentFromShow =
            AdSupportTimeUtil.getDurationSpentFromCurrentTime(counterForBannerAd1)
        if (AdSupportTimeUtil.durationElapsedFromTimer(
                durationSpentFromShow,
                waitingTimeForBannerAd1
            )
        ) {
            // On this path no handler is created; the runnable runs on the calling thread, and
            // runOnUiThread executes at once when that thread is the UI thread.
            runnableForBannerAd1?.run()
        } else {
            // An earlier pending callback was removed above with its handler, so only the newest
            // runnable is posted and stored for removal.
            if (handlerForBannerAd1 == null) handlerForBannerAd1 = Handler(Looper.getMainLooper())
            handlerForBannerAd1?.postDelayed(
                runnableForBannerAd1!!,
                AdSupportTimeUtil.getRemainingDurationToElapseTimer(
                    durationSpentFromShow, waitingTimeForBannerAd1
                )
            )
        }
    }

    abstract fun stopServingBanner()
    abstract fun destroyServingBanner()

    /*banner ad structure*/
    abstract fun postStartServingBannerAd2()

    /**
     * Same scheduling as prepareBannerAd1, but for slot 2 and with its own handler and runnable,
     * so the two slots never cancel each other.
     */
    open fun prepareBannerAd2(adBannerConfigHolder: AdBannerConfigHolder) {
        if (this.isFinishing) return
        initAdLayouts()
        val counterForBannerAd2 = adBannerConfigHolder.timer_counter
        val waitingTimeForBannerAd2 = adBannerConfigHolder.waitTime

        removeHandlerForBannerAd2()
        runnableForBannerAd2 = Runnable {
            if (!this.isFinishing) {
                runOnUiThread {
                    if (CheckNetState.isNetActive(this, false)) {
                        postStartServingBannerAd2()
                        removeHandlerForBannerAd2()
                    }
                }
            }
        }

        val durationSpentFromShow =
            AdSupportTimeUtil.getDurationSpentFromCurrentTime(counterForBannerAd2)
        if (AdSupportTimeUtil.durationElapsedFromTimer(
                durationSpentFromShow,
                waitingTimeForBannerAd2
            )
        ) {
            runnableForBannerAd2?.run()
        } else {
            if (handlerForBannerAd2 == null) handlerForBannerAd2 = Handler(Looper.getMainLooper())
            handlerForBannerAd2?.postDelayed(
                runnableForBannerAd2!!,
                AdSupportTimeUtil.getRemainingDurationToElapseTimer(
                    durationSpentFromShow, waitingTimeForBannerAd2
                )
            )
        }
    }

    /*banner ad structure*/
    abstract fun postStartServingBannerAd3()

    /**
     * Same scheduling as prepareBannerAd1, applied to slot 3 with separate state.
     */
    open fun prepareBannerAd3(adBannerConfigHolder: AdBannerConfigHolder) {
        if (this.isFinishing) return
        initAdLayouts()
        val counterForBannerAd3 = adBannerConfigHolder.timer_counter
        val waitingTimeForBannerAd3 = adBannerConfigHolder.waitTime

        removeHandlerForBannerAd3()
        runnableForBannerAd3 = Runnable {
            if (!this.isFinishing) {
                runOnUiThread {
                    if (CheckNetState.isNetActive(this, false)) {
                        postStartServingBannerAd3()
                        removeHandlerForBannerAd3()
                    }
                }
            }
        }

        val durationSpentFromShow =
            AdSupportTimeUtil.getDurationSpentFromCurrentTime(counterForBannerAd3)
        if (AdSupportTimeUtil.durationElapsedFromTimer(
                durationSpentFromShow,
                waitingTimeForBannerAd3
            )
        ) {
            runnableForBannerAd3?.run()
        } else {
            if (handlerForBannerAd3 == null) handlerForBannerAd3 = Handler(Looper.getMainLooper())
            handlerForBannerAd3?.postDelayed(
                runnableForBannerAd3!!,
                AdSupportTimeUtil.getRemainingDurationToElapseTimer(
                    durationSpentFromShow, waitingTimeForBannerAd3
                )
            )
        }
    }

    /**
     * One handler and runnable per banner slot, so rescheduling or cancelling one slot leaves the
     * other slots' pending callbacks untouched.
     */
    private var handlerForBannerAd1: Handler? = null
    private var handlerForBannerAd2: Handler? = null
    private var handlerForBannerAd3: Handler? = null
    private var handlerForBannerAd4: Handler? = null
    private var runnableForBannerAd1: Runnable? = null
    private var runnableForBannerAd2: Runnable? = null
    private var runnableForBannerAd3: Runnable? = null
    private var runnableForBannerAd4: Runnable? = null

    /**
     * Removes only this slot's own runnable from its handler, then drops both references so the
     * next prepare starts with a new handler; with either field null, it only clears the fields.
     */
    private fun removeHandlerForBannerAd1() {
        if (runnableForBannerAd1 != null && handlerForBannerAd1 != null) {
            handlerForBannerAd1?.removeCallbacks(runnableForBannerAd1!!)
        }
        runnableForBannerAd1 = null
        handlerForBannerAd1 = null
    }

    private fun removeHandlerForBannerAd2() {
        if (runnableForBannerAd2 != null && handlerForBannerAd2 != null) {
            handlerForBannerAd2?.removeCallbacks(runnableForBannerAd2!!)
        }
        runnableForBannerAd2 = null
        handlerForBannerAd2 = null
    }

    private fun removeHandlerForBannerAd3() {
        if (runnableForBannerAd3 != null && handlerForBannerAd3 != null) {
            handlerForBannerAd3?.removeCallbacks(runnableForBannerAd3!!)
        }
        runnableForBannerAd3 = null
        handlerForBannerAd3 = null
    }

    private fun removeHandlerForBannerAd4() {
        if (runnableForBannerAd4 != null && handlerForBannerAd4 != null) {
            handlerForBannerAd4?.removeCallbacks(runnableForBannerAd4!!)
        }
        runnableForBannerAd4 = null
        handlerForBannerAd4 = null
    }

    /*interstital ad structure*/
    abstract fun initInterstitialAd1()

    /**
     * When offline, this returns without showing anything and without touching any counter.
     */
    open fun prepareInterstitialAd1(adInterstitialConfigHolder: AdInterstitialConfigHolder?) {
        if (CheckNetState.isNetActive(this@AdSupportActivity, false)) {
            // When the config says to override with a dialog, the dialog replaces the
            // interstitial, and the interstitial interval counter is not advanced. A null holder
            // still reaches initInterstitialAd1.
            if (adInterstitialConfigHolder?.overrideByDialog == true) {
                showDialogAd1(adInterstitialConfigHolder.getAdDialogConfigHolder())
            } else {
                // The counter is advanced before initInterstitialAd1 runs, whatever that call then
                // does.
                adInterstitialConfigHolder?.incrementIntervalCounter()
                initInterstitialAd1()
            }
        }
    }

    /*interstital ad structure*/
    abstract fun initInterstitialAd2()

    open fun prepareInterstitialAd2(adInterstitialConfigHolder: AdInterstitialConfigHolder?) {
        if (CheckNetState.isNetActive(this@AdSupportActivity, false)) {
            if (adInterstitialConfigHolder?.overrideByDialog == true) {
                // The dialog override for slot 2 also goes through showDialogAd1, called without
                // an onClose callback.
                showDialogAd1(adInterstitialConfigHolder.getAdDialogConfigHolder())
            } else {
                adInterstitialConfigHolder?.incrementIntervalCounter()
                initInterstitialAd2()
            }
        }
    }

    /*interstital ad structure*/
    abstract fun initInterstitialAd3()

    open fun prepareInterstitialAd3(adInterstitialConfigHolder: AdInterstitialConfigHolder?) {
        if (CheckNetState.isNetActive(this@AdSupportActivity, false)) {
            if (adInterstitialConfigHolder?.overrideByDialog == true) {
                // Slot 3 follows the same rule: a dialog replaces the interstitial, otherwise the
                // counter is advanced and initInterstitialAd3 is called.
                showDialogAd1(adInterstitialConfigHolder.getAdDialogConfigHolder())
            } else {
                adInterstitialConfigHolder?.incrementIntervalCounter()
                initInterstitialAd3()
            }
        }
    }

    abstract fun destroyServingInterstitial()
    abstract fun destroyServingReward()

    /**
     * Shows a dialog ad if the holder allows one now; either way the caller's onClose is
     * eventually handed on or invoked.
     */
    override fun showDialogAd1(
        adDialogConfigHolder: AdDialogConfigHolder,
        onClose: (() -> Unit)?,
    ) {
        // The interval counter is advanced before the canLoadDialogAdNow check, so a refused attempt
        // still counts toward the spacing.
        adDialogConfigHolder.incrementIntervalCounter()
        if (adDialogConfigHolder.canLoadDialogAdNow()) {
            // The listener only reports load success or failure back to the holder; impressions
            // and clicks are ignored here, and onClose passes through to the provider.
            QurekaAdProvider.loadDialog(
                this,
                tools,
                object : BannerAdsListener {
                    override fun onLoggingImpression() {
                    }

                    override fun onLoaded() {
                        // true marks a successful load for the holder's per-day limit check;
                        // onError below passes false.
                        adDialogConfigHolder.checkAndResetPerDayLimit(true)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        adDialogConfigHolder.checkAndResetPerDayLimit(false)
                    }

                    override fun onClicked() {
                    }
                },
                adDialogConfigHolder,
                adDialogConfigHolder.getAdStyle(),
                onClose
            )
        } else {
            // When the dialog is refused, onClose runs at once, so a caller waiting for the dialog
            // to close still continues.
            onClose?.invoke()
        }
    }

    /**
     * Does nothing here; the success flag and app key are ignored unless a subclass overrides this
     * method.
     */
    override fun onIronSourceInitialise(success: Boolean, appKey: String) {
    }

    override fun onDestroy() {
        // All teardown happens before super.onDestroy. Pending banner runnables are removed before
        // destroyServingBanner, so no delayed callback from these handlers serves a banner after
        // the banners are destroyed.
        destroyServingReward()
        destroyServingInterstitial()
        removeHandlerForBannerAd1()
        removeHandlerForBannerAd2()
        removeHandlerForBannerAd3()
        removeHandlerForBannerAd4()
        destroyServingBanner()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Banners are stopped first; the StartApp back-press handling runs only when the subclass
        // opts in; super.onBackPressed is still called in every case.
        stopServingBanner()
        if (showStartIoInterstitialAdOnBackPress()) StartAppAd.onBackPressed(this)
        super.onBackPressed()
    }

    /**
     * Lets each subclass decide whether the back key also triggers StartApp's back-press handling.
     */
    abstract fun showStartIoInterstitialAdOnBackPress(): Boolean
}
