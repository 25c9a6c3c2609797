package com.syvolor.unitconverter.page

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syvolor.ads.sdk.qureka.listener.QurekaBannerListener
import com.syvolor.ads.sdk.qureka.view.QurekaBanner
import com.syvolor.ads.sdk.qureka.view.QurekaBannerAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaDialog
import com.syvolor.ads.util.AdEnum
import com.syvolor.common.util.DateUtil
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.util.getApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Ad slots, house ads, analytics and crash records, through the real pages started
 * behind the licence check with the config (index_16.json) fetched from the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {

    /**
     * The event list is shared by every test in the run, so each test starts with it empty.
     */
    @Before
    fun clearEvents() = FirebaseAnalytics.events.clear()

    /** [key] (event_action unless named) of every analytics event logged for [slot], in order. */
    private fun actions(slot: String, key: String = "event_action") =
        FirebaseAnalytics.events.mapNotNull { it.second }.filter { it.getString("ad_name") == slot }
            .map { it.getString(key) }

    /**
     * Depth first; the first banner found wins.
     */
    private fun banner(v: View): QurekaBanner? = when (v) {
        is QurekaBanner -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { banner(v.getChildAt(it)) }
        else -> null
    }

    /**
     * The shown-dialog list only grows, so tests compare its size or take the last one.
     */
    private fun qurekaDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<QurekaDialog>()

    /**
     * Each call builds a new Home, which asks for its slots again.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @Test
    fun homeQurekaBannerShowsServedImageOpensClickLinkAndWaitsOutItsTimer() {
        val launch = Stub.launch()
        try {
            val home = home()
            val top = home.findViewById<ViewGroup>(R.id.x_ad_body_1)
            // home_b_1: Qureka B-1, a 320x50 image of the content server, loaded through Glide
            assertTrue(Stub.waitFor { banner(top)?.drawable != null })
            val bitmap = (banner(top)!!.drawable as BitmapDrawable).bitmap
            assertEquals(320 to 50, bitmap.width to bitmap.height)
            assertEquals(listOf("loaded"), actions("home_b_1"))
            // a click opens the click link and, HideOnClick being set, hides the slot
            banner(top)!!.performClick()
            val chooser = shadowOf(home).nextStartedActivity
            assertEquals(Stub.server.baseUrl + "qureka/click.html",
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())
            assertEquals(listOf("loaded", "clicked"), actions("home_b_1"))
            assertEquals(View.GONE, top.visibility)

            // home_b_3 (WaitTime 5 s) was served at once; a second Home within 5 s waits out the rest
            assertTrue(Stub.waitFor { actions("home_b_3") == listOf("loaded") })
            // Three events means the first page's "loaded" and "clicked" plus the second page's
            // "loaded".
            home()
            assertTrue(Stub.waitFor { actions("home_b_1").size == 3 })
            assertEquals(listOf("loaded"), actions("home_b_3"))
            // Moves the looper's clock 5.5 s, past home_b_3's 5 s wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
            assertTrue(Stub.waitFor { actions("home_b_3") == listOf("loaded", "loaded") })
        } finally {
            // Destroying the launch page clears the app's data for the next test.
            launch.pause().stop().destroy()
        }
    }

    @Test
    fun contactStandInSlotLogsNoFillAndSetsTimerAndPageRecordsCrash() {
        val launch = Stub.launch()
        try {
            // Taken before the page starts, so a timer at or after it was set by this test.
            val start = System.currentTimeMillis()
            val contact = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
            // contact_b_1: Audience Network stand-in, which answers no fill
            assertTrue(Stub.waitFor { actions("contact_b_1").isNotEmpty() })
            // single() also checks that the slot logged exactly one event.
            val error = FirebaseAnalytics.events.single { it.second?.getString("ad_name") == "contact_b_1" }
            assertEquals("ad_small", error.first)
            assertEquals(listOf("fb", "error", "1001", "Contact"),
                listOf("ad_client", "event_action", "error_code", "page_name").map { error.second!!.getString(it) })
            assertTrue(getApp(contact).appData.ad_contact_b_1.timer_counter >= start)

            val crash = IllegalStateException("page failure")
            contact.recordException(crash)
            assertEquals(crash, FirebaseCrashlytics.exceptions.last())
        } finally {
            launch.pause().stop().destroy()
        }
    }

    @Test
    fun googleMobileAdsBannerAndRadioInterstitialGetNoFillAndKeepTheirRules() {
        val launch = Stub.launch()
        try {
            val start = System.currentTimeMillis()
            val home = home()
            val appData = getApp(home).appData
            // home_b_2: the Google Mobile Ads stand-in's no fill reaches the page's listener
            assertTrue(Stub.waitFor { actions("home_b_2").isNotEmpty() })
            val error = FirebaseAnalytics.events.single { it.second?.getString("ad_name") == "home_b_2" }
            assertEquals(listOf("admob", "error", "3"),
                listOf("ad_client", "event_action", "error_code").map { error.second!!.getString(it) })
            assertTrue(appData.ad_home_b_2.timer_counter >= start)

            // radio_i_1 (AdMob, GapPerAd 4): every third pick asks for one; its no fill restarts the gap
            val from = home.findViewById<RadioGroup>(R.id.x_conversion_from)
            // Clicks the first unchecked button, so every call changes the selection.
            fun pick(): Int {
                (0 until from.childCount).map { from.getChildAt(it) as RadioButton }.first { !it.isChecked }.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                return actions("radio_i_1").size
            }
            // Requests come at picks 3 and 6; each no fill logs one event, so the count holds in
            // between.
            assertEquals(listOf(0, 0, 1, 1, 1, 2, 2), List(7) { pick() })
            assertEquals("ad_interstitial", FirebaseAnalytics.events.last().first)
            // once AdMob's day is used up, the slot moves on to its next advertiser
            val admob = appData.ad_radio_i_1.validAdObject!!
            // Setting the counter to the limit uses up AdMob's day without further requests.
            admob.max_counter = admob.perDayLimit
            assertEquals(AdEnum.Advertiser.FACEBOOK, appData.ad_radio_i_1.validAdObject?.advertiser)
            repeat(3) { pick() }
            // The next request, at pick 9, goes to fb; the two earlier ones stay admob.
            assertEquals(listOf("admob", "admob", "fb"), actions("radio_i_1", "ad_client"))
        } finally {
            launch.pause().stop().destroy()
        }
    }

    @Test
    fun qurekaBannerSizedByItsCallerLoadsItsImagesOnOneRefreshCycle() {
        val launch = Stub.launch()
        try {
            val home = home()
            // Built directly rather than from a slot, so the caller sets its size.
            val banner = QurekaBanner(home)
            home.findViewById<ViewGroup>(R.id.x_ad_body_1).addView(banner)
            val loads = mutableListOf<String>()
            banner.setListener(object : QurekaBannerListener {
                override fun onLoaded() { loads += "loaded" }
                override fun onClicked() {}
                override fun onLoadFailed(error: String) { loads += "failed" }
            })
            // 320x50: three images, a new one every 10 s (the Qureka config)
            banner.setAdSize(QurekaBannerAdSize.SMALL_BANNER)
            banner.loadAd()
            assertTrue(Stub.waitFor { loads == listOf("loaded") })
            val looper = shadowOf(Looper.getMainLooper())
            // Half of a 10 s cycle.
            looper.idleFor(Duration.ofSeconds(5))
            // loading again restarts the cycle: nothing at the first load's 10 s, one at the second's
            banner.loadAd()
            assertTrue(Stub.waitFor { loads.size == 2 })
            // 11 s after the first load but only 6 s after the second.
            looper.idleFor(Duration.ofSeconds(6))
            // Two real seconds give a stray load time to show up.
            assertFalse(Stub.waitFor(2000) { loads.size > 2 })
            // 11 s after the second load, so its cycle brings the third image.
            looper.idleFor(Duration.ofSeconds(5))
            assertTrue(Stub.waitFor { loads == listOf("loaded", "loaded", "loaded") })
            banner.destroy()
        } finally {
            launch.pause().stop().destroy()
        }
    }

    /** Taps Home's delete icon; true when a Qureka dialog came up with its image (then closed). */
    private fun deleteShowsDialog(home: HomeActivity): Boolean {
        // Counted before the tap; only a newly added dialog means the ad showed.
        val shown = qurekaDialogs().size
        home.delete.performClick()
        if (qurekaDialogs().size == shown) return false
        assertTrue(Stub.waitFor { banner(qurekaDialogs().last().window!!.decorView)?.drawable != null })
        // Back closes the dialog so the next tap starts from Home.
        qurekaDialogs().last().onBackPressed()
        return true
    }

    @Test
    fun interstitialSlotsShowQurekaDialogByGapUntilPerDayLimit() {
        // A var because the page is relaunched for the next day.
        var launch = Stub.launch()
        try {
            val home = home()
            // menu_i_1 (Qureka, OverrideByDialog, GapPerAd 2): the first drawer pick shows the dialog
            home.findViewById<NavigationView>(R.id.navigation_drawer).menu.performIdentifierAction(R.id.drawer_length, 0)
            assertTrue(Stub.waitFor { actions("menu_i_1") == listOf("loaded") })
            // a click on the loaded dialog is reported too
            banner(qurekaDialogs().last().window!!.decorView)!!.performClick()
            assertEquals(listOf("loaded", "clicked"), actions("menu_i_1"))
            qurekaDialogs().last().onBackPressed()

            // delete_i_1: Qureka P-1 dialog (GapPerAd 3, WaitTime 45 s, PerDayLimit 2), then AdMob
            val appData = getApp(home).appData
            val qureka = appData.ad_delete_i_1.validAdObject!!
            assertEquals(listOf(false, true, false, false), List(4) { deleteShowsDialog(home) })
            // Moving the timer back 45 s has the same effect as waiting it out.
            qureka.timer_counter -= 45_000 // the wait time passes
            assertTrue(deleteShowsDialog(home))
            qureka.timer_counter -= 45_000
            // Two shown reaches PerDayLimit 2, so nothing more shows and the slot passes to AdMob.
            assertEquals(listOf(false, false, false), List(3) { deleteShowsDialog(home) })
            assertEquals(listOf("loaded", "loaded"), actions("delete_i_1"))
            assertEquals(AdEnum.Advertiser.ADMOB, appData.ad_delete_i_1.validAdObject?.advertiser)

            // the next day's session lifts the limit; a day after a month's end is a next day too
            // (dates as the app stores them, months from 0: 31 August, then 1 September)
            assertTrue(DateUtil().allowNextDayOrMoreSpin("31-7-2026", "1-8-2026", false))
            // An old stored date makes the next launch count as a new day.
            appData.setDate("1-1-2000")
            // Destroying clears the app's data; the new launch fetches the config again.
            launch.pause().stop().destroy()
            launch = Stub.launch()
            val next = home()
            assertEquals(AdEnum.Advertiser.QUREKA, getApp(next).appData.ad_delete_i_1.validAdObject?.advertiser)
            // The day's count starts over, so the second tap shows the dialog again.
            assertEquals(listOf(false, true), List(2) { deleteShowsDialog(next) })
        } finally {
            launch.pause().stop().destroy()
        }
    }

    @Test
    fun homeBackWaitsForDialogAdUntilItsPerDayLimit() {
        val launch = Stub.launch()
        try {
            // home_d_1: Qureka P-1, PerDayLimit 3
            repeat(3) { shown ->
                val home = home()
                // Back does not finish Home while the dialog ad is up.
                home.onBackPressed()
                val dialog = qurekaDialogs().last()
                assertTrue(Stub.waitFor { actions("home_d_1").size == shown + 1 })
                assertTrue(dialog.isShowing)
                assertFalse(home.isFinishing)
                dialog.onBackPressed()
                // Closing the dialog is what lets Home finish.
                assertTrue(Stub.waitFor { home.isFinishing })
            }
            val home = home()
            val dialogs = qurekaDialogs().size
            home.onBackPressed()
            // With 3 shown, back finishes at once and no dialog is added.
            assertTrue(home.isFinishing)
            assertEquals(dialogs, qurekaDialogs().size)
        } finally {
            launch.pause().stop().destroy()
        }
    }
}
