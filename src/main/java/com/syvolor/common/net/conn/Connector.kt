/*
 * Logs the URL through Logger.logError, fetches it with a GET request built by HttpConnector, and
 * returns that connector's response string; the class is open so subclasses can reuse it.
 */
package com.syvolor.common.net.conn

import com.syvolor.common.util.Logger
import com.syvolor.values.validate.AvoidNulls
import org.json.JSONException
import java.io.IOException

open class Connector : AvoidNulls() {

    @Throws(IOException::class, JSONException::class)
    fun doGetCall(url: String): String {
        Logger.logError("URL", url)
        val conn = HttpConnector(url, "GET", 30000)
        return conn.response
    }
}
