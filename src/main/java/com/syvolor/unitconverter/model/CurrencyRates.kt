/*
 * Maps the ECB daily XML onto Simple XML classes: the envelope, a wrapper Cube, a dated Cube, then
 * one Cube per currency. All three Cube levels share one element name, so nesting and field types
 * tell them apart. strict = false skips anything that is not mapped.
 */
package com.syvolor.unitconverter.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The ECB daily feed: gesmes:Envelope > Cube > Cube time=... > Cube currency=... rate=...
 */
@Root(name = "Envelope", strict = false)
class CurrencyEnvelope {
    @field:Element(name = "Cube", required = false)
    var cube: CurrencyCube? = null
}

@Root(name = "Cube", strict = false)
class CurrencyCube {
    @field:Element(name = "Cube", required = false)
    var day: CurrencyDay? = null
}

@Root(name = "Cube", strict = false)
class CurrencyDay {
    @field:Attribute(name = "time", required = false)
    var time: String = ""

    @field:ElementList(entry = "Cube", inline = true, required = false)
    var rates: MutableList<CurrencyRate> = mutableListOf()
}

@Root(name = "Cube", strict = false)
class CurrencyRate {
    /**
     * Attributes are required by default, so a rate Cube that lacks currency or rate fails the
     * whole parse.
     */
    @field:Attribute(name = "currency")
    var currency: String = ""

    @field:Attribute(name = "rate")
    var rate: Double = 0.0
}
