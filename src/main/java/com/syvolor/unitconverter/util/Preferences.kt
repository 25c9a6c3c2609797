package com.syvolor.unitconverter.util

import android.content.Context
import android.content.SharedPreferences

import com.syvolor.common.preference.PrefParser
import com.syvolor.unitconverter.model.ConversionState

/**
 * The converter's own settings: the last page, each page's state and the saved currency rates.
 */
class Preferences private constructor(context: Context) : PrefParser() {

    private val prefs: SharedPreferences = context.getSharedPreferences("conversions", Context.MODE_PRIVATE)
    /**
     * A single editor is shared by every save below.
     */
    private val prefsEditor: SharedPreferences.Editor = prefs.edit()

    /**
     * 0 (area) on a fresh install, an id Conversions knows.
     */
    var lastConversion: Int
        get() = parseInt(prefs, LAST_CONVERSION)
        set(value) = saveInt(prefsEditor, LAST_CONVERSION, value)

    /**
     * The saved state of a page; the first two units and no value when none is saved.
     */
    fun getConversionState(conversionId: Int): ConversionState {
        // Keys are per page: page 3 reads FROM_3, TO_3 and VALUE_3.
        return ConversionState(
            conversionId,
            prefs.getInt(FROM + conversionId, 0),
            prefs.getInt(TO + conversionId, 1),
            prefs.getString(VALUE + conversionId, "") ?: ""
        )
    }

    fun saveConversionState(state: ConversionState) {
        saveInt(prefsEditor, FROM + state.conversionId, state.fromId)
        saveInt(prefsEditor, TO + state.conversionId, state.toId)
        saveString(prefsEditor, VALUE + state.conversionId, state.value)
    }

    /**
     * Units per euro by currency code, as last saved; empty when none are.
     */
    val currencyRates: Map<String, Double>
        get() = (prefs.getString(RATES, "") ?: "").split(";").mapNotNull {
            // An entry reads as "USD=1.165"; one with no "=" or a rate that is not a number is
            // dropped. So the empty string of a fresh install (split gives [""]) yields an empty
            // map.
            val pair = it.split("=")
            val rate = pair.getOrNull(1)?.toDoubleOrNull()
            // With a repeated code, toMap keeps the last entry.
            if (rate == null) null else pair[0] to rate
        }.toMap()

    /**
     * The date of the saved rates as the feed gives it; empty when none are saved.
     */
    val currencyDate: String
        get() = prefs.getString(RATES_DATE, "") ?: ""

    fun saveCurrencyRates(rates: Map<String, Double>, date: String) {
        // Written in the form currencyRates parses, e.g. "USD=1.165;JPY=181.5". An empty map saves
        // "", which reads back as no rates.
        saveString(prefsEditor, RATES, rates.entries.joinToString(";") { it.key + "=" + it.value })
        saveString(prefsEditor, RATES_DATE, date)
    }

    /**
     * Renaming a key loses values already saved under the old name.
     */
    companion object {
        private const val LAST_CONVERSION = "LAST_CONVERSION"
        private const val FROM = "FROM_"
        private const val TO = "TO_"
        private const val VALUE = "VALUE_"
        private const val RATES = "RATES"
        private const val RATES_DATE = "RATES_DATE"

        /**
         * Not cached: the application context already keeps one SharedPreferences per file.
         */
        fun getInstance(context: Context): Preferences = Preferences(context.applicationContext)
    }
}
