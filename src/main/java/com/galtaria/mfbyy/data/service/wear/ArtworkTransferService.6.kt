package com.galtaria.mfbyy.data.service.wear

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.google.android.gms.wearable.MessageClient
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import unnamed.CacheDirProvider
import unnamed.AppLogger as ErrorReporter
import unnamed.LocalTransferServer
import unnamed.ProxyTransferServer
import unnamed.RelayTransferServer
import unnamed.SocketTransferServer
import unnamed.SongRepository

class ArtworkTransferService(
    private val application: Application,
    private val dispatcher: SongRepository,
    private val messageClient: Lazy<MessageClient>
) {
    /** 专辑 ID -> 主题色 缓存 */
    private val pendingTransfers = ConcurrentHashMap<Long, Int>()

    /**
     * close() closes only closeable, never inputStream, so a caller must close inputStream itself.
     */
    class AudioSource(
        val inputStream: InputStream,
        val fileSize: Long,
        private val closeable: java.io.Closeable? = null
    ) : java.io.Closeable {
        override fun close() {
            closeable?.close()
        }
    }

    private fun getMessageClient(): MessageClient = messageClient.value

    fun openSongSource(song: Song): AudioSource? {
        val absolutePath = song.path.takeIf { it.isNotBlank() }
        val directFile = absolutePath
            ?.let(::File)
            ?.takeIf { it.isFile && it.canRead() && it.length() > 0L }
        // If the readable direct file fails to open, null is returned without trying
        // contentUriString.
        if (directFile != null) {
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
        // A bare absolute path must be tried before Uri.parse, which gives it no scheme, so it
        // would reach the else branch and return null.
        if (contentUriString.startsWith("/")) {
            val fileDirect = File(contentUriString)
            if (fileDirect.isFile && fileDirect.canRead() && fileDirect.length() > 0L) {
                return runCatching {
                    AudioSource(FileInputStream(fileDirect), fileDirect.length())
                }.getOrNull()
            }
        }
        val uri = runCatching { Uri.parse(contentUriString) }.getOrNull() ?: return null

        // Lowercasing lets mixed-case schemes match.
        return when (uri.scheme?.lowercase()) {
            "file" -> {
                val file = uri.path?.let(::File) ?: return null
                if (!file.isFile || !file.canRead() || file.length() <= 0L) return null
                runCatching { AudioSource(FileInputStream(file), file.length()) }.getOrNull()
            }

            "content" -> {
                runCatching {
                    val inputStream = contentResolver.openInputStream(uri) ?: return@runCatching null
                    // A separate descriptor is opened only to read the size and is closed by use;
                    // fileSize is 0 when neither length is positive.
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
    val contentResolver: ContentResolver
        get() = application.contentResolver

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
                            // This only seeds a palette, so 1/4 scale is enough: a 1000x1000 image
                            // decodes to 250x250 at 2 bytes per pixel, 125,000 bytes.
                            inSampleSize = 4
                        }
                    )
                }
            }.getOrNull()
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
                        // With inSampleSize 2, a 1000x1000 picture becomes 500x500, 500,000 bytes
                        // in RGB_565.
                        inSampleSize = 2
                    }
                )
            }
        } catch (error: Exception) {
            ErrorReporter.tag("PhoneDirectTransfer").warn(error, "Failed to extract album art for palette seed: songId=%s", song.id)
            null
        } finally {
            // Release runs on every path, and runCatching stops a release error from replacing the
            // result.
            runCatching { retriever.release() }
        }
    }

    /**
     * 从歌曲获取主题色（优先缓存，miss 时即时提取）
     */
    fun getAlbumColor(song: Song): Int? {
        // Album IDs of zero or below are never cached, so such songs re-extract the color on every
        // call; a null color is not cached either and is retried next time.
        if (song.albumId > 0L) {
            pendingTransfers[song.albumId]?.let { return it }
        }
        val bitmap = loadAlbumArt(song) ?: return null
        try {
            val color = bitmap.extractDominantColor()
            if (color != null && song.albumId > 0L) {
                pendingTransfers[song.albumId] = color
            }
            return color
        } finally {
            // The bitmap from loadAlbumArt is owned here and recycled once the color is read,
            // whether or not extraction succeeds.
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

    companion object

}
