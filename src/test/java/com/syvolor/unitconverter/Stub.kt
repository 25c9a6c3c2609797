package com.syvolor.unitconverter

import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.syvolor.unitconverter.page.LaunchActivity
import stubserver.StubServer

/**
 * What the tests share: the stub server (started once, the app pointed at it), a main looper run
 * while real time passes (fetches run on background threads), and the app started from its
 * launch page, which fetches the config and stops at the licence check.
 */
object Stub {

    /**
     * Started once, on first use, with both URL properties set in the same step.
     */
    val server: StubServer by lazy {
        StubServer().start().also {
            System.setProperty("unitconverter.config.url", it.baseUrl + "index_16.json")
            System.setProperty("unitconverter.currency.url", it.baseUrl)
        }
    }

    /** Runs the main looper until [done] holds or [ms] pass; returns [done]'s last answer. */
    fun waitFor(ms: Long = 15_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // done() is asked once more on return, so a condition met in the final pass still
            // counts.
            if (done() || System.currentTimeMillis() > deadline) return done()
            // The sleep gives background threads real time between looper runs.
            Thread.sleep(50)
        }
    }

    /**
     * Starts the launch page against the stub server and runs it until the config is in and the
     * licence check has answered (its popup shows the refusal). The controller is returned so the
     * test decides when the page is destroyed (which clears the app's data). The app's data is
     * one instance for the whole run, so what an earlier test left in it is cleared first.
     */
    fun launch(): ActivityController<LaunchActivity> {
        // Reading it starts the server and sets the URLs before the page fetches anything.
        server
        (RuntimeEnvironment.getApplication() as App).clearAppData()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // The outcome is not checked here; a test that needs it asserts on the page itself.
        waitFor {
            controller.get().findViewById<View>(R.id.x_progress).visibility != View.VISIBLE &&
                    ShadowDialog.getLatestDialog()?.isShowing == true
        }
        return controller
    }
}
