/*
 * Drives HomeActivity the way a user does, after Stub.launch has fetched the config and left the
 * launch page alive so the app's data stays filled. Drawer rows are picked through the
 * NavigationView's menu, units through radio clicks and values through setText, and results are
 * read straight back from the page's result view. startHome waits until the fragment container
 * holds a view, and openRow waits until that view is a new one. The currency tests depend on the
 * stub server's rates feed, which the system property set by Stub points the app at.
 */
package com.syvolor.unitconverter.page

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.util.Conversions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Home's conversion pages: the drawer, conversions through the page's views, the saved
 * state, the currency rates from the stub ECB feed, and Home's toolbar.
 */
@RunWith(RobolectricTestRunner::class)
class HomeConversionTest {

    /**
     * setup runs create, start and resume, and the fragment's view can still be missing after
     * that. The wait's answer is ignored, so a page that never appears fails later as a null from
     * page().
     */
    private fun startHome(): ActivityController<HomeActivity> {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        Stub.waitFor { page(controller.get()) != null }
        return controller
    }

    /**
     * This is null until the fragment in fragment_container has created its view.
     */
    private fun page(home: HomeActivity): View? =
        home.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view

    /** Picks the drawer row through the NavigationView's own listener and waits for its page. */
    private fun openRow(home: HomeActivity, rowTitle: String): View {
        // The old view is kept so the wait below can tell a new page from the one already shown.
        // Picking the row that is already open therefore waits the full 15 s and returns the same
        // view.
        val old = page(home)
        val menu = home.findViewById<NavigationView>(R.id.navigation_drawer).menu
        // first throws when no row has that title, so a renamed label fails here.
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == rowTitle }
        // Flags 0 run the item through the menu's own callback, as a tap would.
        menu.performIdentifierAction(item.itemId, 0)
        Stub.waitFor { page(home).let { it != null && it !== old } }
        return page(home)!!
    }

    /**
     * The labels come back in child order, so a comparison also checks the order of the units.
     */
    private fun labels(group: RadioGroup) = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }

    /**
     * The match is on the exact label. performClick checks the button, which fires the group's
     * listener.
     */
    private fun pick(group: RadioGroup, label: String) =
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == label }.performClick()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Types [value] and picks the two units the way a user does; returns the result shown. */
    private fun convert(page: View, from: String, to: String, value: String): String {
        // The units are picked first and the value is set last, so the result is read after all
        // three inputs are in place.
        pick(page.findViewById(R.id.x_conversion_from), from)
        pick(page.findViewById(R.id.x_conversion_to), to)
        // The result is read right after setText, so this relies on the page converting inside its
        // text listener on the main thread.
        page.findViewById<EditText>(R.id.x_conversion_value).setText(value)
        return page.text(R.id.x_conversion_result)
    }

    @Test
    fun homeOpensOnAreaAndEachDrawerRowShowsItsPageWithItsUnits() {
        // The returned controller is never destroyed, so the fetched config stays in the app's
        // data for Home.
        Stub.launch()
        val home = startHome().get()
        assertEquals("Area", home.supportActionBar!!.title.toString())
        val menu = home.findViewById<NavigationView>(R.id.navigation_drawer).menu
        val shown = mutableSetOf<Int>()
        for (row in 0 until menu.size()) {
            val title = menu.getItem(row).title.toString()
            val page = openRow(home, title)
            // Looks the row's conversion up by its label among ids 0 to 14. The !! fails the test
            // if any id in that range has no conversion.
            val conversion = (0..14).map { Conversions.instance.getById(it)!! }.first { home.getString(it.labelResource) == title }
            shown += conversion.id
            val units = conversion.units.map { home.getString(it.labelResource) }
            assertEquals(title, home.supportActionBar!!.title.toString())
            assertEquals(title, units, labels(page.findViewById(R.id.x_conversion_from)))
            assertEquals(title, units, labels(page.findViewById(R.id.x_conversion_to)))
            assertTrue(menu.getItem(row).isChecked)
            // the download icon only on the currency page
            assertEquals(title, conversion.id == Conversions.CURRENCY, home.download.visibility == View.VISIBLE)
        }
        // Every id from 0 to 14 must be reached through some row, so each conversion has a drawer
        // row.
        assertEquals((0..14).toSet(), shown)
    }

    @Test
    fun knownValuesConvertAndTheRulesHold() {
        Stub.launch()
        val home = startHome().get()
        var page = openRow(home, "Length")
        // A kilometre is 1000 m, so 1 km gives "1000", and whole results show without a decimal
        // point.
        assertEquals("1000", convert(page, "Kilometre (km)", "Metre (m)", "1"))
        assertEquals("0.001", convert(page, "Metre (m)", "Kilometre (km)", "1"))
        page = openRow(home, "Digital storage")
        // The two gigabyte units differ: 1 GB of 1024 MB gives "1024", and 1 GB of 1000 MB gives
        // "1000".
        assertEquals("1024", convert(page, "Gigabyte (GB, 1024 MB)", "Megabyte (MB, 1024 KB)", "1"))
        assertEquals("1000", convert(page, "Gigabyte (GB, 1000 MB)", "Megabyte (MB, 1000 kB)", "1"))
        // temperature by offsets
        page = openRow(home, "Temperature")
        // 100 × 9/5 + 32 = 212.
        assertEquals("212", convert(page, "Celsius (°C)", "Fahrenheit (°F)", "100"))
        // −40 is the point where both scales read the same.
        assertEquals("-40", convert(page, "Fahrenheit (°F)", "Celsius (°C)", "-40"))
        // 0 K − 273.15 = −273.15 °C.
        assertEquals("-273.15", convert(page, "Kelvin (K)", "Celsius (°C)", "0"))
        // fuel consumption: volume per distance is the inverse of distance per volume
        page = openRow(home, "Fuel consumption")
        // 10 L/100 km is 10 km/L. Multiplying by 3.785411784 L per US gallon and dividing by
        // 1.609344 km per mile gives 23.5214583…, shown to eight decimals.
        assertEquals("23.52145833", convert(page, "Litres per 100 kilometres (L/100 km)", "Miles per gallon, US (mpg)", "10"))
        // 100 / 5 km/L = 20 L/100 km.
        assertEquals("20", convert(page, "Kilometres per litre (km/L)", "Litres per 100 kilometres (L/100 km)", "5"))
        // An empty value converts as 0 and shows "0", unlike "-" or ".", which clear the result.
        assertEquals("0", convert(page, "Kilometres per litre (km/L)", "Litres per 100 kilometres (L/100 km)", ""))
        // a value that is not a number (nor gives one) clears the result and says so
        for (value in listOf("-", ".")) {
            // Resetting makes sure the toast checked comes from this conversion, not from the
            // previous turn of the loop.
            ShadowToast.reset()
            // The value is the assertion message, so a failure names the input that failed.
            assertEquals(value, "", convert(page, "Kilometres per litre (km/L)", "Miles per gallon, US (mpg)", value))
            assertEquals(home.getString(R.string.s_conversion_not_a_number), ShadowToast.getTextOfLatestToast())
        }
        ShadowToast.reset()
        // 0 L/100 km has no finite km/L, so the result is cleared with the same not-a-number
        // toast.
        assertEquals("", convert(page, "Litres per 100 kilometres (L/100 km)", "Kilometres per litre (km/L)", "0"))
        assertEquals(home.getString(R.string.s_conversion_not_a_number), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLastPageAndItsStateAreRememberedAcrossARestart() {
        Stub.launch()
        val first = startHome()
        assertEquals("212", convert(openRow(first.get(), "Temperature"), "Celsius (°C)", "Fahrenheit (°F)", "100"))
        // Destroying the first Home leaves its page and inputs in the shared preferences that the
        // next Home reads.
        first.pause().stop().destroy()

        val home = startHome().get()
        val page = page(home)!!
        assertEquals("Temperature", home.supportActionBar!!.title.toString())
        assertTrue(home.findViewById<NavigationView>(R.id.navigation_drawer).menu.findItem(R.id.drawer_temperature).isChecked)
        fun checked(id: Int) = page.findViewById<RadioGroup>(id).let { it.findViewById<RadioButton>(it.checkedRadioButtonId).text }
        assertEquals("Celsius (°C)", checked(R.id.x_conversion_from))
        assertEquals("Fahrenheit (°F)", checked(R.id.x_conversion_to))
        assertEquals("100", page.text(R.id.x_conversion_value))
        assertEquals("212", page.text(R.id.x_conversion_result))
    }

    @Test
    fun currencyConvertsWithTheFetchedEcbRatesAndDownloadFetchesAgain() {
        Stub.launch()
        val home = startHome().get()
        val updated = home.getString(R.string.s_conversion_rates_updated)
        // Resetting first means the toast waited on below comes from this page's fetch.
        ShadowToast.reset()
        val page = openRow(home, "Currency")
        assertTrue(Stub.waitFor { ShadowToast.getTextOfLatestToast() == updated })
        assertEquals("ECB reference rates of 2025-12-11", page.text(R.id.x_conversion_info))
        // 100 EUR × 1.165 USD per euro = 116.5.
        assertEquals("116.5", convert(page, "Euro (EUR)", "US dollar (USD)", "100"))
        // one euro's worth of dollars is 181.50 yen
        assertEquals("181.5", convert(page, "US dollar (USD)", "Japanese yen (JPY)", "1.165"))

        ShadowToast.reset()
        home.download.performClick()
        // The progress view is checked right after the click, before the looper has run the
        // fetch's answer.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.x_conversion_progress).visibility)
        assertTrue(Stub.waitFor { ShadowToast.getTextOfLatestToast() == updated })
        assertEquals(View.GONE, page.findViewById<View>(R.id.x_conversion_progress).visibility)
        // The second fetch serves the same stub rates, so the result is unchanged.
        assertEquals("181.5", page.text(R.id.x_conversion_result))
    }

    /**
     * CurrencyApi builds its service once per class loader; instrumenting its package gives this test
     * a sandbox (class loader) of its own, so the service is built here against a missing path.
     */
    @Test
    @Config(instrumentedPackages = ["com.syvolor.unitconverter.api"])
    fun aFailedFetchShowsTheErrorAndConvertingWithoutRatesSaysTheyAreMissing() {
        Stub.launch()
        val property = "unitconverter.currency.url"
        // The URL is kept so the finally block can restore the working feed for later tests.
        val url = System.getProperty(property)
        // No rates file exists under this path, so the fetch fails.
        System.setProperty(property, Stub.server.baseUrl + "missing/")
        try {
            val home = startHome().get()
            val page = openRow(home, "Currency")
            val error = home.getString(R.string.s_conversion_rates_not_updated)
            assertTrue(Stub.waitFor { page.text(R.id.x_conversion_info) == error })
            assertEquals(View.GONE, page.findViewById<View>(R.id.x_conversion_progress).visibility)
            ShadowToast.reset()
            // No fetch has saved rates for this run, so the conversion finds none and only the
            // toast appears.
            assertEquals("", convert(page, "Euro (EUR)", "US dollar (USD)", "100"))
            assertEquals(home.getString(R.string.s_conversion_rates_missing), ShadowToast.getTextOfLatestToast())
        } finally {
            System.setProperty(property, url)
        }
    }

    @Test
    fun toolbarDeletesSharesPromotesAndOpensSettings() {
        Stub.launch()
        val home = startHome().get()
        val page = openRow(home, "Length")
        convert(page, "Kilometre (km)", "Metre (m)", "5")
        home.delete.performClick()
        assertEquals("", page.text(R.id.x_conversion_value))
        // Clearing the value leaves an empty input, which shows "0", as on the fuel page.
        assertEquals("0", page.text(R.id.x_conversion_result))

        // rows after delete: share, promote (config's package, not installed), menu
        val bar = home.findViewById<ViewGroup>(R.id.x_toolbar_container)
        // Rows are counted from the delete icon's row, so the items before it do not matter.
        val deleteRow = bar.indexOfChild(home.delete.parent as View)
        // Delete, share, promote and menu make four children from the delete row onward.
        assertEquals(deleteRow + 4, bar.childCount)
        bar.getChildAt(deleteRow + 1).findViewById<View>(R.id.x_item_image).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(
            "https://play.google.com/store/apps/details?id=com.syvolor.unitconverter"))

        // The promote row is clicked itself, while the share row's click goes to its image view.
        bar.getChildAt(deleteRow + 2).performClick()
        assertEquals("market://details?id=com.example.stub.notes", shadowOf(home).nextStartedActivity.dataString)

        bar.getChildAt(deleteRow + 3).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // an installed package is not promoted
        shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.stub.notes" })
        val again = startHome().get()
        val bar2 = again.findViewById<ViewGroup>(R.id.x_toolbar_container)
        assertEquals(bar2.indexOfChild(again.delete.parent as View) + 3, bar2.childCount)
    }
}
