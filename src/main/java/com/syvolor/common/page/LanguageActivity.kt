/*
 * Activity base that wraps its base context with BaseApp.localeManager so resources resolve in the
 * chosen locale, then resets the title after creation.
 */
package com.syvolor.common.page

import android.content.Context
import android.os.Bundle
import com.syvolor.common.attrs.Tools
import com.syvolor.firebase.crashlytics.CrashlyticsActivity

abstract class LanguageActivity : CrashlyticsActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // A null context is passed through unchanged.
        if (newBase == null) super.attachBaseContext(newBase)
        else super.attachBaseContext(
            BaseApp.localeManager.setLocale(
                newBase
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tools.resetActivityTitle(this)
    }
}
