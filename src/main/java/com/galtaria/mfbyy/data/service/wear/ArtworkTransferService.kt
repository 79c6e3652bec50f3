package com.galtaria.mfbyy.data.service.wear

import android.app.Application
import com.google.android.gms.wearable.ChannelClient
import com.google.android.gms.wearable.Wearable
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import unnamed.Clock
import unnamed.ConcurrentStringSet
import unnamed.ColorSchemeProcessor
import unnamed.HttpFetcher
import unnamed.NavidromeStreamProxy
import unnamed.NeteaseProxyHandler
import unnamed.Notifier
import unnamed.SongRepository2
import unnamed.SongRepository4
import unnamed.TransferManager

class ArtworkTransferService(
    private val context: Application,
    private val songRepository: SongRepository2,
    private val musicRepository: SongRepository4,
    private val artworkStore: ColorSchemeProcessor,
    private val playbackPreferences: TransferManager,
    private val concurrentStringSet: ConcurrentStringSet,
    private val preferences: NeteaseProxyHandler,
    private val notificationHelper: Notifier,
    private val navidromeClient: NavidromeStreamProxy,
    private val clock: Clock,
    private val httpFetcher: HttpFetcher,
    private val httpClient: OkHttpClient
) {
    companion object {
        private const val CHANNEL_PATH_ARTWORK = "/transfer_artwork"
    }

    private val contentResolver by lazy { context.contentResolver }
    private val messageClient by lazy { Wearable.getMessageClient(context) }
    private val channelClient by lazy { Wearable.getChannelClient(context) }

    /**
     * SupervisorJob keeps one failed child from cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val json = Json { ignoreUnknownKeys = true }

    private val pendingTransfers = ConcurrentHashMap<String, Any>()
    private val activeChannels = ConcurrentHashMap<String, ChannelClient.Channel>()

    private suspend fun writeArtworkToChannel(
        nodeId: String,
        songId: String,
        title: String,
        artworkBytes: ByteArray
    ) {
        // Empty artwork returns before any channel is opened, so the watch receives no frame.
        if (artworkBytes.isEmpty()) {
            return
        }
        val channel = channelClient.openChannel(nodeId, CHANNEL_PATH_ARTWORK).await()
        try {
            withContext(Dispatchers.IO) {
                val outputStream = channelClient.getOutputStream(channel).await()
                // Frame: length-prefixed id, length-prefixed title, then the raw artwork bytes
                outputStream.use { out ->
                    val idBytes = songId.toByteArray(Charsets.UTF_8)
                    // ByteBuffer writes big-endian, so the receiver must read each prefix as a
                    // big-endian int. A 3-byte id gives 00 00 00 03, and the prefix counts UTF-8
                    // bytes, not characters.
                    out.write(ByteBuffer.allocate(4).putInt(idBytes.size).array())
                    out.write(idBytes)
                    val titleBytes = title.toByteArray(Charsets.UTF_8)
                    out.write(ByteBuffer.allocate(4).putInt(titleBytes.size).array())
                    out.write(titleBytes)
                    // The artwork has no length prefix, so its end is the end of the stream.
                    // Closing the stream through use() marks that end.
                    out.write(artworkBytes)
                    out.flush()
                }
            }
        } catch (e: Throwable) {
            // The channel is closed here only on failure. Errors from close are swallowed so the
            // original exception is rethrown.
            runCatching { channelClient.close(channel).await() }
            throw e
        }
    }
}
