package com.syvolor.unitconverter.model

/**
 * What a conversion page saves and restores: the chosen unit ids and the typed value.
 */
data class ConversionState(val conversionId: Int, val fromId: Int, val toId: Int, val value: String)
