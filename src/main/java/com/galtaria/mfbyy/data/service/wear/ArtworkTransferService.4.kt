package com.galtaria.mfbyy.data.service.wear

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.android.gms.wearable.ChannelClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import okhttp3.OkHttpClient
import okhttp3.Request

import unnamed.AppLogger
import unnamed.DecodingConfig
import unnamed.GDriveStreamProxy
import unnamed.MusicRepository
import unnamed.Notifier
import unnamed.WearTransferProgress

// Opens the watch handoff stream, decodes artwork bitmaps, reports transfer progress
// and waits for the stream proxy.
class ArtworkTransferService(
    private val application: Application,
    private val musicRepository: MusicRepository,
    private val httpClient: OkHttpClient,
    private val json: DecodingConfig,
    private val notifier: Notifier,
    private val streamProxy: GDriveStreamProxy,
    private val scope: CoroutineScope,
    private val contentResolver: Lazy<*>,
    private val messageClient: Lazy<*>,
    private val channelClient: Lazy<*>
) {
    companion object {
        private const val TAG_TRANSFER = "PhoneDirectTransfer"
        private const val PATH_TRANSFER_PROGRESS = "/transfer_progress"
        private const val MAX_DECODE_DIM = 2048
        private const val MAX_STREAM_RETRY = 50
        private const val STREAM_RETRY_DELAY_MS = 100L
        private const val STATUS_COMPLETED = "completed"
    }

    val getChannelClient: ChannelClient get() = channelClient.value as ChannelClient

    fun startTransfer(
        nodeId: String,
        requestId: String,
        songId: String,
        title: String,
        bytesTotal: Long,
        overwrite: Boolean
    ) {
        // The transfer is registered before the coroutine starts, so it exists before any progress
        // update.
        musicRepository.registerTransfer(requestId, songId)
        WatchTransferForegroundService.start(application)
        scope.launch {
            performTransferSuspend(nodeId, requestId, songId, title, bytesTotal, overwrite)
        }
    }

    @Suppress("NewApi")
    suspend fun openStream(url: String): AudioSource? {
        return withContext(Dispatchers.IO) {
            httpClient.newCall(Request.Builder().url(url).get().build()).execute()
        }.let { response ->
            if (!response.isSuccessful) {
                AppLogger.forTag(TAG_TRANSFER).warn(
                    "Watch handoff stream request failed: code=%d url=%s".format(
                        response.code, url
                    )
                )
                // On failure the response is closed here. On success it is handed to AudioSource,
                // which must close it after the body stream is read.
                response.close()
                return@let null
            }
            val body = response.body!!
            val contentLength = body.contentLength()
            // contentLength() is -1 when the length is unknown. It is clamped to 0 so callers
            // never see a negative size.
            val safeContentLength = if (contentLength > 0) contentLength else 0L
            AudioSource(body.byteStream(), safeContentLength, response)
        }
    }

    fun decodeBitmap(data: ByteArray): Bitmap? {
        if (data.isEmpty()) return null

        // Two-pass: first decode bounds only to compute sample size
        val boundsOpts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, boundsOpts)
        val rawWidth = boundsOpts.outWidth
        val rawHeight = boundsOpts.outHeight
        // The bounds pass returns no bitmap. A width or height of zero or less means the header
        // could not be read, so the data is not decodable.
        if (rawWidth <= 0 || rawHeight <= 0) return null

        // Compute sample size to stay within safety limit
        var sampleSize = 1
        // Halve in powers of two until both sides fit. For 5000x3000: 5000/2 = 2500 is still over,
        // and 5000/4 = 1250 fits, so sampleSize = 4.
        while (rawWidth / sampleSize > MAX_DECODE_DIM || rawHeight / sampleSize > MAX_DECODE_DIM) {
            sampleSize *= 2
        }

        // Second pass with sample size applied
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            // Each side is at most 2048 after sampling. At 4 bytes per pixel, a decoded bitmap
            // stays under 2048*2048*4 = 16,777,216 bytes.
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inMutable = false
        }
        return BitmapFactory.decodeByteArray(data, 0, data.size, opts)
    }

    // ── Progress sending helpers ──

    suspend fun sendTransferProgress(
        nodeId: String, requestId: String, songId: String,
        bytesReceived: Long, bytesTotal: Long, status: String, error: String?
    ) {
        // The repository is updated before messaging, so local state is recorded even when the
        // watch is unreachable.
        musicRepository.updateTransfer(requestId, songId, bytesReceived, bytesTotal, status, error)
        // The subscription is added only once the transfer reports completed.
        if (status == STATUS_COMPLETED) {
            musicRepository.addSubscription(nodeId, songId)
        }
        val progress = WearTransferProgress(requestId, songId, bytesReceived, bytesTotal, status, error)
        // Send failures are logged and swallowed, so a lost progress message never fails the
        // transfer.
        try {
            val capability = getMessageClient()
            val payload = json.encodeToString(WearTransferProgress.serializer(), progress)
            val data = payload.toByteArray(Charsets.UTF_8)
            capability.sendMessage(
                nodeId, PATH_TRANSFER_PROGRESS, data
            ).await()
        } catch (e: Throwable) {
            AppLogger.forTag(TAG_TRANSFER).error(e, "Failed to send transfer progress")
        }
    }

    // Starts the stream proxy if needed and polls until it reports running.
    suspend fun waitForStreamProxy(): Boolean {
        if (streamProxy.isRunning()) return true
        streamProxy.start()
        // Polls at most 50 × 100 ms, so the wait is about 5 s before giving up.
        repeat(MAX_STREAM_RETRY) {
            if (streamProxy.isRunning()) return true
            delay(STREAM_RETRY_DELAY_MS)
        }
        AppLogger.forTag(TAG_TRANSFER).warn("GDrive stream proxy not ready for watch handoff")
        return false
    }

}
