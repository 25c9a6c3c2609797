package com.syvolor.unitconverter.util

import android.app.Activity
import android.content.Intent
import com.syvolor.unitconverter.page.AllAppsActivity
import com.syvolor.unitconverter.page.AppUpdateActivity
import com.syvolor.unitconverter.page.ContactActivity
import com.syvolor.unitconverter.page.FAQsActivity
import com.syvolor.unitconverter.page.HomeActivity
import com.syvolor.unitconverter.page.SettingsActivity

/**
 * Opens the app's pages. Every page opens on top of the calling one, which is not finished.
 */
class Caller {

    /**
     * The launch page stays below Home, so going back from Home returns to it.
     */
    fun openMainActivity(activity: Activity) {
        open(activity, HomeActivity::class.java)
    }

    fun openSettingsActivity(activity: Activity) {
        open(activity, SettingsActivity::class.java)
    }

    fun openAboutActivity(activity: Activity) {
        open(activity, FAQsActivity::class.java)
    }

    fun openContactActivity(activity: Activity) {
        open(activity, ContactActivity::class.java)
    }

    fun openAllAppsActivity(activity: Activity) {
        open(activity, AllAppsActivity::class.java)
    }

    /**
     * The update page reads everything it shows from the app data, so no extras are passed.
     */
    fun openAppUpdatePage(activity: Activity) {
        open(activity, AppUpdateActivity::class.java)
    }

    private fun open(activity: Activity, page: Class<out Activity>) {
        // No flags are added, so the caller stays on the back stack below the new page.
        activity.startActivity(Intent(activity, page))
    }
}
