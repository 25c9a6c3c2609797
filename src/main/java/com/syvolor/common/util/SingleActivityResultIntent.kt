/*
 * Exposes a read-only request code that starts at zero, and a setter that takes an Intent activity
 * result launcher.
 */
package com.syvolor.common.util

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class  SingleActivityResultIntent  {

    var requestCode: Int = 0
        private set

    fun setActivityResultLauncher(activityResultLauncher: ActivityResultLauncher<Intent>) {
        // The launcher is not kept.
    }
}
