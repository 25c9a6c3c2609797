/*
 * Extends CustomTabs with defaults of no toolbar colors and a fresh SystemCalls. Construction also
 * creates a PermissionChecks and a FileUtil for the package without keeping either instance.
 * openInBrowser simply delegates to openTab.
 */
package com.syvolor.common.net.download

import android.content.Context
import androidx.annotation.ColorRes
import com.syvolor.common.dir.FileUtil
import com.syvolor.common.util.PermissionChecks
import com.syvolor.common.util.SystemCalls

class Downloader(
    context: Context, packageName: String, @ColorRes toolbarColor: Int = 0,
    @ColorRes toolbarSecondaryColor: Int = 0, systemCalls: SystemCalls = SystemCalls()
) : CustomTabs(context, systemCalls, toolbarColor, toolbarSecondaryColor) {

    init {
        PermissionChecks()
        FileUtil(context, packageName)
    }

    fun openInBrowser(context: Context, url: String?) {
        super.openTab(context, url)
    }
}
