/*
 * Exercises Home's rating prompt by writing its stored day state into the "rating_request" shared
 * preferences and building a fresh HomeActivity for each check. promptOnHome lets six seconds of
 * main-looper time pass and returns the latest AlertDialog only if it is showing, so null means no
 * prompt. Clicks go through click(), which idles the looper so each button's effect (a store
 * intent, or new stored state) is in place before the next Home is built.
 */
package com.syvolor.unitconverter.subpages

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.page.HomeActivity
import com.syvolor.unitconverter.page.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Home's rating prompt (RatingAndReview over RatingRequest) and its day rules. */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {

    private lateinit var launch: ActivityController<LaunchActivity>
    private val app = RuntimeEnvironment.getApplication()
    // The prompt's state, where RatingRequest keeps it; the tests move its stored days back.
    private val prefs = app.getSharedPreferences("rating_request", Context.MODE_PRIVATE)

    @Before
    fun start() {
        launch = Stub.launch()
    }

    @After
    fun end() {
        launch.destroy()
    }

    /** Starts Home and lets its 5 s delay pass; returns the rating dialog when it shows. */
    private fun promptOnHome(): AlertDialog? {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Another dialog type, or no dialog at all, gives null through the safe cast. A dialog
        // that is no longer showing gives null through takeIf.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return dialog.takeIf { it.isShowing }
    }

    /** A dialog button's action runs through the main looper. */
    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startedIntents(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * The day count is multiplied as a Long, then one more minute is subtracted so the stamp falls
     * just past the day boundary. For example, 2 gives now − 172,800,000 − 60,000 ms.
     */
    private fun daysAgo(days: Int) = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000 - 60_000

    @Test
    fun promptSkipsFirstDay_thenSureOpensStoreAndEndsIt() {
        // With no stored first day, Home shows no dialog.
        assertNull("first day", promptOnHome())

        // Moves the stored first day far back so the first-day rule passes.
        prefs.edit().putString("first_day", "1-0-2000").commit()
        val dialog = promptOnHome()!!
        assertEquals("Enjoying Unit Converter? Please take a moment to rate it in the store.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(listOf("Sure", "Later", "Already done"),
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
                .map { dialog.getButton(it).text.toString() })

        // Drains any earlier starts so that single() below sees only the intent from Sure.
        startedIntents()
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=com.syvolor.unitconverter", startedIntents().single().dataString)
        assertNull("never again after Sure", promptOnHome())
    }

    @Test
    fun laterWaitsScheduleAfterDays_alreadyDoneEndsIt() {
        prefs.edit().putString("first_day", "1-0-2000").commit()
        // The first prompt appears once the first day is old, and it is answered with Later.
        click(promptOnHome()!!, DialogInterface.BUTTON_NEGATIVE)
        assertNull("same day as Later", promptOnHome())

        // Moving "later_at" back one day still gives no prompt; two days back does. This places
        // the threshold between them.
        prefs.edit().putLong("later_at", daysAgo(1)).commit()
        assertNull("a day after Later", promptOnHome())

        prefs.edit().putLong("later_at", daysAgo(2)).commit()
        val dialog = promptOnHome()
        assertNotNull("two days after Later", dialog)
        // Already done, like Sure, stops all later prompts.
        click(dialog!!, DialogInterface.BUTTON_NEUTRAL)
        assertNull("never again after Already done", promptOnHome())
    }
}
