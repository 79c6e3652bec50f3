package unnamed

import java.net.HttpURLConnection
import java.net.URL

// Returns true when the URL answers the request with a 2xx status
fun httpProbe(url: String, method: String): Boolean {
    var opened: HttpURLConnection? = null
    // Any exception, including a 150 ms timeout, yields false, and the connection is still
    // disconnected.
    return runCatching {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 150
            readTimeout = 150
            // Redirects are not followed, so a 3xx answer counts as failure.
            instanceFollowRedirects = false
            requestMethod = method
        }
        opened = conn
        val code = conn.responseCode
        code in 200..299
    }.getOrDefault(false).also { _ ->
        opened?.disconnect()
    }
}
