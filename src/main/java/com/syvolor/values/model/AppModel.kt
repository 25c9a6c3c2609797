package com.syvolor.values.model

import java.util.HashMap

/**
 * This model is for keeping app data and its texts per language
 */
class AppModel {
    /**
     * Keyed by language code; getAppText looks for "en" as the fallback key.
     */
    val appText = HashMap<String, AppText>()
    var appIcon: String? = null
    var appPackage: String? = null
    var enabled: Boolean? = null
    var tag: Boolean? = null


    // falls back to English, then to an empty text
    fun getAppText(language: String): AppText {
        return appText[language] ?: appText["en"] ?: AppText()
    }
}
