/*
 * Sets out what a conversion screen offers to the code driving it: context, unit lists, results,
 * toasts and errors, progress, currency refresh and state restore.
 */
package com.syvolor.unitconverter.util

import android.content.Context

import com.syvolor.unitconverter.model.Conversion
import com.syvolor.unitconverter.model.ConversionState

interface ConversionView {
    val pageContext: Context
    fun showUnitsList(conversion: Conversion)
    fun showResult(result: Double)
    fun showToast(messageId: Int)
    fun showToastError(messageId: Int)
    fun showLoadingError(messageId: Int)
    fun showProgressCircle()
    fun updateCurrencyConversion()
    fun restoreConversionState(state: ConversionState)
}
