package com.syvolor.unitconverter.model

/**
 * One unit of a conversion; values go through the conversion's base unit: base = value * factor.
 */
open class ConversionUnit(val id: Int, val labelResource: Int, val factor: Double) {

    open fun toBase(value: Double): Double = value * factor

    /**
     * This undoes toBase, so fromBase(toBase(x)) equals x up to rounding.
     */
    open fun fromBase(value: Double): Double = value / factor
}

/**
 * A unit that is shifted as well as scaled (temperatures): base = (value + offset) * factor.
 */
class OffsetUnit(id: Int, labelResource: Int, factor: Double, private val offset: Double) :
    ConversionUnit(id, labelResource, factor) {

    override fun toBase(value: Double): Double = (value + offset) * factor

    /**
     * Example: 373.15 K in Fahrenheit is 373.15 / (5/9) - 459.67 = 212.
     */
    override fun fromBase(value: Double): Double = value / factor - offset
}

/**
 * A unit inverse to its base (volume per distance against distance per volume): base = factor / value.
 */
class InverseUnit(id: Int, labelResource: Int, factor: Double) : ConversionUnit(id, labelResource, factor) {

    override fun toBase(value: Double): Double = factor / value

    /**
     * The same formula works both ways because f / (f / x) = x. 5 L/100 km is 100 / 5 = 20 km/L,
     * and 20 gives 5 back.
     */
    override fun fromBase(value: Double): Double = factor / value
}

/**
 * A currency against the euro; rate is units per euro as the ECB quotes it, 0 while none is saved.
 */
class CurrencyUnit(id: Int, labelResource: Int, val code: String) : ConversionUnit(id, labelResource, 1.0) {

    /**
     * Conversions.updateCurrencyConversions sets this. At 0, toBase gives Infinity, so the
     * presenter checks for 0 first.
     */
    var rate: Double = 0.0

    /**
     * Units divided by units per euro give euros: 110 at rate 1.1 is 100 euro.
     */
    override fun toBase(value: Double): Double = value / rate

    override fun fromBase(value: Double): Double = value * rate
}
