package com.syvolor.unitconverter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvolor.unitconverter.util.getApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Starts the app the way a user does, against the stub server: the launcher activity of the
 * manifest is launched, the main looper runs until the config fetch and the checks after it have
 * answered (at most 20 s), and what the screen shows is printed. Not a test (surefire's default
 * includes skip it); run it with
 * `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = StubServer().start()
        try {
            // Set before the activity is built, so its fetches go to the stub server.
            System.setProperty("unitconverter.config.url", server.baseUrl + "index_16.json")
            System.setProperty("unitconverter.currency.url", server.baseUrl)
            println("== Stub server: ${server.baseUrl}")

            val app = RuntimeEnvironment.getApplication()
            // Taken from the manifest, so the run follows whichever activity is declared as
            // launcher.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
            // setup() takes the activity through create, start, resume and visible.
            val activity = Robolectric.buildActivity(activityClass, launch).setup().get()

            // The fetch runs on the IO dispatcher, so real time must pass between runs of the looper.
            val deadline = System.currentTimeMillis() + 20_000
            // Each pass runs queued main-thread work, then sleeps 100 ms so background work gets
            // real time.
            while (!answered(activity) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            // Runs anything posted during the last sleep before the screen is read.
            shadowOf(Looper.getMainLooper()).idle()
            // Printing goes on regardless, so a stalled start still shows what is on screen.
            if (!answered(activity)) println("== Still waiting after 20 s")

            val appData = getApp(activity).appData
            println("== Config: versionCode=${appData.versionCode} licenseCheck=${appData.isLicenseCheck}" +
                    " storeCheck=${appData.isStoreCheck} apps=${appData.appList.map { it.getAppText("en").appName }}" +
                    " launch_b_1=${appData.ad_launch_b_1.placementId}")
            println("== Launch page (${activity.javaClass.simpleName})")
            texts(activity.window.decorView).ifEmpty { listOf("(no text shown)") }.forEach { println("   $it") }
            ShadowToast.getTextOfLatestToast()?.let { println("== Toast: $it") }
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null) {
                println("== Dialog (${dialog.javaClass.simpleName}, ${if (dialog.isShowing) "showing" else "closed"})")
                texts(dialog.window!!.decorView).forEach { println("   $it") }
            } else {
                println("== No dialog")
            }
        } finally {
            // Stopped in finally so a failed run still frees the server.
            server.stop()
        }
    }

    /**
     * True once the fetch is over and the page shows its outcome: the proceed button or the page
     * itself, or a dialog whose text is no longer "checking".
     */
    private fun answered(activity: Activity): Boolean {
        // A visible progress bar means the fetch is still going.
        if (activity.findViewById<View>(R.id.x_progress).visibility == View.VISIBLE) return false
        if (activity.findViewById<View>(R.id.x_proceed).isShown || activity.findViewById<View>(R.id.x_logo).isShown) {
            return true
        }
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        val text = dialog.findViewById<TextView>(R.id.x_text)?.text?.toString()
        // The licence dialog first says "checking"; only another text counts as its answer.
        return dialog.isShowing && text != null && text != activity.getString(R.string.s_checking_license)
    }

    /** Texts of the shown TextViews under [view]; buttons and clickable texts in brackets. */
    private fun texts(view: View): List<String> {
        // isShown also checks ancestors, so hidden subtrees add nothing.
        if (!view.isShown) return emptyList()
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: return emptyList()
        return listOf(if (view.isClickable) "[$text]" else text)
    }
}
