/*
 * Builds one Retrofit currency service when the object is first used. A JVM system property can
 * override the base URL, responses are parsed as XML, and calls come back as RxJava 2 types.
 */
package com.syvolor.unitconverter.api

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

object CurrencyApi {

    val service: CurrencyService = Retrofit.Builder()
        .baseUrl(System.getProperty("unitconverter.currency.url", "https://www.ecb.europa.eu/stats/eurofxref/"))
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(CurrencyService::class.java)

}
