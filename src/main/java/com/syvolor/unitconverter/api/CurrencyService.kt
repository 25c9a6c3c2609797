package com.syvolor.unitconverter.api

import com.syvolor.unitconverter.model.CurrencyEnvelope
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
 * replacing it.
 */
interface CurrencyService {

    /**
     * The ECB's daily euro reference rates, relative to CurrencyApi's base URL.
     */
    @GET("eurofxref-daily.xml")
    fun getDailyRates(): Single<CurrencyEnvelope>
}
