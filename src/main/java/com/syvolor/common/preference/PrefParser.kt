/*
 * Helpers that let subclasses read and write single SharedPreferences values. Every method
 * swallows exceptions, so a failed read returns 0 and a failed write is dropped without notice.
 * Each save puts the value and then calls both apply and commit on the editor the caller passes
 * in.
 */
package com.syvolor.common.preference

import android.content.SharedPreferences

open class PrefParser : PrefEncryptParser() {

    /**
     * Returns 0 both when the key is missing and when reading throws, for example when the key
     * holds a String. Callers cannot tell either case from a stored 0.
     */
    protected fun parseInt(preferences: SharedPreferences, tag: String): Int {
        var answer = 0
        try {
            answer = preferences.getInt(tag, 0)
        } catch (ignored: Exception) {
        }
        return answer
    }

    /**
     * The editor belongs to the caller, so any other pending edits on it are written along with
     * this value.
     */
    protected fun saveInt(preferencesEditor: SharedPreferences.Editor, tag: String, value: Int) {
        try {
            preferencesEditor.putInt(tag, value)
            preferencesEditor.apply()
            preferencesEditor.commit()
        } catch (e : Exception) {}
    }

    protected fun saveBool(preferencesEditor: SharedPreferences.Editor, tag: String, value: Boolean) {
        try {
            preferencesEditor.putBoolean(tag, value)
            preferencesEditor.apply()
            preferencesEditor.commit()
        } catch (e : Exception) {}
    }

    protected fun saveString(preferencesEditor: SharedPreferences.Editor, tag: String, value: String) {
        try {
            preferencesEditor.putString(tag, value)
            preferencesEditor.apply()
            preferencesEditor.commit()
        } catch (e : Exception) {}
    }

    /**
     * Like parseInt: 0 for a missing key or a value of a different type.
     */
    protected fun parseLong(preferences: SharedPreferences, tag: String): Long {
        var answer: Long = 0
        try {
            answer = preferences.getLong(tag, 0)
        } catch (ignored: Exception) {
        }
        return answer
    }

    protected fun saveLong(preferencesEditor: SharedPreferences.Editor, tag: String, value: Long) {
        try {
            preferencesEditor.putLong(tag, value)
            preferencesEditor.apply()
            preferencesEditor.commit()
        } catch (e : Exception) {}
    }
}
