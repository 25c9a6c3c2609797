/*
 * Application base that owns the Tools instance that activities read through getBaseApp, plus a
 * process-wide LocaleManager. attachBaseContext creates that manager before any activity attaches,
 * so LanguageActivity can use it. The locale is applied again on every configuration change.
 */
package com.syvolor.common.page

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.syvolor.common.attrs.Tools
import com.syvolor.common.util.lang.LocaleManager

abstract class BaseApp : Application() {

    /**
     * instance of tools.
     */
    val tools = Tools ()

    override fun attachBaseContext(newBase: Context?) {
        val manager = if (newBase == null) null else LocaleManager(newBase)
        localeManager = manager ?: LocaleManager(this)
        super.attachBaseContext(newBase)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localeManager.setLocale(this)
    }

    companion object {
        /**
         * instance of [localeManager].
         */
        lateinit var localeManager : LocaleManager
    }
}
