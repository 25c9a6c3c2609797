// Stand-in for the servers the app reaches and that can't be had here: the remote config host
// (index_16.json and the app list), the Qureka content server (its config and banner images), the
// app list's icon host and the ECB's daily reference rates feed (eurofxref-daily.xml). It serves
// the files under stubs/server/files on this machine's loopback and holds no logic of its own.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Serves the files under [root] (relative to the working directory, the project root under Maven)
 * on 127.0.0.1 at a free port. In .json and .xml files every "{{BASE}}" is replaced by [baseUrl],
 * so the URLs they hold point back at this server; a missing file answers 404.
 */
class StubServer(private val root: File = File("stubs/server/files")) {

    private var server: HttpServer? = null

    /** "http://127.0.0.1:PORT/", ending with a slash; set by [start]. */
    var baseUrl = ""
        private set

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { serve(it) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun serve(exchange: HttpExchange) {
        exchange.use {
            val file = File(root, it.requestURI.path.removePrefix("/")).canonicalFile
            if (!file.isFile || !file.path.startsWith(root.canonicalPath + File.separator)) {
                it.sendResponseHeaders(404, -1)
                return
            }
            val body = when (file.extension) {
                "json", "xml" -> file.readText().replace("{{BASE}}", baseUrl).toByteArray()
                else -> file.readBytes()
            }
            it.responseHeaders.add("Content-Type", contentType(file.extension))
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.write(body)
        }
    }

    private fun contentType(extension: String) = when (extension) {
        "json" -> "application/json; charset=utf-8"
        "xml" -> "text/xml; charset=utf-8"
        "html" -> "text/html; charset=utf-8"
        "png" -> "image/png"
        "gif" -> "image/gif"
        else -> "application/octet-stream"
    }
}
