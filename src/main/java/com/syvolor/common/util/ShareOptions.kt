package com.syvolor.common.util

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes

class ShareOptions {

    /**
     * Shares the app as plain text through a chooser: the sharing texts, then "download now" and
     * the store link, which is the app link string followed by the package name. extraText, when
     * given, is added at the end.
     */
    fun share(
        activity: Activity, @StringRes chooserTitle: Int, @StringRes appName: Int,
        @StringRes hashSharingContent: Int, @StringRes sharingContent: Int,
        @StringRes downloadNow: Int, @StringRes appLink: Int, packageName: String, extraText: String?
    ) {
        // Layout: hash text, newline, sharing text, blank line, then the download text, a space
        // and the store link on one line. A non-null extraText goes on its own last line; null
        // adds nothing.
        val text = activity.getString(hashSharingContent) + "\n" +
                activity.getString(sharingContent) + "\n\n" +
                activity.getString(downloadNow) + " " +
                activity.getString(appLink) + packageName +
                (extraText?.let { "\n$it" } ?: "")
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(appName))
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // The chooser shows even when a default share target is set.
        activity.startActivity(Intent.createChooser(intent, activity.getString(chooserTitle)))
    }
}
