package com.syvolor.values.model

/**
 * An app's name and description in one language; both are empty until set.
 */
class AppText {
    /**
     * Empty defaults mean a read before any set never gives null.
     */
    var appName: String = ""
    var appDesc: String = ""
}
