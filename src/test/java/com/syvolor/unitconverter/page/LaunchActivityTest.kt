/*
 * Drives LaunchActivity under Robolectric against the stub server. It checks three things: the
 * config the launch parses into the application's AppData, the LicenseCheckerPopup it then shows,
 * and how the page recovers when a config fetch fails partway. Each test starts from a cleared
 * AppData, finds the popup as the latest dialog Robolectric recorded, and destroys its activity
 * controller at the end. The last test points the "unitconverter.config.url" system property at a
 * second StubServer that serves an edited copy of the stub files. It puts the good URL back in a
 * finally block, so later tests fetch the normal config.
 */
package com.syvolor.unitconverter.page

import android.view.View
import com.syvolor.ads.sdk.qureka.view.QurekaBannerAdSize
import com.syvolor.ads.sdk.qureka.view.QurekaDialog
import com.syvolor.ads.sdk.qureka.view.QurekaPortraitAdSize
import com.syvolor.ads.util.AdEnum
import com.syvolor.common.dialog.LicenseCheckerPopup
import com.syvolor.unitconverter.App
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.util.getApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

/** The start: config fetch into AppData, the licence check (always refused), a failed fetch. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    /** AppData is a process-wide instance; a page another test left undestroyed would still hold its config. */
    @Before
    fun freshAppData() = (RuntimeEnvironment.getApplication() as App).clearAppData()

    /**
     * Casts the most recent dialog to the popup. The cast fails if no dialog has been shown or if
     * the last one shown is of another type.
     */
    private fun popup() = ShadowDialog.getLatestDialog() as LicenseCheckerPopup

    @Test
    fun launchParsesConfigAndLicenceIsRefused() {
        // The @Before cast and the AppData reads below both need Robolectric to create App as the
        // application.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val controller = Stub.launch()
        val activity = controller.get()
        val appData = getApp(activity).appData

        // The disabled app is left out; the order is the server's.
        assertEquals(listOf("Simple Calculator", "Quick Notes", "Flashlight"), appData.appList.map { it.getAppText("en").appName })
        // launch_b_1's first entry is disabled, so the enabled Qureka one fills the slot.
        assertEquals("B-1", appData.ad_launch_b_1.placementId)
        assertEquals(AdEnum.Advertiser.QUREKA, appData.ad_launch_b_1.advertiser)
        assertEquals("Middle", appData.ad_launch_b_2.adPosition)
        assertEquals(AdEnum.Advertiser.FACEBOOK, appData.ad_launch_b_2.advertiser)
        // These values come from the two Qureka size enums, not from AppData. Each is compared as
        // a (range, refreshDelay) pair, so a failure reports both numbers at once.
        assertEquals(3 to 10, QurekaBannerAdSize.SMALL_BANNER.range to QurekaBannerAdSize.SMALL_BANNER.refreshDelay)
        assertEquals(2 to 20, QurekaPortraitAdSize.SIZE_640.range to QurekaPortraitAdSize.SIZE_640.refreshDelay)
        assertTrue(appData.isLicenseCheck && appData.isStoreCheck)
        assertEquals("1.01p", appData.latestVersion)

        val popup = popup()
        assertTrue(popup.isShowing)
        // The title is the retry body string, a newline, then the error code line. A change to
        // either the resource or the appended text breaks this equality.
        assertEquals(activity.getString(R.string.s_unlicensed_dialog_retry_body) + "\nApplication error code: 561", popup.titleTv.text.toString())
        // The views are listed in cancel, retry, ok order, so Exit must sit on cancel, Retry on
        // retry and Update on ok.
        assertEquals(listOf("Exit", "Retry", "Update"), listOf(popup.cancel, popup.retry, popup.ok).map { it.text.toString() })
        // Behind the refusal the page stays hidden: no Proceed to Home.
        assertFalse(activity.findViewById<View>(R.id.x_proceed).isShown)
        controller.destroy()
    }

    @Test
    fun licencePopupRetryUpdateAndExit() {
        val controller = Stub.launch()
        val activity = controller.get()
        val popup = popup()

        // Retry swaps the title to the checking text at once. The wait then polls until the
        // progress bar is no longer visible, and by that point the title again ends with the same
        // code.
        popup.retry.performClick()
        assertEquals(activity.getString(R.string.s_checking_license), popup.titleTv.text.toString())
        Stub.waitFor { popup.progressBar.visibility != View.VISIBLE }
        assertTrue(popup.titleTv.text.endsWith("561"))

        popup.ok.performClick()
        // The activity's shadow records the started intent instead of running it. Update's intent
        // carries data ending in the app's package name.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("com.syvolor.unitconverter"))

        // Exit both dismisses the popup and finishes the launch activity.
        popup.cancel.performClick()
        assertFalse(popup.isShowing)
        assertTrue(activity.isFinishing)
        controller.destroy()
    }

    @Test
    fun halfAppliedConfigIsDroppedSoProceedFetchesAgainAndHomeServesItsSlots() {
        // Kept in a local so the finally block can restore the property to the good config,
        // however the test ends.
        val goodUrl = Stub.server.baseUrl + "index_16.json"
        // The config and all it names are good but the app list's second entry, which lacks "hi".
        val dir = Files.createTempDirectory("broken-config").toFile()
        // Copies the whole stub tree, so every other file the config names is identical and only
        // app_list.json differs. The relative path resolves against the test run's working
        // directory.
        File("stubs/server/files").copyRecursively(dir)
        // A fragment that opens the "Text" object and closes only its "en" entry. The first row
        // adds "hi" and then closes Text and the row; the second row closes both right after "en",
        // so it has no "hi".
        val en = """"Enabled": true, "Text": {"en": {"Name": "N", "Desc": "D"}"""
        File(dir, "apps/app_list.json").writeText(
            """[{"Icon": "i", "Package": "p", "Tag": true, $en, "hi": {"Name": "N", "Desc": "D"}}},
               {"Icon": "i", "Package": "q", "Tag": true, $en}}]""")
        // A separate StubServer serves the temporary directory, leaving Stub.server untouched for
        // the good URL.
        val broken = StubServer(dir).start()
        System.setProperty("unitconverter.config.url", broken.baseUrl + "index_16.json")
        try {
            val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
            val activity = controller.get()
            val proceed = activity.findViewById<View>(R.id.x_proceed)
            // The failed fetch is read from the page's state: Proceed becomes visible, the
            // progress view goes, a toast appears, no licence popup exists, and AppData's app list
            // is empty.
            Stub.waitFor { proceed.visibility == View.VISIBLE }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.x_progress).visibility)
            assertEquals(activity.getString(R.string.s_something_went_wrong), ShadowToast.getTextOfLatestToast())
            assertNull(ShadowDialog.getLatestDialog())
            assertTrue(getApp(activity).appData.appList.isEmpty())

            // Proceed fetches again, into a cleared AppData; the licence check follows (and refuses).
            System.setProperty("unitconverter.config.url", goodUrl)
            // The property was switched just before this click, so the fetch that Proceed starts
            // reads the good config.
            proceed.performClick()
            // Waits for a showing dialog whose title no longer ends with an ellipsis, meaning the
            // check has finished and the popup shows its result.
            Stub.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && !popup().titleTv.text.endsWith("…") }
            assertTrue(popup().titleTv.text.endsWith("561"))
            // No activity was started, so the refused check kept the launch from moving on.
            assertNull(shadowOf(activity).nextStartedActivity)
            // Two vendors in AppData show that the good config was applied after the cleared
            // state.
            assertEquals(2, getApp(activity).appData.vendors.size)

            // Home, behind the check, serves delete_i_1 from that config (Qureka, GapPerAd 3).
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // After two delete clicks on Home, the dialog shown last is a QurekaDialog.
            repeat(2) { home.delete.performClick() }
            assertTrue(ShadowDialog.getLatestDialog() is QurekaDialog)
            controller.destroy()
        } finally {
            // Runs even when an assertion fails. It restores the URL, stops the second server and
            // removes the copied files.
            System.setProperty("unitconverter.config.url", goodUrl)
            broken.stop()
            dir.deleteRecursively()
        }
    }
}
