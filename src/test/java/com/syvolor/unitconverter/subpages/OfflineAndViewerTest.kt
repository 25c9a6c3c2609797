/*
 * Simulates connectivity changes through Robolectric's ConnectivityManager shadow to check three
 * behaviours: pages start NetworkActivity when the connection drops, that screen stays until the
 * connection returns, and the library's ImageViewerActivity loads an image from the stub server.
 * online() sets both the active NetworkInfo and the capabilities of one fake Wi-Fi network, then
 * calls the registered callbacks itself. The two offline tests keep a paused and stopped launch
 * page underneath and destroy it at the end.
 */
package com.syvolor.unitconverter.subpages

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.syvolor.common.component.ImageViewerActivity
import com.syvolor.common.lib.GlideImageLoader
import com.syvolor.common.net.state.NetworkActivity
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.Stub
import com.syvolor.unitconverter.page.FAQsActivity
import com.syvolor.unitconverter.page.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** The offline screen, and the library's image viewer. */
@RunWith(RobolectricTestRunner::class)
class OfflineAndViewerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * A single fake network with id 1 is reused for every change, so onAvailable and onLost always
     * name the same network.
     */
    private val wifi = ShadowNetwork.newInstance(1)

    private fun online(on: Boolean) {
        // Offline clears both sources: the active NetworkInfo becomes null and the Wi-Fi network
        // loses its capabilities.
        connectivity.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        connectivity.setNetworkCapabilities(wifi, if (on) ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else null)
        // What the system tells the callbacks the pages registered.
        connectivity.networkCallbacks.toList().forEach { if (on) it.onAvailable(wifi) else it.onLost(wifi) }
    }

    @Test
    fun lostConnectionOpensOfflineScreen_closedWhenBack() {
        // The launch page stays below the pages, stopped.
        val launch = Stub.launch().pause().stop()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // a handover: mobile data comes up and goes while Wi-Fi stays, so the page stays
        val cell = ShadowNetwork.newInstance(2)
        // The cellular network with id 2 comes and goes while Wi-Fi stays available. The assertion
        // below shows that this loss alone starts no offline screen.
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(wifi); it.onAvailable(cell); it.onLost(cell) }
        assertNull(shadowOf(app).nextStartedActivity)
        online(false)
        // The offline screen is read from the application's started intents, not from the
        // activity's.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NetworkActivity::class.java.name, intent.component!!.className)

        // Settings is paused as it would be once another screen covers it.
        settings.pause()
        val offline = Robolectric.buildActivity(NetworkActivity::class.java, intent).setup().get()
        assertEquals("No internet connection", offline.findViewById<TextView>(com.syvolor.common.R.id.x_text).text.toString())
        offline.onBackPressed()
        // While offline, Back keeps the screen open and shows a toast instead.
        assertFalse("Back stays while offline", offline.isFinishing)
        assertEquals("Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast())

        online(true)
        // onAvailable on the shared network is what finishes the offline screen.
        assertTrue("closes when the connection is back", offline.isFinishing)
        launch.destroy()
    }

    @Test
    fun offlineCheckedWhenAPageComesBack_notAtItsStart() {
        val launch = Stub.launch().pause().stop()
        online(false)
        // The connection is already off when the page is set up, yet nothing starts then. Only the
        // pause and resume below trigger the check.
        val about = Robolectric.buildActivity(FAQsActivity::class.java).setup()
        assertNull("not at the page's start", shadowOf(app).nextStartedActivity)
        about.pause().resume()
        assertEquals(NetworkActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        launch.destroy()
    }

    /** A host app's viewer: it sets the loader, as ImageViewerActivity asks. */
    class Viewer : ImageViewerActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // Assigned before super.onCreate, so the loader already exists when the base class's
            // onCreate runs.
            glideImageLoader = GlideImageLoader(this, 0)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun imageViewerShowsTheImageOfItsUrl() {
        val url = Stub.server.baseUrl + "images/marker.png"
        // The image URL reaches the viewer through the "URL" extra.
        val viewer = Robolectric.buildActivity(Viewer::class.java, Intent(app, Viewer::class.java).putExtra("URL", url)).setup().get()
        val image = viewer.findViewById<ImageView>(com.syvolor.common.R.id.x_image)
        // Loading runs asynchronously, so the test polls until the ImageView has a drawable.
        assertTrue("loaded", Stub.waitFor { image.drawable != null })
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // The decoded bitmap keeps the served image's 300 by 100 size, with no scaling.
        assertEquals(300 to 100, bitmap.width to bitmap.height)
    }
}
