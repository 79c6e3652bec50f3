/*
 * Gives Media3 artwork bitmaps by running each byte-array or URI through Coil's image loader on
 * the supplied coroutine scope. Both BitmapLoader entry points go to loadImage. It returns a
 * SettableFuture at once and completes it later from the coroutine, either with a bitmap or with
 * an exception.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import androidx.media3.common.util.BitmapLoader
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Custom BitmapLoader for Media3 that uses Coil to load artwork.
 */
class ArtworkBitmapLoader(
    private val context: Context,
    private val scope: CoroutineScope
) : BitmapLoader {

    override fun decodeBitmap(data: ByteArray): ListenableFuture<Bitmap> {
        return loadImage(data)
    }

    override fun loadBitmap(uri: Uri): ListenableFuture<Bitmap> {
        return loadImage(uri)
    }

    /**
     * Accepts every MIME type, so whether decoding works is only found out when Coil runs the
     * request.
     */
    override fun supportsMimeType(mimeType: String): Boolean = true

    fun loadImage(data: Any?): ListenableFuture<Bitmap> {
        val future = SettableFuture.create<Bitmap>()
        
        scope.launch {
            val startTime = System.nanoTime()
            try {
                // Asks for about 1024x1024 but lets Coil return a different size (INEXACT). It
                // skips Coil's memory cache and avoids hardware bitmaps, so the pixels can be
                // read.
                val request = ImageRequest.Builder(context)
                    .data(data)
                    .size(1024, 1024)
                    .precision(Precision.INEXACT)
                    .allowHardware(false)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .build()

                val imageLoader = context.imageLoader
                val result = imageLoader.execute(request)
                
                val drawable = result.drawable
                if (drawable != null) {
                    val bitmap = drawable.toBitmap()
                    // Converts nanoseconds to whole milliseconds, so 12,500,000 ns becomes 12.
                    val duration = (System.nanoTime() - startTime) / 1_000_000
                    PerformanceMonitor.recordTiming("artwork_decode", duration)
                    PerformanceMonitor.recordBitmapSize(bitmap.width, bitmap.height)
                    future.set(bitmap)
                } else {
                    future.setException(IllegalStateException("Coil returned null drawable for data: $data"))
                }
            } catch (e: Exception) {
                // A CancellationException thrown during loading is also an Exception, so it fails
                // the future here too.
                future.setException(e)
            }
        }
        
        return future
    }
}
