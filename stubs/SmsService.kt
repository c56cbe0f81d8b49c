/*
 * A stand-in for the SMS service, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers GET /api/sms/GetNumbers/ with the numbers held in the JSON file named at its start, a
 * JSON array of countryCode, countryPrefix, id, isActive, smsNumber and smsPerVSMS.
 * Started from the command line as smsservice.SmsServiceKt PORT NUMBERS_FILE (port 0 takes any
 * free one), or by tests in their own JVM.
 */
package smsservice

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

private const val PATH = "/api/sms/GetNumbers/"

class SmsService(port: Int, numbersFile: File) {
    // Read and checked as a JSON array once, at the start.
    private val numbers = JsonParser.parseString(numbersFile.readText()).asJsonArray.toString().toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}$PATH"

    init {
        server.createContext(PATH) { exchange ->
            if (exchange.requestMethod == "GET" && exchange.requestURI.path == PATH) {
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, numbers.size.toLong())
                exchange.responseBody.use { it.write(numbers) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    println("Serving " + SmsService(args[0].toInt(), File(args[1])).url)
}
