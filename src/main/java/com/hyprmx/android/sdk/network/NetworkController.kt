/*
 * Runs HTTP requests on the IO dispatcher through one generic request method. The string, stream
 * and POST helpers all delegate to it. Each call opens its own connection with 30-second connect
 * and read timeouts and writes an optional JSON body. A status of 400 or above reads the error
 * body; any other status hands the input stream to the caller's consumer. An IOException anywhere
 * becomes a Failure with code 0, and an opened connection is disconnected on every path.
 */
package com.hyprmx.android.sdk.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Makes the SDK's HTTP requests over [HttpURLConnection] on the IO dispatcher.
 */
class NetworkController {
    /**
     * Sends a request and hands the response body to [responseConsumer]. A status of 400 and above
     * gives a Failure with the error body; a failed connection gives a Failure with code 0.
     */
    suspend fun <T> request(
        url: String,
        method: String = "GET",
        body: String? = null,
        responseConsumer: suspend (InputStream) -> T,
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // a Failure with code 0.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.requestMethod = method
            // Output is enabled only when a body is given, so a GET without a body never opens the
            // output stream.
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // The body must be written before responseCode is read, because reading the status
                // is what completes the request.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // A connect or read timeout surfaces here as SocketTimeoutException, an IOException,
            // and so gives Failure(0, ...).
            val code = connection.responseCode
            if (code >= 400) {
                // errorStream can be null when the server sent no body; the status line's message
                // is used instead, and an empty string if that is also missing, as in a bodiless
                // 404 that gives "Not Found".
                val error = connection.errorStream?.use { it.readBytes().decodeToString() }
                NetworkResponse.Failure(code, error ?: connection.responseMessage.orEmpty())
            } else {
                // The consumer runs while the stream is still open and before disconnect, so it
                // must finish reading here. An IOException it throws, such as one from a download
                // cut mid-stream, also becomes a Failure with code 0.
                val value = connection.inputStream.use { responseConsumer(it) }
                // contentLengthLong is -1 when the server sent no length, for example with a
                // chunked response.
                NetworkResponse.Success(code, value, connection.contentLengthLong)
            }
        } catch (e: IOException) {
            NetworkResponse.Failure(0, e.toString())
        } finally {
            // connection stays null only if opening failed, hence the safe call.
            connection?.disconnect()
        }
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8.
     */
    suspend fun getRequest(url: String): NetworkResponse<String> =
        request(url) { it.readBytes().decodeToString() }

    /** Streams a download, such as a video, to [responseConsumer]. */
    suspend fun <T> requestStream(url: String, responseConsumer: suspend (InputStream) -> T): NetworkResponse<T> =
        request(url, responseConsumer = responseConsumer)

    private companion object {
        const val TIMEOUT_MILLIS = 30_000
    }
}

/** Posts [body] as JSON to [url] and gives the response body. */
suspend fun NetworkController.postRequest(url: String, body: String): NetworkResponse<String> =
    request(url, "POST", body) { it.readBytes().decodeToString() }
