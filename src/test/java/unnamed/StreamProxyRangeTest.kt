/*
 * Runs a StreamProxyServer subclass whose hooks resolve song ids to stream URLs from a local
 * NavidromeServer through NavidromeApi. It then fetches through the proxy with Range headers. The
 * range 10-109 returns 206 with 109 − 10 + 1 = 100 bytes and a Content-Range naming the full
 * length 3244. The reversed range 50-10 gets 416.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.NavidromeServer

/** The stream proxy forwards a byte range of a server song and refuses a backwards one. */
@RunWith(RobolectricTestRunner::class)
class StreamProxyRangeTest {
    @Test
    fun rangeIsForwardedAndBackwardsRangeRefused() = runBlocking {
        // Port 0 lets the system pick a free port; use shuts the server down afterwards.
        NavidromeServer(0, "demo", "secret").use { server ->
            val api = NavidromeApi()
            api.configure(ServerConfig(server.url(), "demo", "secret"))
            val proxy = object : StreamProxyServer(OkHttpClient()) {
                override fun getCacheExpirationMs() = 60_000L
                // Only ids that RangeHeaderParser accepts as song ids are streamable.
                override fun isStreamable(id: Any) = RangeHeaderParser.isValidSongId(id.toString())
                override suspend fun resolveStreamUrl(id: Any): String? = api.getStreamUrl(id.toString(), 0)
                override fun encodeId(id: Any) = id.toString()
                override fun resolveIdFromPath(path: String): Any? = path
                override fun getIdParameterName() = "songId"
                override fun getName() = "NavidromeStreamProxy"
                override fun getScheme() = "navidrome"
                // Only the local host is allowed, which is where the server listens.
                override fun getAllowedHosts() = setOf("127.0.0.1")
                override fun getBasePath() = "/navidrome"
                override fun getRoutePath() = "/navidrome/{songId}"
            }
            // The proxy must be listening before a URL is requested; the wait gives it up to 5000
            // ms.
            assertTrue(proxy.awaitServerReady(5_000))
            // The scheme matches getScheme, and !! fails the test if the proxy gives no URL.
            val url = proxy.getProxyUrl("navidrome://s2")!!
            val client = OkHttpClient()
            client.newCall(Request.Builder().url(url).header("Range", "bytes=10-109").build()).execute().use {
                assertEquals(206, it.code)
                assertEquals("bytes 10-109/3244", it.header("Content-Range"))
                assertEquals(100, it.body!!.bytes().size)
            }
            client.newCall(Request.Builder().url(url).header("Range", "bytes=50-10").build()).execute().use {
                assertEquals(416, it.code)
            }
        }
    }
}
