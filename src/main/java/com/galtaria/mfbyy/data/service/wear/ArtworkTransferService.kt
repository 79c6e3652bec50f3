/*
 * Sends a phone-side song, its artwork and its colour data to a connected Wear OS node over the
 * Wearable message and channel APIs, and tracks each transfer's state. startTransfer registers a
 * request and launches transferSong on an IO scope. transferSong looks the song up and opens an
 * AudioSource: a local file or content URI first, and a resolved remote stream only for temporary
 * playback. It then derives an album colour, a palette and JPEG artwork, sends a JSON metadata
 * message, and writes the artwork over one channel and the audio over another. Progress and end
 * states go through sendTransferProgress, which updates the shared transfer store before messaging
 * the watch, while pendingTransfers is polled for cancellation between steps and colours and
 * artwork bytes are cached per positive album id.
 */
package com.galtaria.mfbyy.data.service.wear

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import androidx.compose.material3.dynamicDarkColorScheme
import com.galtaria.mfbyy.data.model.Song
import com.google.android.gms.wearable.ChannelClient
import com.google.android.gms.wearable.MessageClient
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import unnamed.AppLogger
import unnamed.AppLogger as ErrorReporter
import unnamed.CacheDirProvider
import unnamed.CacheStore
import unnamed.ColorSchemeProcessor as ChannelProvider
import unnamed.GDriveStreamProxy
import unnamed.HttpFetcher
import unnamed.JellyfinStreamProxy
import unnamed.CacheStore as LocalTransferServer
import unnamed.AppLogger as Logger
import unnamed.NavidromeStreamProxy
import unnamed.PaletteStyle
import unnamed.NavidromeStreamProxy as ProxyTransferServer
import unnamed.QqMusicStreamProxy
import unnamed.QqMusicStreamProxy as RelayTransferServer
import unnamed.JellyfinStreamProxy as SocketTransferServer
import unnamed.ArgbColorScheme
import unnamed.SongRepository2
import unnamed.SongRepository4
import unnamed.TransferCancellations
import unnamed.TransferManager
import unnamed.TransferMetadata
import unnamed.UriStreams as UriStreamOpener
import unnamed.WearTransferProgress
import unnamed.schemeFromBitmap
import unnamed.schemeFromColorScheme

/**
 * encodeArtwork discards JPEG output above this size, so artwork larger than 1,500,000 bytes is
 * never written to the artwork channel.
 */
private const val MAX_TRANSFER_BYTES = 1_500_000

/**
 * A single instance holds the per-album caches and the coroutine scope, so every transfer started
 * through it shares them.
 */
@Singleton
class ArtworkTransferService @Inject constructor(
    private val application: Application,
    private val songRepository: SongRepository4,
    private val dispatcher: SongRepository2,
    private val channelProvider: ChannelProvider,
    private val dataStore: TransferManager,
    private val pendingTransfers: TransferCancellations,
    private val cacheStore: CacheStore,
    private val qqMusicProxy: QqMusicStreamProxy,
    private val audioSource: NavidromeStreamProxy,
    private val jellyfinProxy: JellyfinStreamProxy,
    private val localFileResolver: HttpFetcher,
    private val streamProxy: GDriveStreamProxy,
    private val httpClient: OkHttpClient,
    contentResolverLazy: Lazy<ContentResolver>,
    messageClientLazy: Lazy<MessageClient>,
    channelClientLazy: Lazy<ChannelClient>,
    private val json: Json,
) {
    companion object {
        /**
         * The watch side must open a listener on this exact path; the audio channel uses the
         * separate literal path "/transfer_audio".
         */
        private const val CHANNEL_PATH_ARTWORK = "/transfer_artwork"
        private const val TAG_TRANSFER = "PhoneDirectTransfer"
        private const val PATH_TRANSFER_PROGRESS = "/transfer_progress"
        /**
         * Only decodeBitmap reads this limit; loadBitmap repeats the same 2048 value as a local
         * constant, so changing one does not change the other.
         */
        private const val MAX_DECODE_DIM = 2048
        /**
         * Together with STREAM_RETRY_DELAY_MS this gives waitForStreamProxy about 50 × 100 ms = 5
         * s to see the proxy running.
         */
        private const val MAX_STREAM_RETRY = 50
        private const val STREAM_RETRY_DELAY_MS = 100L
        /**
         * sendTransferProgress compares against this value to add a subscription, and
         * transferAudio passes the same text as a literal, so the two must stay equal.
         */
        private const val STATUS_COMPLETED = "completed"
    }

    /**
     * Resolved on first access through the injected kotlin Lazy, so the content resolver and both
     * Wearable clients are only created once a transfer or check needs them.
     */
    private val contentResolver: ContentResolver by contentResolverLazy

    private val messageClient: MessageClient by messageClientLazy

    private val channelClient: ChannelClient by channelClientLazy

    /**
     * SupervisorJob keeps one failing transfer coroutine from cancelling the others launched by
     * startTransfer; Dispatchers.IO suits the blocking stream and network work they do.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val activeChannels = ConcurrentHashMap<String, ChannelClient.Channel>()

    private suspend fun writeArtworkToChannel(
        nodeId: String,
        songId: String,
        title: String,
        artworkBytes: ByteArray
    ) {
        // Empty artwork returns before any channel is opened, so the watch gets no artwork channel
        // at all in that case.
        if (artworkBytes.isEmpty()) {
            return
        }
        // The caller passes the request id in the songId slot and the song id in the title slot,
        // so on the wire the first field is the request id.
        val channel = channelClient.openChannel(nodeId, CHANNEL_PATH_ARTWORK).await()
        try {
            withContext(Dispatchers.IO) {
                val outputStream = channelClient.getOutputStream(channel).await()
                // Frame: length-prefixed id, length-prefixed title, then the raw artwork bytes
                outputStream.use { out ->
                    val idBytes = songId.toByteArray(Charsets.UTF_8)
                    // ByteBuffer writes big-endian by default, so an id of "abc" goes out as 00 00
                    // 00 03 followed by its 3 UTF-8 bytes; lengths count bytes, not characters.
                    out.write(ByteBuffer.allocate(4).putInt(idBytes.size).array())
                    out.write(idBytes)
                    val titleBytes = title.toByteArray(Charsets.UTF_8)
                    out.write(ByteBuffer.allocate(4).putInt(titleBytes.size).array())
                    out.write(titleBytes)
                    // The artwork carries no length prefix, so the receiver can only find its end
                    // at the end of the stream.
                    out.write(artworkBytes)
                    out.flush()
                }
            }
        } catch (e: Throwable) {
            // On any failure the channel is closed on a best-effort basis, and the original error
            // is rethrown so transferSong's runCatching can log it.
            runCatching { channelClient.close(channel).await() }
            throw e
        }
    }

    val transferCache: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()
    val artworkBytesCache: ConcurrentHashMap<Long, ByteArray> = ConcurrentHashMap()

    fun encodeArtwork(song: Song): ByteArray? {
        if (song.albumId > 0) {
            // Cached bytes are reused for every song of the same album; songs with albumId 0 or
            // less never touch the cache and are re-encoded each time.
            artworkBytesCache[song.albumId]?.let { return it }
        }
        val bitmap = loadArtwork(song) ?: return null
        return try {
            val output = ByteArrayOutputStream()
            // JPEG at quality 95 drops any alpha channel; the bitmap is recycled in the finally
            // block, so only the bytes outlive this call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output)
            val bytes = output.toByteArray()
            // An empty or oversized result returns null and is not cached, so a later call for the
            // same album decodes and compresses again.
            if (bytes.isNotEmpty() && bytes.size <= MAX_TRANSFER_BYTES) {
                if (song.albumId > 0) artworkBytesCache[song.albumId] = bytes
                bytes
            } else {
                null
            }
        } catch (exception: Exception) {
            Timber.tag("PhoneDirectTransfer").e(exception, "Failed to encode transfer artwork for songId=%s", song.id)
            null
        } finally {
            bitmap.recycle()
        }
    }

    suspend fun openTransferSource(song: Song, allowRemote: Boolean): AudioSource? {
        // A local file or content URI always wins; remote resolution is tried only when it fails
        // and allowRemote is true, which transferSong sets only for temporary_playback.
        openSongSource(song)?.let { return it }
        if (!allowRemote) return null
        val url = resolveStreamUrl(song) ?: return null
        return openStream(url)
    }

    fun loadArtwork(song: Song): Bitmap? {
        val artworkUri = song.albumArtUriString?.takeIf { it.isNotBlank() }
        if (artworkUri != null) {
            // The album-art URI is tried first; a null from loadBitmap falls through to the
            // picture embedded in the audio file.
            loadBitmap(artworkUri)?.let { return it }
        }
        val retriever = MediaMetadataRetriever()
        return try {
            val file = File(song.path)
            if (file.exists() && file.canRead()) {
                // A readable path on disk is used directly; otherwise the content URI is handed to
                // the retriever, and any exception from either route yields null after logging.
                retriever.setDataSource(song.path)
            } else {
                retriever.setDataSource(application, Uri.parse(song.contentUriString))
            }
            retriever.embeddedPicture?.let { bytes ->
                decodeBitmap(bytes)
            }
        } catch (exception: Exception) {
            Timber.tag("PhoneDirectTransfer").e(exception, "Failed to load transfer artwork for songId=%s", song.id)
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    // Average colour of the opaque, non-dark pixels sampled on a grid.
    fun dominantColor(bitmap: Bitmap): Int? {
        if (bitmap.width <= 0 || bitmap.height <= 0) return null
        // The sampling step is a 24th of the shorter side, at least 1: a 600×400 bitmap gives a
        // step of 16, so about 38 × 25 = 950 pixels are read instead of 240,000.
        val samples = (minOf(bitmap.width, bitmap.height) / 24).coerceAtLeast(1)
        var red = 0L
        var green = 0L
        var blue = 0L
        var count = 0L
        for (y in 0 until bitmap.height step samples) {
            for (x in 0 until bitmap.width step samples) {
                val pixel = bitmap.getPixel(x, y)
                val alpha = Color.alpha(pixel)
                // Pixels with alpha below 28 are skipped, so transparent margins do not pull the
                // average.
                if (alpha < 28) continue
                val r = Color.red(pixel)
                val g = Color.green(pixel)
                val b = Color.blue(pixel)
                // Near-black pixels (channel sum of 36 or less, for example 12,12,12) are skipped
                // as well.
                if (r + g + b <= 36) continue
                red += r
                green += g
                blue += b
                count += 1
            }
        }
        // Long sums cannot overflow for any bitmap size; when every sampled pixel was skipped
        // there is no colour and the result is null.
        return if (count == 0L) null else Color.rgb((red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
    }

    fun hasReadableFile(song: Song): Boolean {
        val contentUri = song.contentUriString
        // These two schemes are rejected before any file check, so save_to_library refuses such
        // songs even if song.path points at a readable file.
        if (contentUri.startsWith("netease://") || contentUri.startsWith("gdrive://")) return false
        val localFile = song.path.takeIf { it.isNotBlank() }?.let { File(it) }
        // A non-empty readable file at song.path is enough; the content URI is only checked when
        // this fails.
        if (localFile != null && localFile.isFile && localFile.canRead() && localFile.length() > 0) return true
        val uri = runCatching { Uri.parse(song.contentUriString) }.getOrNull() ?: return false
        return when (uri.scheme?.lowercase()) {
            "file" -> {
                val file = uri.path?.let { File(it) }
                file != null && file.isFile && file.canRead() && file.length() > 0
            }
            "content" -> try {
                // Readable means the descriptor length is not 0; AssetFileDescriptor reports
                // unknown length as -1, which therefore counts as readable.
                contentResolver.openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                    descriptor.length != 0L
                } ?: false
            } catch (exception: Exception) {
                // Open failures, such as a missing permission or a deleted entry, are treated as
                // not readable rather than thrown.
                false
            }
            else -> false
        }
    }

    suspend fun resolvePalette(song: Song): ArgbColorScheme? {
        val style = songRepository.sourceFlow.first()
        // On Android 12 (API 31) and later, the "dynamic" setting returns the system dark scheme
        // and ignores the song's artwork entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && style == "dynamic") {
            return schemeFromColorScheme(dynamicDarkColorScheme(application))
        }
        song.albumArtUriString?.takeIf { it.isNotBlank() }?.let { artworkUri ->
            val paletteStyle = songRepository.paletteFlow().first()
            val scheme = PaletteStyle.tune(paletteStyle.name)
            val dpr = songRepository.intensityFlow().first()
            // When the processor yields no snapshot for the URI, the code falls through to
            // decoding artwork locally, which tries the URI again and then the embedded picture.
            channelProvider.getOrGenerate(artworkUri, scheme, dpr)?.let { snapshot ->
                return schemeFromColorScheme(snapshot.darkScheme())
            }
        }
        val bitmap = loadArtwork(song) ?: return null
        return try {
            // The bitmap is recycled in finally, so schemeFromBitmap must not keep a reference to
            // it.
            schemeFromBitmap(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    private val pendingReplies = ConcurrentHashMap<Pair<String, String>,
            suspend (Boolean) -> Unit>()

    private fun loadBitmap(uriString: String): Bitmap? {

        // The URI is opened twice: the first stream is consumed by the bounds pass and cannot be
        // rewound for the real decode.
        val uri = Uri.parse(uriString)

        val boundsOpts = BitmapFactory.Options().apply {

            inJustDecodeBounds = true

        }

        // A bounds-only decode never returns a bitmap; only the stream itself can be missing here.
        val boundsStream = UriStreamOpener.openInputStream(application, uri) ?: return null

        boundsStream.use { stream ->

            BitmapFactory.decodeStream(stream, null, boundsOpts)

        }

        // An undecodable stream leaves outWidth and outHeight at -1, so the method returns before
        // opening the URI a second time.
        if (boundsOpts.outWidth <= 0

            || boundsOpts.outHeight <= 0

        ) {

            return null

        }

        val maxSize = 2048

        // Halve the resolution until both sides fit within maxSize.
        var sample = 1

        // The sample size doubles until both sides fit: 5000×3000 goes 1 → 2 (2500 is still too
        // wide) → 4, giving 1250×750.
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

        // A second open that returns null, or a failed decode, yields null, and loadArtwork then
        // tries the embedded picture.
        return UriStreamOpener.openInputStream(application, uri)?.use { stream ->

            BitmapFactory.decodeStream(stream, null, decodeOpts)

        }

    }

    suspend fun sendTransferFailure(
        nodeId: String,
        transferId: String,
        fileName: String,
        sessionId: String,
    ): Any? {

        // Every field except the transfer id, file name and error is blank or zero; the error text
        // travels in errorMessage, filled from the sessionId parameter, which transferSong uses
        // for the failure message.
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

            errorMessage = sessionId

        )

        try {

            // A failure to deliver the metadata message is only logged, so the progress message
            // below is still attempted.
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

        // The failed state is also written to the local transfer store through
        // sendTransferProgress, with byte counts reset to 0.
        return sendTransferProgress(

            nodeId = nodeId,

            requestId = transferId,

            songId = fileName,

            bytesReceived = 0L,

            bytesTotal = 0L,

            status = "failed",

            error = sessionId

        )

    }

    suspend fun resolveStreamUrl(song: Song): String? {

        // Only remote schemes resolve here; content, file and unknown schemes give null, so
        // openTransferSource then returns null too.
        val uri = song.contentUriString

        val parsed = runCatching { Uri.parse(uri) }.getOrNull() ?: return null

        // Remote sources have to be ready before their URLs can be resolved.
        return when (parsed.scheme?.lowercase()) {

            "http", "https" -> uri

            "gdrive" -> if (waitForStreamProxy()) {

                // For gdrive the proxy must be running before fetch is called; if it is not ready
                // within about 5 s the result is null.
                localFileResolver.fetch(uri)

            } else {
                null
            }

            "netease" -> if (cacheStore.awaitWithTimeout()) {

                cacheStore.encodeSongId(uri)

            } else {
                null
            }

            "navidrome" -> if (audioSource.awaitWithTimeout()) {

                // The warm-up call comes first, and only normalizeSongId's result is returned as
                // the URL.
                audioSource.warmUpStreamUrl(uri)

                audioSource.normalizeSongId(uri)

            } else {
                null
            }

            "qqmusic" -> if (qqMusicProxy.awaitWithTimeout()) {

                // Both calls run when the server is ready, but only toDirectUrl's result is
                // returned; the same pattern applies to jellyfin below.
                qqMusicProxy.fetchStreamUrl(uri)

                qqMusicProxy.toDirectUrl(uri)

            } else {
                null
            }

            "jellyfin" -> if (jellyfinProxy.awaitWithTimeout()) {

                jellyfinProxy.fetchStreamUrl(uri)

                jellyfinProxy.toDirectUrl(uri)

            } else {
                null
            }

            else -> null
        }

    }

    /**
     * Reading this property resolves the lazily injected ChannelClient on first use.
     */
    val getChannelClient: ChannelClient get() = channelClient

    fun startTransfer(
        nodeId: String,
        requestId: String,
        songId: String,
        title: String,
        bytesTotal: Long,
        overwrite: Boolean
    ) {
        // The request is registered before the coroutine starts, so its state exists in the store
        // even if the launched work has not run yet.
        dataStore.registerTransfer(requestId, songId)
        WatchTransferForegroundService.start(application)
        // The call returns at once; errors inside transferSong are caught and reported there, and
        // the SupervisorJob keeps a failure from affecting other transfers.
        scope.launch {
            transferSong(nodeId, requestId, songId, title, bytesTotal, overwrite)
        }
    }

    @Suppress("NewApi")
    suspend fun openStream(url: String): AudioSource? {
        return withContext(Dispatchers.IO) {
            // execute() blocks, so it runs on IO; an IOException from it is not caught here and
            // reaches transferSong's catch.
            httpClient.newCall(Request.Builder().url(url).get().build()).execute()
        }.let { response ->
            if (!response.isSuccessful) {
                AppLogger.forTag(TAG_TRANSFER).warn(
                    "Watch handoff stream request failed: code=%d url=%s".format(
                        response.code, url
                    )
                )
                // A non-2xx response is closed here so its connection is released; the caller sees
                // only null.
                response.close()
                return@let null
            }
            val body = response.body!!
            val contentLength = body.contentLength()
            // OkHttp reports an unknown length as -1, which becomes 0; the completed message later
            // carries this same total.
            val safeContentLength = if (contentLength > 0) contentLength else 0L
            // The response is passed as the closeable, so closing the AudioSource closes the whole
            // response rather than just the body stream.
            AudioSource(body.byteStream(), safeContentLength, response)
        }
    }

    fun decodeBitmap(data: ByteArray): Bitmap? {
        if (data.isEmpty()) return null

        // Two-pass: first decode bounds only to compute sample size
        val boundsOpts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass only fills the out fields; bytes that are not an image leave them at -1 and
        // the method returns null.
        BitmapFactory.decodeByteArray(data, 0, data.size, boundsOpts)
        val rawWidth = boundsOpts.outWidth
        val rawHeight = boundsOpts.outHeight
        if (rawWidth <= 0 || rawHeight <= 0) return null

        // Compute sample size to stay within safety limit
        var sampleSize = 1
        // Power-of-two steps: a 4096×4096 picture gets sample size 2 and decodes to 2048×2048,
        // while 4097 wide would need 4.
        while (rawWidth / sampleSize > MAX_DECODE_DIM || rawHeight / sampleSize > MAX_DECODE_DIM) {
            sampleSize *= 2
        }

        // Second pass with sample size applied
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inMutable = false
        }
        return BitmapFactory.decodeByteArray(data, 0, data.size, opts)
    }

    // ── Progress sending helpers ──

    suspend fun sendTransferProgress(
        nodeId: String, requestId: String, songId: String,
        bytesReceived: Long, bytesTotal: Long, status: String, error: String? = null
    ) {
        // The store is updated before the message is sent, so local state reflects the status even
        // when the watch cannot be reached.
        dataStore.updateTransfer(requestId, songId, bytesReceived, bytesTotal, status, error)
        if (status == STATUS_COMPLETED) {
            // Only a completed transfer records this node as holding the song; cancelled or failed
            // ones do not.
            dataStore.addSubscription(songId, nodeId)
        }
        val progress = WearTransferProgress(requestId, songId, bytesReceived, bytesTotal, status, error)
        try {
            val capability = getMessageClient()
            val payload = json.encodeToString(WearTransferProgress.serializer(), progress)
            val data = payload.toByteArray(Charsets.UTF_8)
            capability.sendMessage(
                nodeId, PATH_TRANSFER_PROGRESS, data
            ).await()
        } catch (e: Throwable) {
            // Send failures are logged and swallowed, so progress reporting never aborts the
            // transfer loop that calls it.
            AppLogger.forTag(TAG_TRANSFER).error(e, "Failed to send transfer progress")
        }
    }

    // Starts the stream proxy if needed and polls until it reports running.
    suspend fun waitForStreamProxy(): Boolean {
        // When the proxy is already running it is not started again and the call returns without
        // waiting.
        if (streamProxy.isRunning()) return true
        streamProxy.start()
        repeat(MAX_STREAM_RETRY) {
            if (streamProxy.isRunning()) return true
            delay(STREAM_RETRY_DELAY_MS)
        }
        AppLogger.forTag(TAG_TRANSFER).warn("GDrive stream proxy not ready for watch handoff")
        return false
    }

    private val activeTransfers = ConcurrentHashMap<String, Any>()
    private val transferRequests = ConcurrentHashMap<String, Any>()

    suspend fun transferSong(
        nodeId: String,
        requestId: String,
        songId: String,
        mode: String,
        chunkSize: Long,
        requestCachedArtwork: Boolean,
    ) {
        // Kept outside the try so the catch can close a source that is still open; it is set to
        // null after each explicit close so the catch never closes it twice.
        var resolved: AudioSource? = null
        try {
            // Only the first emission of the repository flow is read, and a missing song ends the
            // request as failed.
            val song = dispatcher.songsByIds(listOf(songId)).first().firstOrNull()
            if (song == null) {
                sendTransferFailure(nodeId, requestId, songId, "Song not found")
                return
            }

            // Saving to the watch library requires a readable local copy; remote-only songs are
            // refused before any source is opened.
            if (mode == "save_to_library" && !hasReadableFile(song)) {
                sendTransferFailure(nodeId, requestId, song.id,
                    "Song must be downloaded locally on phone before saving to watch")
                return
            }

            val isTemporary = mode == "temporary_playback"
            resolved = openTransferSource(song, isTemporary)
            if (resolved == null) {
                val msg = if (isTemporary) "Cannot stream audio source to watch"
                else "Cannot read audio file"
                sendTransferFailure(nodeId, requestId, song.id, msg)
                return
            }
            val source = resolved
            val totalBytes = source.fileSize

            // Colour, palette and artwork are derived before the transfer is marked started; each
            // may be null and is sent as such in the metadata.
            val albumColor = getAlbumColor(song)
            val extras = resolvePalette(song)
            val albumArtBytes = encodeArtwork(song)

            dataStore.startTransfer(requestId, song.id, song.title, totalBytes)
            // The first cancellation check comes before any message reaches the watch, so a
            // request cancelled while artwork was prepared sends only the cancelled status.
            if (pendingTransfers.isCancelled(requestId)) {
                sendTransferProgress(nodeId, requestId, song.id, 0L, totalBytes, "cancelled")
                runCatching { source.close() }
                resolved = null
                return
            }

            // Send metadata
            val metadata = TransferMetadata(
                requestId, song.id, song.title, song.displayArtist, song.album, song.albumId,
                song.duration, song.mimeType ?: "audio/mpeg", totalBytes, song.bitrate ?: 0,
                song.sampleRate ?: 0, song.isFavorite, albumColor, extras, mode, chunkSize,
                requestCachedArtwork,
            )
            val metadataJson = json.encodeToString(TransferMetadata.serializer(), metadata)
            getMessageClient().sendMessage(nodeId, "/transfer_metadata", metadataJson.toByteArray(Charsets.UTF_8))
                .await()
            // A fixed 250 ms pause comes before the state check below; a reply that updates the
            // store later than that is not seen there.
            delay(250)

            // A watch that already holds the song reports it as a failed transfer; stop without streaming
            val state = dataStore.transfersFlow.value[requestId]
            // In this case no progress is sent from here, and the stored failed state stays as it
            // is.
            if (state != null && state.status == "failed" && state.error == "Song is already on watch") {
                runCatching { source.close() }
                resolved = null
                return
            }

            if (albumArtBytes != null) {
                // Artwork errors are logged but never stop the audio transfer.
                runCatching { writeArtworkToChannel(nodeId, requestId, song.id, albumArtBytes) }
                    .exceptionOrNull()
                    ?.let {
                        Logger.tag("PhoneDirectTransfer")
                            .warn(it, "Artwork transfer failed for songId=%s", song.id)
                    }
            }

            // The second check covers cancellation that arrives while the metadata and artwork
            // were being sent.
            if (pendingTransfers.isCancelled(requestId)) {
                sendTransferProgress(nodeId, requestId, song.id, 0L, totalBytes, "cancelled")
                runCatching { source.close() }
                resolved = null
                return
            }

            // transferAudio consumes and closes the stream and sends its own completed, cancelled
            // or failed status.
            transferAudio(nodeId, requestId, song.id, source.inputStream, totalBytes)
            runCatching { source.close() }
            resolved = null
        } catch (e: Exception) {
            Logger.tag("PhoneDirectTransfer").error(e, "Direct transfer failed for songId=%s", songId)
            // Byte counts are reset to 0 and the exception message, which may be null, becomes the
            // error.
            sendTransferProgress(nodeId, requestId, songId, 0L, 0L, "failed", e.message)
            runCatching { resolved?.close() }
        }
    }

    /** 专辑 ID -> 主题色 缓存 */
    private val albumColorCache = ConcurrentHashMap<Long, Int>()

    /**
     * close() closes closeable when one is given, otherwise inputStream itself.
     */
    class AudioSource(
        val inputStream: InputStream,
        val fileSize: Long,
        private val closeable: java.io.Closeable? = null
    ) : java.io.Closeable {
        // closeable?.close() evaluates to Unit, not null, when a closeable exists, so the elvis
        // branch runs only when closeable is null.
        override fun close() {
            closeable?.close() ?: inputStream.close()
        }
    }

    @JvmName("resolveMessageClient")
    private fun getMessageClient(): MessageClient = messageClient

    fun openSongSource(song: Song): AudioSource? {
        val absolutePath = song.path.takeIf { it.isNotBlank() }
        val directFile = absolutePath
            ?.let(::File)
            ?.takeIf { it.isFile && it.canRead() && it.length() > 0L }
        if (directFile != null) {
            // An exception here returns null at once; the content URI is not tried as a fallback
            // once a direct file was found.
            return runCatching {
                AudioSource(
                    inputStream = FileInputStream(directFile),
                    fileSize = directFile.length()
                )
            }.getOrElse {
                ErrorReporter.tag("PhoneDirectTransfer").warn(it, "Failed to open direct file for songId=%s", song.id)
                null
            }
        }

        val contentUriString = song.contentUriString

        if (contentUriString.isBlank()) return null
        // A content string that is really an absolute path is read as a file; if that file is
        // unusable, parsing continues below.
        if (contentUriString.startsWith("/")) {
            val fileDirect = File(contentUriString)
            if (fileDirect.isFile && fileDirect.canRead() && fileDirect.length() > 0L) {
                return runCatching {
                    AudioSource(FileInputStream(fileDirect), fileDirect.length())
                }.getOrNull()
            }
        }
        val uri = runCatching { Uri.parse(contentUriString) }.getOrNull() ?: return null

        return when (uri.scheme?.lowercase()) {
            "file" -> {
                val file = uri.path?.let(::File) ?: return null
                if (!file.isFile || !file.canRead() || file.length() <= 0L) return null
                // Zero-length or unreadable file URIs give null rather than an empty source.
                runCatching { AudioSource(FileInputStream(file), file.length()) }.getOrNull()
            }

            "content" -> {
                runCatching {
                    // A null stream from the resolver makes the whole result null through the
                    // labelled return.
                    val inputStream = contentResolver.openInputStream(uri) ?: return@runCatching null
                    // Size comes from the descriptor length, then its declared length; when
                    // neither is positive it is 0, meaning unknown, and the completed status later
                    // reports 0 of 0.
                    val size = contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                        afd.length.takeIf { it > 0L } ?: afd.declaredLength.takeIf { it > 0L }
                    } ?: 0L
                    AudioSource(inputStream = inputStream, fileSize = size.coerceAtLeast(0L))
                }.getOrElse {
                    ErrorReporter.tag("PhoneDirectTransfer").warn(it, "Failed to open content source for songId=%s", song.id)
                    null
                }
            }

            else -> null
        }
    }

    /**
     * Used for colour extraction only, so decoding is cheap: RGB_565 halves memory, and
     * inSampleSize 4 turns a 1200×1200 cover into 300×300.
     */
    fun loadAlbumArt(song: Song): Bitmap? {
        // 首选：从 albumArtUriString 加载图片
        val albumArt = song.albumArtUriString?.takeIf { it.isNotBlank() }
        if (albumArt != null) {
            val bitmap = runCatching {
                CacheDirProvider.openStream(application, Uri.parse(albumArt))?.use { stream ->
                    BitmapFactory.decodeStream(
                        stream,
                        null,
                        BitmapFactory.Options().apply {
                            inPreferredConfig = Bitmap.Config.RGB_565
                            inSampleSize = 4
                        }
                    )
                }
            }.getOrNull()
            // Any exception on the URI path was turned into null by runCatching, so the embedded
            // picture is tried next.
            if (bitmap != null) return bitmap
        }
        // 回退：内嵌封面
        val retriever = MediaMetadataRetriever()
        return try {
            val file = File(song.path)
            if (file.exists() && file.canRead()) {
                retriever.setDataSource(song.path)
            } else {
                retriever.setDataSource(application, Uri.parse(song.contentUriString))
            }
            retriever.getEmbeddedPicture()?.let { bytes ->
                BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    bytes.size,
                    BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.RGB_565
                        // Embedded pictures are decoded at half size, 2, rather than 4 as for the
                        // URI path.
                        inSampleSize = 2
                    }
                )
            }
        } catch (error: Exception) {
            ErrorReporter.tag("PhoneDirectTransfer").warn(error, "Failed to extract album art for palette seed: songId=%s", song.id)
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    /**
     * 从歌曲获取主题色（优先缓存，miss 时即时提取）
     */
    fun getAlbumColor(song: Song): Int? {
        if (song.albumId > 0L) {
            albumColorCache[song.albumId]?.let { return it }
        }
        // Art that cannot be loaded returns null without caching, so each later call tries to load
        // it again.
        val bitmap = loadAlbumArt(song) ?: return null
        try {
            val color = dominantColor(bitmap)
            if (color != null && song.albumId > 0L) {
                albumColorCache[song.albumId] = color
            }
            return color
        } finally {
            // The decoded bitmap never leaves this method and is recycled whether or not a colour
            // was found.
            bitmap.recycle()
        }
    }

    // 按实际类型等待就绪，最多 5000 ms；其他类型直接返回 false
    suspend fun Any.awaitWithTimeout(): Boolean = when (this) {
        is LocalTransferServer -> this.awaitServerReady(5000L)
        is ProxyTransferServer -> this.awaitServerReady(5000L)
        is RelayTransferServer -> this.awaitServerReady(5000L)
        is SocketTransferServer -> this.awaitServerReady(5000L)
        else -> false
    }

    /**
     * 传输单个音频文件到手表，通过ChannelApi二进制传输。
     * 支持取消和进度显示。
     */
    suspend fun transferAudio(
        nodeId: String,
        transferId: String,
        path: String,
        stream: InputStream,
        totalBytes: Long,
    ) {
        // 检测是否在等待期间就被取消了
        if (pendingTransfers.tryRemove(transferId)) {
            // When tryRemove reports true, the cancelled status is sent and the method returns
            // before any audio channel is opened.
            sendTransferProgress(nodeId, transferId, path, 0L, totalBytes, "cancelled")
            return
        }

        val channel = channelClient.openChannel(nodeId, "/transfer_audio").await()
        // Stays true until the stream finishes uncancelled, so the finally block closes the
        // channel after cancellation or failure.
        var closeChannel = true
        try {
            var transferred = 0L
            var lastReported = 0L
            var cancelled = false
            withContext(Dispatchers.IO) {
                channelClient.getOutputStream(channel).await().use { out ->
                    val pathBytes = transferId.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
                    // The audio frame starts with a 4-byte big-endian length and the UTF-8
                    // transfer id; the audio bytes follow with no length of their own, since the
                    // total size went out earlier in the metadata.
                    out.write(ByteBuffer.allocate(4).putInt(pathBytes.size).array())
                    out.write(pathBytes)

                    val buffer = ByteArray(8 * 1024)
                    stream.use { input ->
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            // 每次写入前检查是否被取消
                            if (pendingTransfers.tryRemove(transferId)) {
                                cancelled = true
                                break
                            }
                            // read may return fewer bytes than the 8 KiB buffer holds, so only the
                            // first read bytes are written and counted.
                            out.write(buffer, 0, read)
                            transferred += read
                            // 每64KB上报一次进度
                            if (transferred - lastReported >= 65536L) {
                                sendTransferProgress(nodeId, transferId, path, transferred, totalBytes, "transferring")
                                lastReported = transferred
                            }
                        }
                    }
                    if (!cancelled) {
                        // On cancellation the flush is skipped, but use still closes the output
                        // stream.
                        out.flush()
                    }
                }
            }
            if (cancelled) {
                // Cancellation reports the bytes actually sent so far, not 0.
                sendTransferProgress(nodeId, transferId, path, transferred, totalBytes, "cancelled")
                return
            }
            // 传输完成后不再由这里关闭通道
            closeChannel = false
            // Completion reports totalBytes for both counts, not the counted bytes, so an unknown
            // size of 0 is reported as 0 of 0.
            sendTransferProgress(nodeId, transferId, path, totalBytes, totalBytes, "completed")
        } catch (e: Exception) {
            Timber.tag("PhoneDirectTransfer").e(e, "Failed to stream file to watch")
            // Any stream or channel exception is reported as failed with 0 bytes; the channel is
            // then closed in finally.
            sendTransferProgress(nodeId, transferId, path, 0L, totalBytes, "failed", e.message)
        } finally {
            if (closeChannel) {
                runCatching { channelClient.close(channel).await() }
            }
            // Runs on every exit from the try, so no cancellation entry for this transfer id is
            // left behind.
            pendingTransfers.remove(transferId)
        }
    }

    /**
     * Holds the same three values as AudioSource; being a data class it also gets equals, hashCode
     * and copy over the stream and closeable references.
     */
    data class OpenedSongSource(
        val inputStream: InputStream,
        val fileSize: Long,
        val closeable: Closeable? = null
    ) : Closeable {
        // Closes the owning resource when one is given, otherwise the stream itself.
        override fun close() {
            closeable?.close() ?: inputStream.close()
        }
    }
}
