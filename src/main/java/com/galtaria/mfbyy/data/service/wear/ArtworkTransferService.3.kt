package com.galtaria.mfbyy.data.service.wear

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.android.gms.wearable.MessageClient
import com.galtaria.mfbyy.data.model.Song
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import unnamed.AppLogger
import unnamed.HttpFetcher
import unnamed.JellyfinStreamProxy
import unnamed.NavidromeStreamProxy
import unnamed.NeteaseProxyHandler
import unnamed.Notifier
import unnamed.QqMusicStreamProxy
import unnamed.SongRepository2
import unnamed.TransferManager
import unnamed.TransferMetadata
import unnamed.UriStreamOpener

@Singleton
class ArtworkTransferService @Inject constructor(
    private val application: Application,
    private val dispatcher: SongRepository2,
    private val dataStore: TransferManager,
    private val notifier: Notifier,
    private val cacheStore: NeteaseProxyHandler,
    private val qqMusicProxy: QqMusicStreamProxy,
    private val audioSource: NavidromeStreamProxy,
    private val jellyfinProxy: JellyfinStreamProxy,
    private val localFileResolver: HttpFetcher,
    private val httpClient: OkHttpClient,
    contentResolverLazy: Lazy<ContentResolver>,
    messageClientLazy: Lazy<MessageClient>,
    private val json: Json,
) {

    companion object

    /**
     * Both platform clients are resolved from their Lazy on first access, not at injection.
     */
    private val contentResolver: ContentResolver by contentResolverLazy

    private val messageClient: MessageClient by messageClientLazy

    private val activeChannels = ConcurrentHashMap<Pair<String, String>,
            suspend (Boolean) -> Unit>()

    /**
     * Decodes in two passes and opens the URI twice, because the bounds pass consumes its stream.
     * Returns null if the stream can't be opened, the size can't be read, or the decode fails.
     */
    private fun loadBitmap(uriString: String): Bitmap? {

        val uri = Uri.parse(uriString)

        val boundsOpts = BitmapFactory.Options().apply {

            inJustDecodeBounds = true

        }

        // A bounds-only decode never returns a bitmap; only the stream itself can be missing here.
        val boundsStream = UriStreamOpener.openInputStream(application, uri) ?: return null

        boundsStream.use { stream ->

            BitmapFactory.decodeStream(stream, null, boundsOpts)

        }

        // A non-positive size means the bounds pass could not read an image header.
        if (boundsOpts.outWidth <= 0

            || boundsOpts.outHeight <= 0

        ) {

            return null

        }

        val maxSize = 2048

        // Halve the resolution until both sides fit within maxSize.
        var sample = 1

        // Powers of two match how BitmapFactory applies inSampleSize. For 5000x3000, a sample of 2
        // gives 2500 wide, still over the limit, so 4 gives 1250x750.
        while (boundsOpts.outWidth / sample > maxSize

            || boundsOpts.outHeight / sample > maxSize

        ) {

            sample *= 2

        }

        val decodeOpts = BitmapFactory.Options().apply {

            inSampleSize = sample

            inPreferredConfig = Bitmap.Config.ARGB_8888

            inMutable = false

        }

        return UriStreamOpener.openInputStream(application, uri)?.use { stream ->

            BitmapFactory.decodeStream(stream, null, decodeOpts)

        }

    }

    /**
     * Reports a failed transfer: first a metadata message with only the ids, file name and session
     * filled in, then a "failed" progress with zero bytes.
     */
    suspend fun sendTransferMetadata(
        nodeId: String,
        transferId: String,
        fileName: String,
        sessionId: String,
    ): Any? {

        val metadata = TransferMetadata(

            transferId,

            fileName,

            "",

            "",

            "",

            0L,

            0L,

            "",

            0L,

            0,

            0,

            false,

            sessionId = sessionId

        )

        // A send failure is only logged, so the failed progress below is sent either way.
        try {

            messageClient.sendMessage(

                nodeId,

                "/transfer_metadata",

                json.encodeToString(
                    TransferMetadata.serializer(),

                    metadata

                ).toByteArray()

            ).await()

        } catch (e: Throwable) {

            AppLogger.tag("PhoneDirectTransfer").error(e, "Failed to send transfer error metadata")

        }

        return sendTransferProgress(

            nodeId = nodeId,

            transferId = transferId,

            fileName = fileName,

            bytesSent = 0L,

            totalBytes = 0L,

            status = "failed",

            sessionId = sessionId

        )

    }

    suspend fun resolveStreamUrl(song: Song): String? {

        val uri = song.contentUriString

        // An unparsable string yields null instead of throwing.
        val parsed = runCatching { Uri.parse(uri) }.getOrNull() ?: return null

        // Remote sources have to be ready before their URLs can be resolved.
        return when (parsed.scheme?.lowercase()) {

            "http", "https" -> uri

            "gdrive" -> if (awaitStreamReady()) {

                localFileResolver.fetch(uri)

            } else {
                null
            }

            "netease" -> if (awaitWithTimeout(cacheStore)) {

                cacheStore.encodeSongId(uri)

            } else {
                null
            }

            "navidrome" -> if (awaitWithTimeout(audioSource)) {

                // The warm-up result is not used; the returned URL comes from normalizeSongId.
                audioSource.warmUpStreamUrl(uri)

                audioSource.normalizeSongId(uri)

            } else {
                null
            }

            "qqmusic" -> if (awaitWithTimeout(qqMusicProxy)) {

                // As with Navidrome, only the second call's result is returned.
                qqMusicProxy.fetchStreamUrl(uri)

                qqMusicProxy.toDirectUrl(uri)

            } else {
                null
            }

            "jellyfin" -> if (awaitWithTimeout(jellyfinProxy)) {

                jellyfinProxy.fetchStreamUrl(uri)

                jellyfinProxy.toDirectUrl(uri)

            } else {
                null
            }

            else -> null
        }

    }

}
