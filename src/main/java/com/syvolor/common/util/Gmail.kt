package com.syvolor.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.syvolor.common.R

class Gmail {

    /**
     * Starts a mail to one address with the subject and body filled in. It goes straight to the
     * Gmail app when that is installed and enabled, and through a chooser of mail apps otherwise.
     */
    fun openGMailForText(activity: Activity, to: String, subject: String, body: String) {
        // ACTION_SENDTO with a mailto URI limits the match to mail apps; EXTRA_EMAIL repeats the
        // address for apps that read only the extras.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        if (SystemCalls().checkAccess(activity, GMAIL_PACKAGE, "", false)) {
            // Pinning the package skips the chooser and opens Gmail directly.
            intent.setPackage(GMAIL_PACKAGE)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.s_choose_one)))
        }
    }

    companion object {
        private const val GMAIL_PACKAGE = "com.google.android.gm"
    }
}
