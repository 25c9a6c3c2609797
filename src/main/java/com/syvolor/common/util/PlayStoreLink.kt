package com.syvolor.common.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syvolor.common.R

class PlayStoreLink {

    /**
     * Opens the store page of packageName, where an update can be installed.
     */
    fun checkForUpdate(context: Context, packageName: String) {
        // Update and rating both lead to the same store page.
        openStorePage(context, packageName)
    }

    /**
     * Opens the store page of packageName, where the app can be rated.
     */
    fun rateApp(context: Context, packageName: String) {
        openStorePage(context, packageName)
    }

    /**
     * Tries the store app's market link first and the store's web page when no app handles it;
     * when neither can be opened a toast asks to install the store.
     */
    private fun openStorePage(context: Context, packageName: String) {
        try {
            // The market link needs the store app. Without it startActivity throws
            // ActivityNotFoundException, and the web link is tried next.
            context.startActivity(viewIntent(context.getString(R.string.s_url_market_details) + packageName))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(viewIntent(context.getString(R.string.s_url_playstore_app) + packageName))
            } catch (e: ActivityNotFoundException) {
                // Reached only when neither link has an app that can open it.
                context.showToast(R.string.s_install_google_play_store)
            }
        }
    }

    private fun viewIntent(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets a non-Activity context start it, as in CustomTabs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
