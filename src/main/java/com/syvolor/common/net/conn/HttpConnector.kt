package com.syvolor.common.net.conn

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * One HTTP request; timeout is in milliseconds and is used for both connecting and reading.
 */
class HttpConnector(private val url: String, private val method: String, private val timeout: Int) {

    /**
     * Sends the request on each read and returns the body as text (UTF-8). A status outside 2xx
     * throws an IOException, as do connection and read errors.
     */
    val response: String
        @Throws(IOException::class)
        get() {
            // openConnection sends nothing yet; the request goes out when responseCode is read
            // below.
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = method
                // A timeout of 0 makes HttpURLConnection wait without limit for connecting and for
                // reading.
                conn.connectTimeout = timeout
                conn.readTimeout = timeout
                val code = conn.responseCode
                if (code !in 200..299) throw IOException("HTTP $code for $url")
                return conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                // This runs on success and on every thrown error, so each read releases its own
                // connection.
                conn.disconnect()
            }
        }
}
