/*
 * Stores a language code in private shared preferences and applies it to a Context. setLocale
 * reads the code through getLanguage, makes it the JVM default locale and builds a configuration
 * for it. Callers must use the returned Context, because on newer APIs the original one keeps its
 * old configuration.
 */
package com.syvolor.common.util.lang

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.annotation.RequiresApi
import com.syvolor.values.AndroidAPI
import java.util.Locale

class LocaleManager(context: Context)
{
    private val langPrefs: SharedPreferences
    private val prefName = "twLangPref"


    init{
        langPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        langPrefs.edit()
    }

    fun setLocale(context: Context): Context {
        return updateResources(context, getLanguage())
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun setLocaleForApi24(config: Configuration, target: Locale) {
        // A LinkedHashSet keeps insertion order and drops duplicates, so target fr with defaults
        // [en, fr] gives [fr, en].
        val set = LinkedHashSet<Locale>()
        // bring the target locale to the front of the list
        set.add(target)
        val all = LocaleList.getDefault()
        for (i in 0 until all.size()) {
            // append other locales supported by the user
            set.add(all[i])
        }
        config.setLocales(LocaleList(*set.toTypedArray<Locale>()))
    }

    fun getLanguage(): String {
        // The key equals the preference file name. A missing or null value falls back to en.
        return langPrefs.getString(prefName, "en") ?: "en"
    }

    private fun updateResources(context: Context, language: String): Context {

        val locale = Locale(language)
        Locale.setDefault(locale)
        val res = context.resources
        val config = Configuration(res.configuration)
        var newContext = context
        if (AndroidAPI.IS_ABOVE_MARSHMALLOW) {
            setLocaleForApi24(config, locale)
            newContext = context.createConfigurationContext(config)
        } else if (AndroidAPI.IS_ABOVE_JELLYBEAN_1) {
            config.setLocale(locale)
            newContext = context.createConfigurationContext(config)
        } else {
            config.locale = locale
            res.updateConfiguration(config, res.displayMetrics)
        }

        return newContext
    }

}
