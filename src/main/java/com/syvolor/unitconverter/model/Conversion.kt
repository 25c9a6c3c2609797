package com.syvolor.unitconverter.model

/**
 * A quantity (length, mass, ...) with its units; ids are those of HomeActivity's drawer.
 */
class Conversion(val id: Int, val labelResource: Int, val units: List<ConversionUnit>) {

    /**
     * Returns null when unitId is not one of this conversion's units.
     */
    fun getUnit(unitId: Int): ConversionUnit? = units.firstOrNull { it.id == unitId }

    /**
     * The value passes through the base unit. 1 mile is 1609.344 m, and 1609.344 / 1000 gives
     * 1.609344 km.
     */
    fun convert(value: Double, from: ConversionUnit, to: ConversionUnit): Double = to.fromBase(from.toBase(value))
}
