/*
 * Tests AppUpdateActivity and the delayed way HomeActivity opens it. A LaunchActivity is started
 * before each test and destroyed after, so AppData holds the stub config while pages are built.
 * Home's delay is stepped through by idling the main looper for set durations, and started intents
 * are drained from the application's shadow. The second test writes AppData fields directly before
 * building pages, so its mandatory flag and version apply to every page built afterwards.
 */
package com.syvolor.unitconverter.subpages

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.page.AppUpdateActivity
import com.syvolor.unitconverter.page.HomeActivity
import com.syvolor.unitconverter.page.LaunchActivity
import com.syvolor.unitconverter.util.getApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The update page, opened by Home when the config names another version than "1.00p". */
@RunWith(RobolectricTestRunner::class)
class AppUpdatePageTest {

    private lateinit var launch: ActivityController<LaunchActivity>
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        launch = Stub.launch()
    }

    @After
    fun end() {
        launch.destroy()
    }

    /**
     * Each nextStartedActivity call pops one recorded intent and returns null when none are left,
     * which ends the sequence. The queue is therefore emptied, and a later call sees only newer
     * starts.
     */
    private fun startedPages(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun Activity.title() = findViewById<Toolbar>(R.id.x_toolbar).title.toString()
    /**
     * Each note is an included block with its own x_content TextView. The outer id selects the
     * block, and x_content selects its text.
     */
    private fun Activity.note(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.x_content).text.toString()
    private fun Activity.button() = findViewById<TextView>(R.id.x_btn)

    @Test
    fun homeOpensUpdatePageAfterFiveSeconds_updateOpensStore() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Four seconds in, the update page must not have started yet; two seconds later (six in
        // total), exactly one intent names it. This brackets Home's five-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(startedPages().none { it.component?.className == AppUpdateActivity::class.java.name })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = startedPages().single { it.component?.className == AppUpdateActivity::class.java.name }

        // Built from Home's own intent, so the page sees whatever extras Home put on it.
        val page = Robolectric.buildActivity(AppUpdateActivity::class.java, intent).setup().get()
        assertEquals("App update available", page.title())
        assertEquals("1.00p", page.note(R.id.x_installed_version))
        assertEquals("1.01p", page.note(R.id.x_latest_version))
        assertEquals("Currency rates refresh from the toolbar.\nFaster unit lists.\nSmall fixes.", page.note(R.id.x_changes))
        assertEquals("Update", page.button().text.toString())
        page.button().performClick()
        // Update starts a market URI for the app's package.
        assertEquals("market://details?id=com.syvolor.unitconverter", shadowOf(page).nextStartedActivity.dataString)

        // Without the mandatory flag, Back finishes the page.
        page.onBackPressed()
        assertTrue("not mandatory: Back leaves", page.isFinishing)
    }

    @Test
    fun mandatoryUpdateBlocksBack_sameVersionOnlyShowsChanges() {
        val appData = getApp(launch.get()).appData
        // Setting the flag on the shared AppData is enough: the page below is built with no intent
        // and still reads it.
        appData.isMandatoryUpdate = true
        val page = Robolectric.buildActivity(AppUpdateActivity::class.java).setup().get()
        page.onBackPressed()
        assertFalse("mandatory: Back stays", page.isFinishing)
        assertEquals("This update is mandatory. Please tap Update.", ShadowToast.getTextOfLatestToast())

        // The latest version now equals the installed "1.00p". Home therefore opens nothing, and
        // the page built directly shows the Changes title with a Cancel button.
        appData.latestVersion = "1.00p"
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue("Home leaves the update page closed", startedPages().none { it.component?.className == AppUpdateActivity::class.java.name })
        val changes = Robolectric.buildActivity(AppUpdateActivity::class.java).setup().get()
        assertEquals("Changes", changes.title())
        assertEquals("Cancel", changes.button().text.toString())
        changes.button().performClick()
        // Cancel finishes the page even though isMandatoryUpdate is still true from above.
        assertTrue("Cancel leaves even when mandatory", changes.isFinishing)
    }
}
