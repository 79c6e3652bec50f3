package com.galtaria.mfbyy.data.service.wear

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build

import androidx.compose.material3.dynamicDarkColorScheme
import com.galtaria.mfbyy.data.model.Song

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import timber.log.Timber
import unnamed.ChannelProvider
import unnamed.ContrastScale
import unnamed.DownloadStore
import unnamed.FavoritesStore
import unnamed.LibraryStore
import unnamed.LyricsStore
import unnamed.PaletteStyle
import unnamed.PlaybackController
import unnamed.PlaylistStore
import unnamed.QueueController
import unnamed.SongRepository
import unnamed.SongSource
import unnamed.TransferScope
import unnamed.WearColorSchemes

private const val MAX_TRANSFER_BYTES = 1_500_000

class ArtworkTransferService(
    val application: Application,
    val songSource: SongSource,
    val songRepository: SongRepository,
    val channelProvider: ChannelProvider,
    val libraryStore: LibraryStore,
    val playlistStore: PlaylistStore,
    val lyricsStore: LyricsStore,
    val playbackController: PlaybackController,
    val queueController: QueueController,
    val favoritesStore: FavoritesStore,
    val downloadStore: DownloadStore,
    val okHttpClient: OkHttpClient,
    val sendScope: TransferScope,
    val receiveScope: TransferScope,
) {
    val transferCache: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()
    val activeChannels: ConcurrentHashMap<Long, ByteArray> = ConcurrentHashMap()

    fun encodeArtwork(song: Song): ByteArray? {
        if (song.albumId > 0) {
            // Encoded bytes are cached per album, so songs sharing a positive albumId reuse one
            // encode; albumId 0 or below is never cached.
            activeChannels[song.albumId]?.let { return it }
        }
        val bitmap = loadArtwork(song) ?: return null
        return try {
            val output = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output)
            val bytes = output.toByteArray()
            // Empty or oversized results (over 1,500,000 bytes) return null and are not cached, so
            // the next call encodes again.
            if (bytes.isNotEmpty() && bytes.size <= MAX_TRANSFER_BYTES) {
                if (song.albumId > 0) activeChannels[song.albumId] = bytes
                bytes
            } else {
                null
            }
        } catch (exception: Exception) {
            Timber.tag("PhoneDirectTransfer").e(exception, "Failed to encode transfer artwork for songId=%s", song.id)
            null
        } finally {
            // The bitmap is recycled on every path, so it must not escape this method.
            bitmap.recycle()
        }
    }

    suspend fun openTransferSource(song: Song, allowRemote: Boolean): TransferSource? {
        // A local source always wins; the remote URL is only resolved when allowRemote is true.
        openLocalSource(song)?.let { return it }
        if (!allowRemote) return null
        val url = resolveRemoteUrl(song) ?: return null
        return openRemoteSource(url)
    }

    fun loadArtwork(song: Song): Bitmap? {
        val artworkUri = song.albumArtUriString?.takeIf { it.isNotBlank() }
        if (artworkUri != null) {
            loadBitmap(artworkUri)?.let { return it }
        }
        val retriever = MediaMetadataRetriever()
        return try {
            val file = File(song.path)
            // An unreadable or missing path falls back to the content URI.
            if (file.exists() && file.canRead()) {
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
            // Release failures are swallowed so they never replace the result or the caught
            // exception.
            runCatching { retriever.release() }
        }
    }

    // Average colour of the opaque, non-dark pixels sampled on a grid.
    fun dominantColor(bitmap: Bitmap): Int? {
        if (bitmap.width <= 0 || bitmap.height <= 0) return null
        // Grid step from the shorter side: a 480x300 bitmap samples every 12th pixel; sides under
        // 48 px sample every pixel.
        val samples = (minOf(bitmap.width, bitmap.height) / 24).coerceAtLeast(1)
        var red = 0L
        var green = 0L
        var blue = 0L
        var count = 0L
        for (y in 0 until bitmap.height step samples) {
            for (x in 0 until bitmap.width step samples) {
                val pixel = bitmap.getPixel(x, y)
                val alpha = Color.alpha(pixel)
                if (alpha < 28) continue
                val r = Color.red(pixel)
                val g = Color.green(pixel)
                val b = Color.blue(pixel)
                // Near-black pixels (channel sum 36 or less) are skipped so dark borders do not
                // pull the average down.
                if (r + g + b <= 36) continue
                red += r
                green += g
                blue += b
                count += 1
            }
        }
        // Null when every sample was transparent or near-black.
        return if (count == 0L) null else Color.rgb((red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
    }

    fun hasReadableFile(song: Song): Boolean {
        val contentUri = song.contentUriString
        // These schemes never count as readable, even if a local path is set.
        if (contentUri.startsWith("netease://") || contentUri.startsWith("gdrive://")) return false
        val localFile = song.path.takeIf { it.isNotBlank() }?.let { File(it) }
        if (localFile != null && localFile.isFile && localFile.canRead() && localFile.length() > 0) return true
        val uri = runCatching { Uri.parse(song.contentUriString) }.getOrNull() ?: return false
        return when (uri.scheme?.lowercase()) {
            "file" -> {
                val file = uri.path?.let { File(it) }
                file != null && file.isFile && file.canRead() && file.length() > 0
            }
            "content" -> try {
                contentResolver().openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                    descriptor.length != 0L
                } ?: false
            } catch (exception: Exception) {
                false
            }
            else -> false
        }
    }

    suspend fun resolvePalette(song: Song): WearColorSchemes.DynamicScheme? {
        val style = songRepository.getStyleFlow().first()
        // The "dynamic" style needs Android 12; older versions fall through to artwork colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && style == "dynamic") {
            return WearColorSchemes.schemeFromColorScheme(dynamicDarkColorScheme(application))
        }
        song.albumArtUriString?.takeIf { it.isNotBlank() }?.let { artworkUri ->
            val paletteStyle = songRepository.getPaletteFlow().first()
            val scheme = PaletteStyle.tune(paletteStyle.hue())
            val dpr = ContrastScale.scale(songRepository.getScoreFlow().first())
            // A null snapshot falls back to decoding the artwork below.
            channelProvider.getOrGenerate(artworkUri, scheme, dpr)?.let { snapshot ->
                return WearColorSchemes.schemeFromColorScheme(snapshot.scheme())
            }
        }
        val bitmap = loadArtwork(song) ?: return null
        return try {
            WearColorSchemes.schemeFromBitmap(bitmap)
        } finally {
            bitmap.recycle()
        }
    }
}
