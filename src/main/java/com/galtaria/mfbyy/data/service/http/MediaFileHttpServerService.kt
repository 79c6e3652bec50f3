/*
 * Serves songs and artwork over HTTP from a Ktor CIO server that is started when the service is
 * created and stopped when it is destroyed. A request passes checkAccess or checkSongAccess
 * against the companion's policy and resolves a Song through findSong. The song is then streamed
 * either as stored, through openStreamSource and respondStream with byte-range support, or as AAC
 * through streamWithRange from a per-song cache file whose transcode runs on the service's
 * coroutine scope. transcodeInto holds the decode-and-encode loop and adtsHeader frames its
 * output. The cache map, the policy and the server URL are shared between request threads and the
 * service, so they use concurrent or volatile fields.
 */
package com.galtaria.mfbyy.data.service.http

import android.content.ContentUris
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.IBinder
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.parseRangesSpecifier
import io.ktor.http.toHttpDate
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.origin
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondOutputStream
import io.ktor.util.cio.ChannelWriteException
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ClosedWriteChannelException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import unnamed.SongRepository2
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

/**
 * Runs the Ktor server the Cast receiver pulls songs and artwork from, for as long as the service
 * lives. Access follows the [CastAccessPolicy] that [createRequest] sets.
 */
class MediaFileHttpServerService : Hilt_MediaFileHttpServerService() {
    @Inject
    lateinit var songRepository: SongRepository2

    val logTag = "MediaFileHttpServer"
    /**
     * Keyed by song id, with one entry per song, so concurrent requests for a song share one
     * transcode. An entry leaves the map when its transcode does not become ready or when
     * trimTranscodeCache evicts it.
     */
    val transcodeCache = ConcurrentHashMap<String, CachedFile>()
    /**
     * SupervisorJob keeps one failed transcode or startup from cancelling the others; onDestroy
     * cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set only once a port binds, so it stays null if none does.
     */
    private var server: EmbeddedServer<*, *>? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The bind loop runs on the IO dispatcher, so onCreate returns before the server is up,
        // and serverUrl() stays null until then.
        scope.launch { startServer() }
    }

    override fun onDestroy() {
        // Cleared first so serverUrl() stops advertising the address before the server goes down.
        // The server gets no grace period and stop waits at most one second.
        serverUrl = null
        server?.stop(0L, 1000L)
        // Cancels any transcodes still running in the scope.
        scope.cancel()
        super.onDestroy()
    }

    /** Binds the first free port from [basePort] on; the address the receiver uses becomes [serverUrl]. */
    private fun startServer() {
        // Only an IOException from binding moves on to the next port; any other exception ends the
        // loop and the launch.
        for (port in intRangeFlow(basePort)) {
            try {
                val started = embeddedServer(CIO, port = port, host = bindHost ?: "0.0.0.0") {
                    setUpRouting(this)
                }.start(wait = false)
                server = started
                // The URL is published only after start returns, so it never names a port that
                // failed to bind.
                serverUrl = "http://${bindHost ?: lanAddress()}:$port"
                AppLogger.forTag(logTag).info("server started at %s", serverUrl)
                return
            } catch (e: IOException) {
                AppLogger.forTag(logTag).warn("port %d unavailable: %s", port, e.message)
            }
        }
        AppLogger.forTag(logTag).error("no free port from %d", basePort)
    }

    /**
     * Takes the first IPv4, non-loopback address in the order the interfaces are listed; with
     * none, it returns the loopback address.
     */
    private fun lanAddress(): String =
        NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: "127.0.0.1"

    /** Token and client address; a refused call is answered here (401 / 403). */
    suspend fun checkAccess(call: ApplicationCall): Boolean {
        // Read once so both checks see the same policy even if createRequest replaces it in
        // between.
        val policy = accessPolicy
        // A null authToken turns the token check off. Otherwise the token query parameter must
        // match exactly, and a missing parameter fails.
        if (policy.authToken != null && call.request.queryParameters["token"] != policy.authToken) {
            call.respond(HttpStatusCode.Unauthorized)
            return false
        }
        // The address allowlist applies only when enforced. Policies from createRequest turn it
        // off, so under them only the token and the song id are checked.
        if (policy.enforceClientAddressAllowlist && call.request.origin.remoteAddress !in policy.allowedClientAddresses) {
            call.respond(HttpStatusCode.Forbidden)
            return false
        }
        return true
    }

    /** [checkAccess], and the song must be one the policy allows (403 otherwise). */
    suspend fun checkSongAccess(call: ApplicationCall, songId: String): Boolean {
        if (!checkAccess(call)) return false
        // The song id is checked after the token, so a request without a valid token gets 401
        // whatever song it asks for.
        if (songId !in accessPolicy.allowedSongIds) {
            call.respond(HttpStatusCode.Forbidden)
            return false
        }
        return true
    }

    /** The library's song, else the MediaStore row of that id. */
    suspend fun findSong(songId: String): Song? =
        songRepository.songsByIds(listOf(songId)).first().firstOrNull() ?: withContext(Dispatchers.IO) {
            // Only numeric ids fall through to MediaStore; any other id the library lacks yields
            // null.
            val id = songId.toLongOrNull() ?: return@withContext null
            // Columns are read by their position in the projection: 0 is the title, 1 the file
            // path, 2 the MIME type.
            contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE),
                "${MediaStore.Audio.Media._ID} = ?", arrayOf(songId), null
            )?.use { c ->
                if (!c.moveToFirst()) return@use null
                // The fallback Song has no artist, and it gets an empty title or path where
                // MediaStore has none.
                Song(
                    id = songId,
                    title = c.getString(0) ?: "",
                    artist = "",
                    contentUriString = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString(),
                    path = c.getString(1) ?: "",
                    mimeType = c.getString(2)
                )
            }
        }

    /** The first audio track's format, or null when the source cannot be read. */
    fun createSource(song: Song, uri: Uri): SourceMeta? = runCatching {
        // Any exception, including a missing sample-rate key, becomes null through runCatching,
        // and the finally still releases the extractor.
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(this, uri, null)
            (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
                .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
                ?.let { SourceMeta(it.getString(MediaFormat.KEY_MIME)!!, it.getInteger(MediaFormat.KEY_SAMPLE_RATE)) }
        } finally {
            extractor.release()
        }
    }.getOrNull()

    /** True when the device can decode the source and encode AAC, so it can be served transcoded. */
    fun canTranscode(source: SourceMeta): Boolean {
        // MIME types match ignoring case, so audio/MPEG and audio/mpeg count alike.
        val codecs = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        fun has(encoder: Boolean, mime: String) =
            codecs.any { it.isEncoder == encoder && it.supportedTypes.any { t -> t.equals(mime, true) } }
        // Both must hold: a decoder for the source's MIME type and an AAC encoder.
        return has(false, source.mimeType) && has(true, MediaFormat.MIMETYPE_AUDIO_AAC)
    }

    /**
     * Tries the song's stored type first, then the resolver's type for the URI, then the type for
     * the path's lowercased extension (Song.FLAC looks up flac), and finally audio/mpeg.
     */
    fun probeContentType(song: Song, uri: Uri): String =
        song.mimeType ?: contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(song.path.substringAfterLast('.', "").lowercase())
            ?: "audio/mpeg"

    /**
     * A MIME string Ktor cannot parse is sent as application/octet-stream instead of failing the
     * response.
     */
    fun toContentType(mimeType: String): ContentType =
        runCatching { ContentType.parse(mimeType) }.getOrDefault(ContentType.Application.OctetStream)

    /** A file path or file:// URI is read as a file; anything else through the content resolver. */
    fun openStreamSource(song: Song, uri: Uri): StreamSource? {
        // A file URI uses the URI's path, and any scheme other than content, including none, uses
        // the song's stored path. Only content URIs go through the resolver.
        val file = when {
            uri.scheme == "file" -> File(uri.path!!)
            uri.scheme.isNullOrEmpty() || uri.scheme != "content" -> File(song.path)
            else -> null
        }
        if (file != null) {
            // A missing file or a directory gives null rather than an error.
            if (!file.isFile) return null
            // The opener makes a new stream on each call, and the caller closes it.
            return StreamSource(file.length(), file.lastModified()) { file.inputStream() }
        }
        // The length comes from an asset descriptor opened just for this and then closed; any
        // failure, or a null descriptor, gives null. A descriptor of unknown length reports a
        // negative value, which respondStream treats as unknown.
        val length = runCatching { contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull()
            ?: return null
        // Content sources carry no modification time.
        return StreamSource(length, null) { contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString()) }
    }

    /**
     * Formats epoch milliseconds as an HTTP date string.
     */
    fun formatHttpDate(millis: Long): String = GMTDate(millis).toHttpDate()

    /**
     * Streams [contentLength] bytes, or the one range the Range header asks for as 206 with
     * Content-Range; a range past the end gets 416. Several ranges, or an unknown length, get
     * the whole body.
     */
    suspend fun respondStream(
        call: ApplicationCall,
        contentType: ContentType,
        contentLength: Long,
        rangeHeader: String?,
        openStream: () -> Closeable
    ) {
        // A length of zero or less counts as unknown: the reply is 200 with no Content-Length and
        // no Accept-Ranges, and any Range header is ignored.
        if (contentLength <= 0L) {
            call.respondOutputStream(contentType, HttpStatusCode.OK) { invokeWithOutput(this, openStream, 0L, Long.MAX_VALUE) }
            return
        }
        call.response.header(HttpHeaders.AcceptRanges, "bytes")
        // A header Ktor cannot parse gives null and the whole body. merge resolves the ranges
        // against the length and joins overlapping ones, so an empty list means no range falls
        // inside the content.
        val ranges = rangeHeader?.let { parseRangesSpecifier(it) }?.merge(contentLength)
        if (ranges != null && ranges.isEmpty()) {
            call.response.header(HttpHeaders.ContentRange, "bytes */$contentLength")
            call.respond(HttpStatusCode.RequestedRangeNotSatisfiable)
            return
        }
        // Two or more disjoint ranges give null here, and the client gets the full 200 response.
        val range = ranges?.singleOrNull()
        if (range == null) {
            call.respondOutputStream(contentType, HttpStatusCode.OK, contentLength) {
                invokeWithOutput(this, openStream, 0L, contentLength)
            }
            return
        }
        // Bounds are inclusive: bytes=100- on 1000 bytes gives 100..999, a length of 900 and
        // Content-Range bytes 100-999/1000.
        val length = range.last - range.first + 1
        call.response.header(HttpHeaders.ContentRange, "bytes ${range.first}-${range.last}/$contentLength")
        call.respondOutputStream(contentType, HttpStatusCode.PartialContent, length) {
            invokeWithOutput(this, openStream, range.first, length)
        }
    }

    /** Skips to [offset]; false when the stream ends before it. */
    fun shouldCopy(stream: InputStream, offset: Long): Boolean {
        var left = offset
        while (left > 0) {
            val skipped = stream.skip(left)
            // skip may move less than asked, or nothing at all, without the stream having ended.
            // When it moves nothing, reading one byte tells a real end (-1) from a stall, and a
            // byte read counts as one skipped. E.g. offset 5 with skip returning 0: one byte is
            // read, leaving 4, and the next skip of 4 finishes.
            if (skipped <= 0) {
                if (stream.read() < 0) return false
                left--
            } else {
                left -= skipped
            }
        }
        return true
    }

    fun copyStream(stream: InputStream, outputStream: OutputStream, length: Long) {
        // Reads up to 64 KiB at a time, each read capped at what is left, so no more than length
        // bytes are written.
        val buffer = ByteArray(64 * 1024)
        var left = length
        while (left > 0) {
            val read = stream.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
            // An early end stops quietly, so fewer than length bytes can go out. E.g. a length of
            // 100,000 reads 65,536 bytes, then 34,464.
            if (read < 0) break
            outputStream.write(buffer, 0, read)
            left -= read
        }
    }

    /**
     * Serves the song transcoded to AAC: the first request starts the transcode into the cache
     * and waits for it; later ones stream the cached file.
     */
    suspend fun streamWithRange(call: ApplicationCall, song: Song, source: SourceMeta, uri: Uri, rangeHeader: String?) {
        // Trimming runs only before a song's first transcode starts. Entries still transcoding are
        // not ready, so they are neither counted nor evicted.
        if (!transcodeCache.containsKey(song.id)) trimTranscodeCache()
        // computeIfAbsent creates the entry and launches its transcode only once per id, so
        // requests arriving together share one CachedFile and one file named after the id with an
        // .aac extension.
        val cached = transcodeCache.computeIfAbsent(song.id) { id ->
            CachedFile(File(transcodeDir(), "$id.aac")).also { run ->
                scope.launch { run.transcodeToFile(run.file(), id, this@MediaFileHttpServerService, source, song, uri) }
            }
        }
        // These usage figures are copied into each CacheEntry when the cache is trimmed.
        cached.hits++
        cached.lastUsedAt = System.currentTimeMillis()
        // The wait runs on the IO dispatcher, off the request's dispatcher.
        if (!cached.isReady()) withContext(Dispatchers.IO) { cached.awaitTranscodeTimeout() }
        if (!cached.isReady()) {
            // Removes the entry only if it is still this one, so a newer entry put in by another
            // request is kept. The next request for the song starts a fresh transcode.
            transcodeCache.remove(song.id, cached)
            call.respond(HttpStatusCode.InternalServerError, "Transcode failed")
            return
        }
        val file = cached.file()
        // The cached file is served with the same range handling as a song streamed as stored.
        respondStream(call, ContentType.parse("audio/aac"), file.length(), rangeHeader) { file.inputStream() }
    }

    /**
     * mkdirs on each call ensures the directory exists before a cache file is created in it.
     */
    private fun transcodeDir(): File = File(cacheDir, "cast_transcode").apply { mkdirs() }

    /** Keeps the cache under [TRANSCODE_CACHE_BYTES]: most recently used, then most used, first. */
    private fun trimTranscodeCache() {
        // Only ready entries are counted, and their size and modification time come from the file
        // on disk.
        val entries = transcodeCache.values.filter { it.isReady() }.map {
            CacheEntry(it, it.file().path, it.file().length(), it.file().lastModified(), it.lastUsedAt, it.hits)
        }
        val order = TieBreakFourComparator(TieBreakThreeComparator(TieBreakTwoComparator(TieBreakOneComparator(ReverseKeyComparator()))))
        var total = 0L
        // Sizes are added in sorted order, and every entry reached once the running total is past
        // the limit is removed from the map and its file deleted; removed sizes stay in the total.
        // E.g. for 300, 250 and 100 MB, 300 stays, while 550 and 650 are past 512 MiB, so the last
        // two go.
        for (entry in entries.sortedWith(order)) {
            total += entry.sizeBytes()
            if (total > TRANSCODE_CACHE_BYTES) {
                transcodeCache.values.remove(entry.cachedFile)
                entry.cachedFile.file().delete()
            }
        }
    }

    /**
     * Walks the exception and each of its causes. A Ktor write failure, or an IOException whose
     * message mentions a broken pipe or a reset, means the client went away.
     */
    fun isClientClosed(e: Throwable): Boolean = generateSequence(e) { it.cause }.any {
        it is ChannelWriteException || it is ClosedWriteChannelException ||
            (it is IOException && (it.message?.contains("Broken pipe") == true || it.message?.contains("reset") == true))
    }

    /** The song's artwork, from its album art URI. */
    fun fileMetaFor(song: Song): FileMeta {
        // Every failure here is a FileNotFoundException: no artwork URI, a missing file, or no
        // descriptor for a content URI.
        val uri = Uri.parse(song.albumArtUriString ?: throw FileNotFoundException("no artwork for ${song.id}"))
        // Tries the resolver's type first, then the type for the URI path's extension, then
        // image/jpeg.
        val mime = contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.path.orEmpty().substringAfterLast('.', "").lowercase())
            ?: "image/jpeg"
        // A file URI or a bare path is read from disk; any other scheme goes through the resolver.
        if (uri.scheme == "file" || uri.scheme.isNullOrEmpty()) {
            val file = File(uri.path!!)
            if (!file.isFile) throw FileNotFoundException(file.path)
            return FileMeta(ContentType.parse(mime), file.length(), file.lastModified()) { file.inputStream() }
        }
        val length = contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            ?: throw FileNotFoundException(uri.toString())
        return FileMeta(ContentType.parse(mime), length, null) {
            contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        }
    }

    /** The placeholder artwork. */
    fun fallbackFileMeta(): FileMeta = FileMeta(ContentType.Image.PNG, null, null) {
        // Neither a length nor a modification time is known for the bundled resource, so both are
        // null.
        resources.openRawResource(R.drawable.ic_music_placeholder)
    }

    /** A HEAD reply; Ktor sends Content-Length from the content, so the length a GET would send rides here. */
    class HeadResponse(override val contentLength: Long?) : OutgoingContent.NoContent()

    /**
     * Holds the source track's MIME type and sample rate. canTranscode checks the MIME type, and
     * transcodeInto uses both to pick the track, set the AAC format and fill the ADTS header.
     */
    class SourceMeta(val mimeType: String, val sampleRate: Int)

    /**
     * Each open() calls the opener anew and returns a new stream, which the caller closes.
     */
    class StreamSource(private val size: Long, private val modified: Long?, private val opener: () -> InputStream) {
        fun length(): Long = size
        fun lastModified(): Long? = modified
        fun open(): InputStream = opener()

        /** Opens and closes the source, so one that cannot be read fails here. */
        fun prepare() = open().close()
    }

    /**
     * A null length or lastModified means the value is unknown.
     */
    class FileMeta(
        val contentType: ContentType,
        val length: Long?,
        val lastModified: Long?,
        val inputProvider: () -> InputStream
    )

    /** A transcode into [file]; [readyLatch] opens once it has finished or failed. */
    class CachedFile(private val file: File) {
        /**
         * Has a count of one, so a single countDown releases every waiter.
         */
        val readyLatch = CountDownLatch(1)
        /**
         * complete and failed are set separately, and isReady needs complete and not failed. They
         * are volatile because the transcode and the request threads write and read them.
         */
        @Volatile private var complete = false
        @Volatile private var failed = false
        /**
         * Updated by request handlers and copied when the cache is trimmed.
         */
        @Volatile var hits = 0
        @Volatile var lastUsedAt = System.currentTimeMillis()

        fun markComplete(value: Boolean) { complete = value }
        fun markFailed(value: Boolean) { failed = value }
        fun isReady(): Boolean = complete && !failed
        fun file(): File = file
    }

    /**
     * A snapshot taken while trimming; createdAt holds the file's modification time.
     */
    class CacheEntry(
        val cachedFile: CachedFile,
        private val path: String,
        private val sizeBytes: Long,
        private val createdAt: Long,
        private val lastUsedAt: Long,
        private val hitCount: Int
    ) {
        fun path() = path
        fun sizeBytes() = sizeBytes
        fun createdAt() = createdAt
        fun lastUsedAt() = lastUsedAt
        fun hitCount() = hitCount
    }

    companion object {
        /**
         * 512 MiB, or 536,870,912 bytes, of ready transcodes.
         */
        private const val TRANSCODE_CACHE_BYTES = 512L * 1024 * 1024

        /** The address the server binds and advertises; null binds every interface and advertises the LAN address. */
        @Volatile
        var bindHost: String? = null

        /**
         * Read only when the server starts, so a later change takes effect on the next start.
         */
        @Volatile
        var basePort: Int = 8089

        /**
         * Written only by the service, on start and on destroy.
         */
        @Volatile
        private var serverUrl: String? = null

        /**
         * Read on every request, so a new policy applies to the next request at once.
         */
        @Volatile
        var accessPolicy: CastAccessPolicy = CastAccessPolicy.DEFAULT

        /** The running server's base URL, or null while it is not up. */
        fun serverUrl(): String? = serverUrl

        /** Opens the given songs to the receiver under a fresh token. */
        fun createRequest(songIds: List<String>, streamUrl: String): CastAccessPolicy =
            CastAccessPolicy(
                authToken = UUID.randomUUID().toString(),
                allowedSongIds = songIds.toSet(),
                allowedClientAddresses = emptySet(),
                enforceClientAddressAllowlist = false
            ).also { accessPolicy = it }

        /**
         * Cancellation and a client that hung up count as expected failures; anything else does
         * not.
         */
        fun isExpectedFailure(service: MediaFileHttpServerService, err: Throwable): Boolean =
            err is CancellationException || service.isClientClosed(err)

        /** Decodes the source and encodes it to AAC-LC, written as ADTS frames. */
        fun transcodeInto(
            service: MediaFileHttpServerService,
            sourceMeta: SourceMeta,
            song: Song,
            sourceUri: Uri,
            out: OutputStream
        ) {
            val extractor = MediaExtractor()
            extractor.setDataSource(service, sourceUri, null)
            // Picks the first track whose MIME type equals the probed one; first() throws when
            // none matches.
            val track = (0 until extractor.trackCount).first {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME) == sourceMeta.mimeType
            }
            extractor.selectTrack(track)
            val inFormat = extractor.getTrackFormat(track)
            // Declares at most two channels in the AAC format and the ADTS headers; a six-channel
            // source, for example, is declared as stereo.
            val channels = inFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT).coerceAtMost(2)
            val decoder = MediaCodec.createDecoderByType(sourceMeta.mimeType)
            decoder.configure(inFormat, null, null, 0)
            // AAC-LC at the source's sample rate and 256,000 bit/s.
            val outFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sourceMeta.sampleRate, channels).apply {
                setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                setInteger(MediaFormat.KEY_BIT_RATE, 256_000)
            }
            val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            decoder.start()
            encoder.start()
            // Both codecs' dequeues share info, and each dequeue overwrites it before it is read.
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var decodeDone = false
            // pending holds one decoded PCM chunk until the encoder has taken all of it. No new
            // decoder output is pulled while it is set, so at most one chunk is held.
            var pending: ByteBuffer? = null
            var pendingTime = 0L
            try {
                // Each pass does at most one step per stage: feed one sample to the decoder, take
                // one decoded chunk, pass part or all of it to the encoder, and drain one encoded
                // frame. Dequeues wait up to 10,000 µs (10 ms), and negative results, such as no
                // buffer yet, are retried on the next pass.
                while (true) {
                    if (!inputDone) {
                        val i = decoder.dequeueInputBuffer(10_000)
                        if (i >= 0) {
                            val size = extractor.readSampleData(decoder.getInputBuffer(i)!!, 0)
                            // A negative size means no samples are left, so an empty buffer with
                            // the end-of-stream flag tells the decoder.
                            if (size < 0) {
                                decoder.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                decoder.queueInputBuffer(i, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    if (pending == null && !decodeDone) {
                        val o = decoder.dequeueOutputBuffer(info, 10_000)
                        if (o >= 0) {
                            // Decoded bytes are copied out so the decoder's buffer can be released
                            // at once.
                            val chunk = ByteArray(info.size)
                            decoder.getOutputBuffer(o)!!.position(info.offset).get(chunk)
                            pending = ByteBuffer.wrap(chunk)
                            pendingTime = info.presentationTimeUs
                            // The flag on the decoder's last output marks decoding done; that
                            // chunk may be empty and still reaches the encoder below.
                            decodeDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                            decoder.releaseOutputBuffer(o, false)
                        }
                    }
                    pending?.let { pcm ->
                        val e = encoder.dequeueInputBuffer(10_000)
                        if (e >= 0) {
                            val buf = encoder.getInputBuffer(e)!!
                            // A chunk larger than the encoder's buffer is split over several
                            // passes, each piece queued with the chunk's timestamp. E.g. 8,192
                            // bytes into 4,096-byte buffers go in two pieces.
                            val n = minOf(buf.remaining(), pcm.remaining())
                            buf.put(pcm.array(), pcm.position(), n)
                            pcm.position(pcm.position() + n)
                            // End of stream reaches the encoder with the last piece of the last
                            // chunk, even a zero-byte one.
                            val end = decodeDone && !pcm.hasRemaining()
                            encoder.queueInputBuffer(e, 0, n, pendingTime, if (end) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                            if (!pcm.hasRemaining()) pending = null
                        }
                    }
                    val o = encoder.dequeueOutputBuffer(info, 10_000)
                    if (o >= 0) {
                        // Codec-config output is dropped because each ADTS header carries the
                        // stream's configuration; empty buffers are skipped too.
                        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                            val frame = ByteArray(info.size)
                            encoder.getOutputBuffer(o)!!.position(info.offset).get(frame)
                            out.write(adtsHeader(frame.size, sourceMeta.sampleRate, channels))
                            out.write(frame)
                        }
                        encoder.releaseOutputBuffer(o, false)
                        // The loop ends only when the encoder reports end of stream.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                    }
                }
            } finally {
                // Released both on success and on any exception.
                decoder.release()
                encoder.release()
                extractor.release()
            }
        }

        /**
         * Builds the 7-byte ADTS header written before each encoded frame.
         */
        private fun adtsHeader(frameLength: Int, sampleRate: Int, channels: Int): ByteArray {
            val rates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
            // The sample rate's index in the table goes into the header; a rate missing from the
            // table falls back to index 4, which is 44100.
            val freq = rates.indexOf(sampleRate).takeIf { it >= 0 } ?: 4
            // The length field counts the header too. A 400-byte stereo frame gives 407, and bytes
            // 3 to 5 become 128, 50 and 255.
            val len = frameLength + 7
            return byteArrayOf(
                0xFF.toByte(), 0xF1.toByte(),
                ((1 shl 6) or (freq shl 2) or (channels shr 2)).toByte(),
                (((channels and 3) shl 6) or (len shr 11)).toByte(),
                ((len shr 3) and 0xFF).toByte(),
                (((len and 7) shl 5) or 0x1F).toByte(),
                0xFC.toByte()
            )
        }
    }
}
