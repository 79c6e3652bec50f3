package unnamed

import android.graphics.Bitmap
import android.util.LruCache

/** Decoded widget artwork, keyed by its data, so recompositions with the same data skip decoding. */
object BitmapCache {
    private val cache = LruCache<String, Bitmap>(8)

    fun keyFor(data: ByteArray): String = "bytes:" + data.size + ":" + data.contentHashCode()

    fun get(key: String): Bitmap? = cache.get(key)

    fun put(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }
}
