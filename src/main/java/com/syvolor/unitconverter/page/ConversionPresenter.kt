/*
 * Links one Conversion from the shared Conversions instance to its view. start() fills the view
 * and restores the saved state, and convert() saves each input and pushes either a result or an
 * error. downloadRates() fetches on the io scheduler and handles the answer on the main thread. It
 * saves the rates to Preferences and reloads the shared currency units before telling the view.
 */
package com.syvolor.unitconverter.page

import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.api.CurrencyApi
import com.syvolor.unitconverter.model.Conversion
import com.syvolor.unitconverter.model.ConversionState
import com.syvolor.unitconverter.model.CurrencyUnit
import com.syvolor.unitconverter.util.ConversionView
import com.syvolor.unitconverter.util.Conversions
import com.syvolor.unitconverter.util.Preferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Drives a ConversionView: converts, saves the page's state and fetches the currency rates.
 */
class ConversionPresenter(private val view: ConversionView, conversionId: Int) {

    /**
     * The !! throws for an id that Conversions does not know.
     */
    val conversion: Conversion = Conversions.instance.getById(conversionId)!!
    private val preferences = Preferences.getInstance(view.pageContext)
    /**
     * Kept so that a new download cancels the running one, and stop() cancels it when the view
     * goes away.
     */
    private var download: Disposable? = null

    /**
     * Shows the units and the saved state, and fetches the currency rates when none are saved.
     */
    fun start() {
        preferences.lastConversion = conversion.id
        view.showUnitsList(conversion)
        view.restoreConversionState(preferences.getConversionState(conversion.id))
        if (conversion.id == Conversions.CURRENCY) {
            // The currency units are shared objects, so the saved rates are loaded into them on
            // each start.
            Conversions.instance.updateCurrencyConversions(view.pageContext)
            if (preferences.currencyRates.isEmpty()) {
                downloadRates()
            }
        }
    }

    /**
     * Saves the state and shows the value converted; an empty value gives 0.
     */
    fun convert(fromId: Int, toId: Int, value: String) {
        // Saved before any check, so even an empty or unparseable input is restored exactly as
        // typed.
        preferences.saveConversionState(ConversionState(conversion.id, fromId, toId, value))
        val from = conversion.getUnit(fromId) ?: return
        val to = conversion.getUnit(toId) ?: return
        if (value.isEmpty()) {
            view.showResult(0.0)
            return
        }
        // A currency without a rate would divide by 0 in CurrencyUnit. Other units are not
        // CurrencyUnit, so both checks are false for them.
        if ((from as? CurrencyUnit)?.rate == 0.0 || (to as? CurrencyUnit)?.rate == 0.0) {
            view.showToastError(R.string.s_conversion_rates_missing)
            return
        }
        val number = value.toDoubleOrNull()
        // Example: 10 inches to centimetres gives 10 × 0.0254 = 0.254 m, then 0.254 / 0.01 = 25.4.
        // Input such as "1,5" parses to null and is reported as not a number.
        val result = if (number == null) Double.NaN else conversion.convert(number, from, to)
        if (result.isNaN() || result.isInfinite()) {
            view.showToastError(R.string.s_conversion_not_a_number)
        } else {
            view.showResult(result)
        }
    }

    /**
     * Fetches the ECB daily rates, saves them and hands them to the currency units.
     */
    fun downloadRates() {
        view.showProgressCircle()
        download?.dispose()
        download = CurrencyApi.service.getDailyRates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ envelope ->
                val day = envelope.cube?.day
                if (day == null || day.rates.isEmpty()) {
                    view.showLoadingError(R.string.s_conversion_rates_not_updated)
                } else {
                    // The rates are stored as units per euro for each currency code, together with
                    // the feed's date, which the page shows.
                    preferences.saveCurrencyRates(day.rates.associate { it.currency to it.rate }, day.time)
                    Conversions.instance.updateCurrencyConversions(view.pageContext)
                    view.updateCurrencyConversion()
                    view.showToast(R.string.s_conversion_rates_updated)
                }
            }, {
                view.showLoadingError(R.string.s_conversion_rates_not_updated)
            })
    }

    fun stop() {
        download?.dispose()
    }
}
