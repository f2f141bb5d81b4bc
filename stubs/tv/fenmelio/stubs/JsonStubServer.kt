/*
 * Base of the replacement servers in this package: a JDK HttpServer on 127.0.0.1 (port 0) that
 * hands every request to handle and answers in JSON (Gson) or raw bytes; its query parser serves
 * the Java servers too.
 */
package tv.fenmelio.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

abstract class JsonStubServer : AutoCloseable {
    protected val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Base URL with a trailing slash, for the matching fenmelio.*.url system property. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): JsonStubServer = apply {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    protected abstract fun handle(exchange: HttpExchange)

    protected fun query(exchange: HttpExchange): Map<String, String> = query(exchange.requestURI.rawQuery)

    protected fun body(exchange: HttpExchange): JsonObject =
        gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) ?: JsonObject()

    protected fun send(exchange: HttpExchange, status: Int, value: Any) =
        sendBytes(exchange, status, gson.toJson(value).toByteArray(), "application/json; charset=utf-8")

    protected fun sendBytes(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        /** The decoded name=value pairs of a raw query or form body; the Java servers use it too. */
        @JvmStatic
        fun query(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
    }
}
