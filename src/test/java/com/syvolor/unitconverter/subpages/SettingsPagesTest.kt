/*
 * Opens Settings and the pages it leads to under Robolectric, with a LaunchActivity running around
 * each test so the stub config is loaded. Each test ends by restoring the default Locale captured
 * when the test instance was created. Clicks are checked through the application's recorded
 * intents, unwrapped from a chooser when one carries the real target. The contact page's innermost
 * context is marked as an activity context before Send is pressed. The app list is measured and
 * laid out by hand so its RecyclerView creates the row views the tests read.
 */
package com.syvolor.unitconverter.subpages

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.syvolor.common.transition.Transitions
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.page.AllAppsActivity
import com.syvolor.unitconverter.page.AppUpdateActivity
import com.syvolor.unitconverter.page.ContactActivity
import com.syvolor.unitconverter.page.FAQsActivity
import com.syvolor.unitconverter.page.LaunchActivity
import com.syvolor.unitconverter.page.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

/** Settings and the pages it opens (About, Contact, More apps), and the stored language. */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {

    private lateinit var launch: ActivityController<LaunchActivity>
    private val app = RuntimeEnvironment.getApplication()
    private val locale = Locale.getDefault()

    @Before
    fun start() {
        launch = Stub.launch()
    }

    @After
    fun end() {
        launch.destroy()
        Locale.setDefault(locale)
    }

    /**
     * setup() takes the page through create, start and resume, then returns the activity.
     */
    private fun <T : Activity> open(page: Class<T>): T = Robolectric.buildActivity(page).setup().get()

    /**
     * On a device a page's context is an activity context, which has a display (Send reads the
     * screen size from it); Robolectric's is a plain one, so the contact page is given that type.
     */
    private fun contactPage(): ContactActivity = open(ContactActivity::class.java).also {
        var context: Context = it
        // Unwraps every ContextWrapper layer down to the innermost base context, whose field is
        // then set.
        while (context is ContextWrapper) context = context.baseContext
        ReflectionHelpers.setField(context, "mContextType", 2 /* ContextImpl.CONTEXT_TYPE_ACTIVITY */)
    }

    /**
     * Pops one recorded start, or returns null if none is left.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** The browser chooser's target, or the intent itself. */
    private fun Intent.target(): Intent = getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: this

    /** The rows of the app list, laid out as on screen: (name, description, row). */
    private fun rows(page: AllAppsActivity): List<Triple<String, String, View>> {
        val list = page.findViewById<RecyclerView>(R.id.x_listview)
        list.measure(0, 0)
        // Unspecified measure specs, then a fixed 1080 by 4000 frame, make the RecyclerView bind
        // rows. Only rows that fit in this frame become children, so childCount counts laid-out
        // rows, not the whole list.
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            Triple(it.findViewById<TextView>(R.id.x_txt_1).text.toString(), it.findViewById<TextView>(R.id.x_txt_2).text.toString(), it)
        }
    }

    @Test
    fun settingsButtonsOpenTheirPages() {
        val settings = open(SettingsActivity::class.java)
        // Each button is clicked in order and the intent it starts is read right away, so every
        // entry pairs a label with its own target.
        val opened = listOf(R.id.x_about, R.id.x_rating, R.id.x_update, R.id.x_contact, R.id.x_more_apps, R.id.x_privacy, R.id.x_terms).map {
            val button = settings.findViewById<TextView>(it)
            button.performClick()
            val intent = started()!!.target()
            // Pages inside the app give a short class name relative to the package; links give
            // their data URI instead.
            button.text.toString() to (intent.component?.shortClassName ?: intent.dataString)
        }
        val base = Stub.server.baseUrl
        assertEquals(listOf(
            "About" to ".page.FAQsActivity",
            "Rate and review" to "market://details?id=com.syvolor.unitconverter",
            "Update" to ".page.AppUpdateActivity",
            "Contact us" to ".page.ContactActivity",
            "More apps" to ".page.AllAppsActivity",
            "Privacy policy" to base + "legal/privacy.html",
            "Terms and conditions" to base + "legal/terms.html"), opened)
        // the buttons' press effect, given no background resource, draws the ripple alone
        val plain = TextView(settings)
        // With a zero background resource, the helper is given only the colour; the background it
        // sets must be a RippleDrawable.
        Transitions().setForegroundOnView(plain, 0, Color.GREEN, 0)
        assertTrue(plain.background is RippleDrawable)
    }

    @Test
    fun aboutShowsNameAndDescriptionsAsHtml() {
        val text = open(FAQsActivity::class.java).findViewById<TextView>(R.id.x_faq_holder).text
        assertTrue(text.toString(), text.startsWith("Unit Converter\nConvert values between units of 15 quantities"))
        assertTrue(text.contains("The app remembers the last page you used.") && !text.contains("<"))
        // Collects the text under every StyleSpan, so the first description must sit inside one of
        // them.
        val bold = (text as Spanned).getSpans(0, text.length, StyleSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        assertTrue(bold.toString(), bold.contains("Convert values between units of 15 quantities, quickly and offline."))
    }

    @Test
    fun contactSendOpensMailWithDeviceInfo() {
        val contact = contactPage()
        // The surrounding spaces are dropped in the mail's subject, which the assertions below
        // expect as "Unit Converter: Rounding".
        contact.findViewById<View>(R.id.x_subject).findViewById<TextView>(R.id.x_content).text = " Rounding "
        contact.findViewById<View>(R.id.x_body).findViewById<TextView>(R.id.x_content).text = "Too many digits."
        contact.findViewById<View>(R.id.x_btn).performClick()

        val mail = started()!!.target()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto" to "support@syvolor.example", mail.data!!.scheme to mail.data!!.schemeSpecificPart)
        assertEquals("Unit Converter: Rounding", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body starts with the typed message, then carries device lines including OS and
        // Resolution.
        assertTrue(body, body.startsWith("Too many digits.\n") && body.contains("\nOS: 35\n") && body.contains("\nResolution: "))
    }

    @Test
    fun contactWithAnEmptyFieldToasts_mailAppUsedWhenInstalled() {
        val contact = contactPage()
        val subject = contact.findViewById<View>(R.id.x_subject).findViewById<TextView>(R.id.x_content)
        val body = contact.findViewById<View>(R.id.x_body).findViewById<TextView>(R.id.x_content)
        // Three inputs: both fields empty, a blank body, and a blank subject. Each must block Send
        // with the same toast.
        for ((s, b) in listOf("" to "", "Hi" to "  ", " " to "Text")) {
            subject.text = s
            body.text = b
            contact.findViewById<View>(R.id.x_btn).performClick()
            assertNull("subject '$s', body '$b'", started())
            assertEquals("Please enter both a subject and a message.", ShadowToast.getTextOfLatestToast())
            // Clearing the toasts keeps the next case from passing on the previous toast.
            ShadowToast.reset()
        }

        // Installs a package under that name, after which Send targets it through the intent's
        // package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gm" })
        // The body still holds "Text" from the last loop case, so a non-blank subject makes both
        // fields valid.
        subject.text = "Hi"
        contact.findViewById<View>(R.id.x_btn).performClick()
        assertEquals("com.google.android.gm", started()!!.`package`)
    }

    @Test
    fun moreAppsListsEnabledAppsInEnglish_rowOpensStore() {
        val rows = rows(open(AllAppsActivity::class.java))
        assertEquals(listOf(
            "Simple Calculator" to "Everyday sums, percentages and memory keys.",
            "Quick Notes" to "Jot down notes and lists offline.",
            "Flashlight" to "One tap torch with a screen light."), rows.map { it.first to it.second })
        // The second row opens the store page for that app's own package.
        rows[1].third.performClick()
        assertEquals("market://details?id=com.example.stub.notes", started()!!.dataString)
    }

    @Test
    fun storedHindiAppliesToEveryPage_appListInHindi() {
        // Written before any page opens, so each page built below reads "hi" as the stored
        // language.
        app.getSharedPreferences("twLangPref", Context.MODE_PRIVATE).edit().putString("twLangPref", "hi").commit()
        for (page in listOf(SettingsActivity::class.java, ContactActivity::class.java, AppUpdateActivity::class.java)) {
            val activity = open(page)
            // Both the configuration locale and a translated toolbar string are checked for each
            // of the three pages.
            assertEquals(page.simpleName, "hi", activity.resources.configuration.locales[0].language)
            assertEquals(page.simpleName, "वापस जाएं", activity.findViewById<Toolbar>(R.id.x_toolbar).navigationContentDescription)
        }
        // The app list shows the Hindi name from each app's "hi" text.
        assertEquals(listOf("सरल कैलकुलेटर", "त्वरित नोट्स", "टॉर्च"), rows(open(AllAppsActivity::class.java)).map { it.first })
    }
}
