/*
 * Holds the fixed set of conversions in one lazily built instance that every page shares. units()
 * creates the plain units and gives each one its list position as id. Temperature, fuel
 * consumption and currency list their units by hand, using subclasses that add an offset, an
 * inverse or a live rate. Currency units are mutable and start with rate 0;
 * updateCurrencyConversions() copies the saved ECB rates into them, so all pages see whatever
 * rates were loaded last.
 */
package com.syvolor.unitconverter.util

import android.content.Context

import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.model.Conversion
import com.syvolor.unitconverter.model.ConversionUnit
import com.syvolor.unitconverter.model.CurrencyUnit
import com.syvolor.unitconverter.model.InverseUnit
import com.syvolor.unitconverter.model.OffsetUnit

/**
 * All conversions, ids as HomeActivity's drawer numbers them (0 area ... 14 currency). Each unit's
 * factor is its size in the conversion's base unit (named in the comment).
 */
class Conversions private constructor() {

    /**
     * Each factor is the unit's size in the base unit, so a value converts as value × from.factor
     * / to.factor: 3 feet is 3 × 0.3048 = 0.9144 m, which is 1 yard. Unit ids are positions within
     * each conversion, and saved ConversionStates refer to them. Inserting or reordering units
     * therefore makes saved choices point at other units; millilitre, for example, is id 7 under
     * cooking but id 0 under volume.
     */
    private val conversions: List<Conversion> = listOf(
        // square metre
        Conversion(AREA, R.string.s_conversion_area, units(
            R.string.s_unit_square_millimetre to 1e-6,
            R.string.s_unit_square_centimetre to 1e-4,
            R.string.s_unit_square_metre to 1.0,
            R.string.s_unit_hectare to 1e4,
            R.string.s_unit_square_kilometre to 1e6,
            R.string.s_unit_square_inch to 0.00064516,
            R.string.s_unit_square_foot to 0.09290304,
            R.string.s_unit_square_yard to 0.83612736,
            R.string.s_unit_acre to 4046.8564224,
            R.string.s_unit_square_mile to 2589988.110336
        )),
        // millilitre
        Conversion(COOKING, R.string.s_conversion_cooking, units(
            R.string.s_unit_teaspoon to 4.92892159375,
            R.string.s_unit_tablespoon to 14.78676478125,
            R.string.s_unit_fluid_ounce_us to 29.5735295625,
            R.string.s_unit_cup_us to 236.5882365,
            R.string.s_unit_pint_us to 473.176473,
            R.string.s_unit_quart_us to 946.352946,
            R.string.s_unit_gallon_us to 3785.411784,
            R.string.s_unit_millilitre to 1.0,
            R.string.s_unit_litre to 1000.0
        )),
        // bit
        Conversion(DIGITAL_STORAGE, R.string.s_conversion_digital_storage, units(
            R.string.s_unit_bit to 1.0,
            R.string.s_unit_byte to 8.0,
            R.string.s_unit_kibibyte to 8.0 * 1024,
            R.string.s_unit_mebibyte to 8.0 * 1024 * 1024,
            R.string.s_unit_gibibyte to 8.0 * 1024 * 1024 * 1024,
            R.string.s_unit_tebibyte to 8.0 * 1024 * 1024 * 1024 * 1024,
            R.string.s_unit_kilobyte to 8e3,
            R.string.s_unit_megabyte to 8e6,
            R.string.s_unit_gigabyte to 8e9
        )),
        // joule
        Conversion(ENERGY, R.string.s_conversion_energy, units(
            R.string.s_unit_joule to 1.0,
            R.string.s_unit_kilojoule to 1e3,
            R.string.s_unit_calorie to 4.184,
            R.string.s_unit_kilocalorie to 4184.0,
            R.string.s_unit_watt_hour to 3600.0,
            R.string.s_unit_kilowatt_hour to 3.6e6,
            R.string.s_unit_btu to 1055.05585262,
            R.string.s_unit_electronvolt to 1.602176634e-19,
            R.string.s_unit_foot_pound to 1.3558179483314004
        )),
        // kilometre per litre; litres per 100 km is its inverse
        Conversion(FUEL_CONSUMPTION, R.string.s_conversion_fuel_consumption, listOf(
            InverseUnit(0, R.string.s_unit_litre_per_100_km, 100.0),
            ConversionUnit(1, R.string.s_unit_kilometre_per_litre, 1.0),
            ConversionUnit(2, R.string.s_unit_mile_per_gallon_us, 1.609344 / 3.785411784),
            ConversionUnit(3, R.string.s_unit_mile_per_gallon_uk, 1.609344 / 4.54609)
        )),
        // metre
        Conversion(LENGTH, R.string.s_conversion_length, units(
            R.string.s_unit_millimetre to 1e-3,
            R.string.s_unit_centimetre to 1e-2,
            R.string.s_unit_metre to 1.0,
            R.string.s_unit_kilometre to 1e3,
            R.string.s_unit_inch to 0.0254,
            R.string.s_unit_foot to 0.3048,
            R.string.s_unit_yard to 0.9144,
            R.string.s_unit_mile to 1609.344,
            R.string.s_unit_nautical_mile to 1852.0
        )),
        // kilogram
        Conversion(MASS, R.string.s_conversion_mass, units(
            R.string.s_unit_milligram to 1e-6,
            R.string.s_unit_gram to 1e-3,
            R.string.s_unit_kilogram to 1.0,
            R.string.s_unit_tonne to 1e3,
            R.string.s_unit_ounce to 0.028349523125,
            R.string.s_unit_pound to 0.45359237,
            R.string.s_unit_stone to 6.35029318,
            R.string.s_unit_short_ton to 907.18474,
            R.string.s_unit_long_ton to 1016.0469088
        )),
        // watt
        Conversion(POWER, R.string.s_conversion_power, units(
            R.string.s_unit_watt to 1.0,
            R.string.s_unit_kilowatt to 1e3,
            R.string.s_unit_megawatt to 1e6,
            R.string.s_unit_horsepower to 745.69987158227022,
            R.string.s_unit_metric_horsepower to 735.49875,
            R.string.s_unit_btu_per_hour to 1055.05585262 / 3600,
            R.string.s_unit_foot_pound_per_second to 1.3558179483314004
        )),
        // pascal
        Conversion(PRESSURE, R.string.s_conversion_pressure, units(
            R.string.s_unit_pascal to 1.0,
            R.string.s_unit_kilopascal to 1e3,
            R.string.s_unit_megapascal to 1e6,
            R.string.s_unit_bar to 1e5,
            R.string.s_unit_millibar to 100.0,
            R.string.s_unit_atmosphere to 101325.0,
            R.string.s_unit_psi to 6894.757293168361,
            R.string.s_unit_millimetre_of_mercury to 133.322387415,
            R.string.s_unit_inch_of_mercury to 3386.389,
            R.string.s_unit_torr to 101325.0 / 760
        )),
        // metre per second
        Conversion(SPEED, R.string.s_conversion_speed, units(
            R.string.s_unit_metre_per_second to 1.0,
            R.string.s_unit_kilometre_per_hour to 1 / 3.6,
            R.string.s_unit_mile_per_hour to 0.44704,
            R.string.s_unit_foot_per_second to 0.3048,
            R.string.s_unit_knot to 1852.0 / 3600
        )),
        // kelvin
        Conversion(TEMPERATURE, R.string.s_conversion_temperature, listOf(
            OffsetUnit(0, R.string.s_unit_celsius, 1.0, 273.15),
            OffsetUnit(1, R.string.s_unit_fahrenheit, 5.0 / 9, 459.67),
            OffsetUnit(2, R.string.s_unit_kelvin, 1.0, 0.0),
            OffsetUnit(3, R.string.s_unit_rankine, 5.0 / 9, 0.0)
        )),
        // second
        Conversion(TIME, R.string.s_conversion_time, units(
            R.string.s_unit_millisecond to 1e-3,
            R.string.s_unit_second to 1.0,
            R.string.s_unit_minute to 60.0,
            R.string.s_unit_hour to 3600.0,
            R.string.s_unit_day to 86400.0,
            R.string.s_unit_week to 604800.0,
            R.string.s_unit_year to 365 * 86400.0
        )),
        // newton metre
        Conversion(TORQUE, R.string.s_conversion_torque, units(
            R.string.s_unit_newton_metre to 1.0,
            R.string.s_unit_newton_centimetre to 1e-2,
            R.string.s_unit_kilonewton_metre to 1e3,
            R.string.s_unit_kilogram_force_metre to 9.80665,
            R.string.s_unit_pound_force_foot to 1.3558179483314004,
            R.string.s_unit_pound_force_inch to 0.1129848290276167,
            R.string.s_unit_ounce_force_inch to 0.00706155181422604
        )),
        // litre
        Conversion(VOLUME, R.string.s_conversion_volume, units(
            R.string.s_unit_millilitre to 1e-3,
            R.string.s_unit_litre to 1.0,
            R.string.s_unit_cubic_metre to 1e3,
            R.string.s_unit_cubic_inch to 0.016387064,
            R.string.s_unit_cubic_foot to 28.316846592,
            R.string.s_unit_fluid_ounce_us to 0.0295735295625,
            R.string.s_unit_pint_us to 0.473176473,
            R.string.s_unit_gallon_us to 3.785411784,
            R.string.s_unit_gallon_uk to 4.54609
        )),
        // euro; the other rates come from the saved ECB feed
        Conversion(CURRENCY, R.string.s_conversion_currency, CURRENCIES.mapIndexed { index, (code, label) ->
            CurrencyUnit(index, label, code)
        })
    )

    /**
     * Ids follow argument order, starting from 0.
     */
    private fun units(vararg units: Pair<Int, Double>): List<ConversionUnit> =
        units.mapIndexed { index, (label, factor) -> ConversionUnit(index, label, factor) }

    /**
     * Searches by id, not by list position; returns null for an unknown id.
     */
    fun getById(id: Int): Conversion? = conversions.firstOrNull { it.id == id }

    /**
     * Puts the last saved ECB rates into the currency units; a currency without a saved rate
     * keeps 0, which the page reports as missing.
     */
    fun updateCurrencyConversions(context: Context) {
        // Read from Preferences on each call, so a call made after a download is saved picks up
        // the new rates.
        val rates = Preferences.getInstance(context).currencyRates
        getById(CURRENCY)?.units?.forEach {
            // Every currency unit is built as a CurrencyUnit in the list above, so this cast
            // holds.
            val unit = it as CurrencyUnit
            // The euro is pinned to 1 as the base. Example: with USD saved as 1.1 and JPY as 160,
            // 100 USD becomes 100 / 1.1 ≈ 90.91 EUR, then × 160 ≈ 14,545.45 JPY.
            unit.rate = if (unit.code == "EUR") 1.0 else rates[unit.code] ?: 0.0
        }
    }

    /**
     * Conversion ids; the list above follows their order, though getById looks them up by value.
     */
    companion object {
        /**
         * Example: 2 acres is 2 × 4046.8564224 = 8093.7128448 m², which is 0.8093712845 ha.
         */
        const val AREA = 0
        const val COOKING = 1
        /**
         * Binary and decimal sizes share the bit base: 1 mebibyte is 8,388,608 bits and 1 megabyte
         * is 8,000,000, so 1 mebibyte converts to 1.048576 megabytes.
         */
        const val DIGITAL_STORAGE = 2
        const val ENERGY = 3
        /**
         * Example: 5 L/100 km gives a base of 100 / 5 = 20 km/L, and 20 / (1.609344 / 3.785411784)
         * ≈ 47.04 US mpg.
         */
        const val FUEL_CONSUMPTION = 4
        const val LENGTH = 5
        const val MASS = 6
        /**
         * BTU per hour is 1055.05585262 / 3600 ≈ 0.2931 W.
         */
        const val POWER = 7
        /**
         * Torr is 101325 / 760 ≈ 133.3224 Pa, just under the millimetre of mercury factor.
         */
        const val PRESSURE = 8
        /**
         * Example: 36 km/h is 36 × (1 / 3.6) = 10 m/s, and a knot is 1852 / 3600 ≈ 0.5144 m/s.
         */
        const val SPEED = 9
        /**
         * Kelvin is the base: 25 °C gives (25 + 273.15) × 1 = 298.15 K, and Fahrenheit's fromBase
         * gives 298.15 / (5/9) − 459.67 = 77 °F.
         */
        const val TEMPERATURE = 10
        /**
         * A year is taken as 365 days, or 31,536,000 seconds.
         */
        const val TIME = 11
        const val TORQUE = 12
        const val VOLUME = 13
        /**
         * Currency unit ids are positions in CURRENCIES, so the euro is id 0.
         */
        const val CURRENCY = 14

        /**
         * The euro and the currencies of the ECB daily feed.
         */
        private val CURRENCIES = listOf(
            "EUR" to R.string.s_unit_eur, "USD" to R.string.s_unit_usd, "JPY" to R.string.s_unit_jpy,
            "BGN" to R.string.s_unit_bgn, "CZK" to R.string.s_unit_czk, "DKK" to R.string.s_unit_dkk,
            "GBP" to R.string.s_unit_gbp, "HUF" to R.string.s_unit_huf, "PLN" to R.string.s_unit_pln,
            "RON" to R.string.s_unit_ron, "SEK" to R.string.s_unit_sek, "CHF" to R.string.s_unit_chf,
            "ISK" to R.string.s_unit_isk, "NOK" to R.string.s_unit_nok, "TRY" to R.string.s_unit_try,
            "AUD" to R.string.s_unit_aud, "BRL" to R.string.s_unit_brl, "CAD" to R.string.s_unit_cad,
            "CNY" to R.string.s_unit_cny, "HKD" to R.string.s_unit_hkd, "IDR" to R.string.s_unit_idr,
            "ILS" to R.string.s_unit_ils, "INR" to R.string.s_unit_inr, "KRW" to R.string.s_unit_krw,
            "MXN" to R.string.s_unit_mxn, "MYR" to R.string.s_unit_myr, "NZD" to R.string.s_unit_nzd,
            "PHP" to R.string.s_unit_php, "SGD" to R.string.s_unit_sgd, "THB" to R.string.s_unit_thb,
            "ZAR" to R.string.s_unit_zar
        )

        /**
         * Built on first use; Kotlin's default lazy is synchronized, so only one instance is made
         * even across threads.
         */
        val instance: Conversions by lazy { Conversions() }
    }
}
