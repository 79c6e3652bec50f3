/*
 * Turns album-art thumbnails into pairs of light and dark Material color schemes, and caches each
 * pair in an in-memory LRU and in a database table reached through AlbumArtThemeDao. A lookup
 * checks memory first and then disk. On a miss, generate loads a small software bitmap through
 * Coil, derives a seed color, builds both schemes and stores the result. Schemes are saved to disk
 * as 48 "#AARRGGBB" strings per side and rebuilt from them, and the cache keys carry the style,
 * the scaled accuracy and a version tag. invalidate clears one URI from both caches, and
 * clearMemory empties the memory layer only.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.tracing.Trace
import android.util.LruCache

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.createBitmap

import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class ColorSchemeProcessor(
    private val context: Context,
    private val diskCache: AlbumArtThemeDao,
) {
    companion object {
        private const val THUMB_MAX_SIZE = 128
        /**
         * Appended to every style key, so changing it stops existing disk rows from matching and
         * forces regeneration.
         */
        private const val CACHE_KEY_VERSION = "|algo_v7"
    }

    private val requests = Channel<Pair<String, CompletableDeferred<SchemePair?>>>(capacity = 32, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val mutex = Mutex()
    private val pendingKeys = mutableSetOf<String>()
    /**
     * Holds at most 20 scheme pairs, keyed by cacheKey; the oldest entries are dropped first.
     */
    private val memoryCache = LruCache<String, SchemePair>(20)
    /**
     * Gives each async trace section its own cookie, so overlapping calls end their own sections.
     */
    private val traceCookie = java.util.concurrent.atomic.AtomicInteger()

    /**
     * Formats the packed ARGB int as eight uppercase hex digits, for example opaque red 0xFFFF0000
     * becomes "#FFFF0000".
     */
    private fun Color.toHex(): String {
        val argb = this.toArgb()
        return String.format("#%08X", argb)
    }

    // Reads back the "#AARRGGBB" form that toHex writes.
    private fun hexToColor(hex: String): Color = Color(android.graphics.Color.parseColor(hex))

    /**
     * The arguments are positional, so their order must follow the parameter order of
     * StoredColorSchemeValues; here outline comes before errorContainer and onErrorContainer.
     */
    private fun toPalette(scheme: ColorScheme) = StoredColorSchemeValues(
        scheme.primary.toHex(),
        scheme.onPrimary.toHex(),
        scheme.primaryContainer.toHex(),
        scheme.onPrimaryContainer.toHex(),
        scheme.secondary.toHex(),
        scheme.onSecondary.toHex(),
        scheme.secondaryContainer.toHex(),
        scheme.onSecondaryContainer.toHex(),
        scheme.tertiary.toHex(),
        scheme.onTertiary.toHex(),
        scheme.tertiaryContainer.toHex(),
        scheme.onTertiaryContainer.toHex(),
        scheme.background.toHex(),
        scheme.onBackground.toHex(),
        scheme.surface.toHex(),
        scheme.onSurface.toHex(),
        scheme.surfaceVariant.toHex(),
        scheme.onSurfaceVariant.toHex(),
        scheme.error.toHex(),
        scheme.onError.toHex(),
        scheme.outline.toHex(),
        scheme.errorContainer.toHex(),
        scheme.onErrorContainer.toHex(),
        scheme.inversePrimary.toHex(),
        scheme.inverseSurface.toHex(),
        scheme.inverseOnSurface.toHex(),
        scheme.surfaceTint.toHex(),
        scheme.outlineVariant.toHex(),
        scheme.scrim.toHex(),
        scheme.surfaceBright.toHex(),
        scheme.surfaceDim.toHex(),
        scheme.surfaceContainer.toHex(),
        scheme.surfaceContainerHigh.toHex(),
        scheme.surfaceContainerHighest.toHex(),
        scheme.surfaceContainerLow.toHex(),
        scheme.surfaceContainerLowest.toHex(),
        scheme.primaryFixed.toHex(),
        scheme.primaryFixedDim.toHex(),
        scheme.onPrimaryFixed.toHex(),
        scheme.onPrimaryFixedVariant.toHex(),
        scheme.secondaryFixed.toHex(),
        scheme.secondaryFixedDim.toHex(),
        scheme.onSecondaryFixed.toHex(),
        scheme.onSecondaryFixedVariant.toHex(),
        scheme.tertiaryFixed.toHex(),
        scheme.tertiaryFixedDim.toHex(),
        scheme.onTertiaryFixed.toHex(),
        scheme.onTertiaryFixedVariant.toHex(),
    )

    /**
     * Named arguments make the order irrelevant here, and every color is parsed back through
     * hexToColor.
     */
    private fun toColorScheme(r: StoredColorSchemeValues) = ColorScheme(
        primary = hexToColor(r.primary),
        onPrimary = hexToColor(r.onPrimary),
        primaryContainer = hexToColor(r.primaryContainer),
        onPrimaryContainer = hexToColor(r.onPrimaryContainer),
        inversePrimary = hexToColor(r.inversePrimary),
        secondary = hexToColor(r.secondary),
        onSecondary = hexToColor(r.onSecondary),
        secondaryContainer = hexToColor(r.secondaryContainer),
        onSecondaryContainer = hexToColor(r.onSecondaryContainer),
        tertiary = hexToColor(r.tertiary),
        onTertiary = hexToColor(r.onTertiary),
        tertiaryContainer = hexToColor(r.tertiaryContainer),
        onTertiaryContainer = hexToColor(r.onTertiaryContainer),
        background = hexToColor(r.background),
        onBackground = hexToColor(r.onBackground),
        surface = hexToColor(r.surface),
        onSurface = hexToColor(r.onSurface),
        surfaceVariant = hexToColor(r.surfaceVariant),
        onSurfaceVariant = hexToColor(r.onSurfaceVariant),
        surfaceTint = hexToColor(r.surfaceTint),
        inverseSurface = hexToColor(r.inverseSurface),
        inverseOnSurface = hexToColor(r.inverseOnSurface),
        error = hexToColor(r.error),
        onError = hexToColor(r.onError),
        errorContainer = hexToColor(r.errorContainer),
        onErrorContainer = hexToColor(r.onErrorContainer),
        outline = hexToColor(r.outline),
        outlineVariant = hexToColor(r.outlineVariant),
        scrim = hexToColor(r.scrim),
        surfaceBright = hexToColor(r.surfaceBright),
        surfaceDim = hexToColor(r.surfaceDim),
        surfaceContainer = hexToColor(r.surfaceContainer),
        surfaceContainerHigh = hexToColor(r.surfaceContainerHigh),
        surfaceContainerHighest = hexToColor(r.surfaceContainerHighest),
        surfaceContainerLow = hexToColor(r.surfaceContainerLow),
        surfaceContainerLowest = hexToColor(r.surfaceContainerLowest),
        primaryFixed = hexToColor(r.primaryFixed),
        primaryFixedDim = hexToColor(r.primaryFixedDim),
        onPrimaryFixed = hexToColor(r.onPrimaryFixed),
        onPrimaryFixedVariant = hexToColor(r.onPrimaryFixedVariant),
        secondaryFixed = hexToColor(r.secondaryFixed),
        secondaryFixedDim = hexToColor(r.secondaryFixedDim),
        onSecondaryFixed = hexToColor(r.onSecondaryFixed),
        onSecondaryFixedVariant = hexToColor(r.onSecondaryFixedVariant),
        tertiaryFixed = hexToColor(r.tertiaryFixed),
        tertiaryFixedDim = hexToColor(r.tertiaryFixedDim),
        onTertiaryFixed = hexToColor(r.onTertiaryFixed),
        onTertiaryFixedVariant = hexToColor(r.onTertiaryFixedVariant),
    )

    /**
     * Like getOrGenerate, but a freshly generated pair goes only into the memory cache and is
     * never written to disk.
     */
    suspend fun getPalette(
        thumbUri: String,
        style: PaletteStyle,
        accuracyLevel: Int,
    ): SchemePair? {
        // The scaled value feeds both the cache keys and the extraction config.
        val accuracy = ScoreScaling.scaledAccuracy(accuracyLevel)
        loadFromCache(thumbUri, style, accuracy)?.let { return it }
        return generate(thumbUri, style, accuracy, persist = false, isTemporary = false)
    }

    /**
     * Runs scaledAccuracy on whatever value it receives, including values the callers have already
     * scaled; a style named S whose accuracy scales to 3 gives "S|accuracy_3|algo_v7".
     */
    private fun buildKey(style: PaletteStyle, accuracy: Int): String =
        "${style.name}|accuracy_${ScoreScaling.scaledAccuracy(accuracy)}$CACHE_KEY_VERSION"

    /**
     * The memory key starts with the URI, which lets evictByPrefix find every style and accuracy
     * variant of one thumbnail.
     */
    private fun cacheKey(thumbUri: String, style: PaletteStyle, accuracy: Int) =
        "$thumbUri|${buildKey(style, accuracy)}"

    // Removes the entry for the URI itself and every key built on top of it.
    private fun evictByPrefix(prefix: String) {
        val mgrPrefix = "$prefix|"
        // Iterates over a snapshot, so the removals do not change the map being walked.
        for (key in memoryCache.snapshot().keys.filter { it == prefix || it.startsWith(mgrPrefix) }) {
            memoryCache.remove(key)
        }
    }

    /**
     * Leaves the disk table untouched, so later lookups reload from there.
     */
    fun clearMemory() {
        memoryCache.evictAll()
    }

    private suspend fun loadThumbnail(thumbUri: String, isTemporary: Boolean): Bitmap? {
        return try {
            // Temporary loads bypass Coil's memory cache and disk cache alike.
            val memoryCachePolicy = if (isTemporary) CachePolicy.DISABLED else CachePolicy.ENABLED
            // MediaStore URIs never go to the disk cache.
            val diskCachePolicy = when {
                isTemporary -> CachePolicy.DISABLED
                ImageSourceChecker.isMediaStoreUri(thumbUri) -> CachePolicy.DISABLED
                else -> CachePolicy.ENABLED
            }
            val request = ImageRequest.Builder(context)
                .data(thumbUri)
                .allowHardware(false)
                .size(Size(THUMB_MAX_SIZE, THUMB_MAX_SIZE))
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .memoryCachePolicy(memoryCachePolicy)
                .diskCachePolicy(diskCachePolicy)
                .build()
            val result = context.imageLoader.execute(request)
            val drawable = result.drawable ?: return null
            // A drawable with no intrinsic size reports -1, which is raised to 1 so createBitmap
            // always gets positive dimensions.
            val width = drawable.intrinsicWidth.coerceAtLeast(1)
            val height = drawable.intrinsicHeight.coerceAtLeast(1)
            createBitmap(width, height).also { bitmap ->
                val canvas = Canvas(bitmap)
                // Stretches the drawable over the whole new bitmap, which matches its intrinsic
                // size.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        } catch (_: Exception) {
            // A failed load counts as having no image, and the caller then returns null.
            null
        }
    }

    suspend fun getOrGenerate(
        thumbUri: String,
        style: PaletteStyle,
        accuracyLevel: Int = 0,
        isTemporary: Boolean = false,
    ): SchemePair? = traceCookie.incrementAndGet().also { Trace.beginAsyncSection("ColorSchemeProcessor.getOrGenerate", it) }.let { cookie ->
        try {
            val accuracy = ScoreScaling.scaledAccuracy(accuracyLevel)
            // Temporary requests skip the cache lookup, but the generated result is still put in
            // memory and on disk because persist is true.
            if (!isTemporary) {
                loadFromCache(thumbUri, style, accuracy)?.let { return it }
            }
            generate(thumbUri, style, accuracy, persist = true, isTemporary = isTemporary)
        } finally {
            Trace.endAsyncSection("ColorSchemeProcessor.getOrGenerate", cookie)
        }
    }

    private suspend fun loadFromCache(thumbUri: String, style: PaletteStyle, accuracy: Int): SchemePair? {
        val memKey = cacheKey(thumbUri, style, accuracy)
        memoryCache.get(memKey)?.let { return it }
        // The disk query runs on the IO dispatcher and uses the URI and the style key as separate
        // arguments.
        val entity = withContext(Dispatchers.IO) { diskCache.queryTheme(thumbUri, buildKey(style, accuracy)) } ?: return null
        // A disk hit is copied into memory, so the next lookup for the same key skips the
        // database.
        return toCacheEntry(entity).also { memoryCache.put(memKey, it) }
    }

    /**
     * Stores the style key rather than the bare style name, so rows made with another accuracy or
     * key version never match.
     */
    private fun createPair(thumbUri: String, style: PaletteStyle, accuracy: Int, pair: SchemePair) = AlbumArtThemeEntity(
        albumArtUriString = thumbUri,
        paletteStyle = buildKey(style, accuracy),
        light = toPalette(pair.light),
        dark = toPalette(pair.dark),
    )

    private fun toCacheEntry(entity: AlbumArtThemeEntity) = SchemePair(
        light = toColorScheme(entity.light),
        dark = toColorScheme(entity.dark),
    )

    private suspend fun generate(
        thumbUri: String,
        style: PaletteStyle,
        accuracy: Int,
        persist: Boolean = true,
        isTemporary: Boolean = false,
    ): SchemePair? {
        // Opens a trace section separate from the one in getOrGenerate, with its own cookie.
        val cookie = traceCookie.incrementAndGet()
        Trace.beginAsyncSection("ColorSchemeProcessor.generate", cookie)
        try {
            val memKey = cacheKey(thumbUri, style, accuracy)
            // Returns null right away if no bitmap could be loaded, after the finally block ends
            // the trace section.
            val bitmap = withContext(Dispatchers.IO) { loadThumbnail(thumbUri, isTemporary) } ?: return null
            val pair = withContext(Dispatchers.Default) {
                val seed = BitmapColorSchemes.seedColorFromBitmap(
                    bitmap,
                    ColorExtractionConfig(
                        accuracyLevel = accuracy,
                    ),
                )
                // The bitmap is recycled once the seed is taken and must not be touched after this
                // line.
                bitmap.recycle()
                BitmapColorSchemes.schemesFromSeed(seed, style)
            }
            // Every generated pair enters the memory cache, whether or not it is persisted.
            memoryCache.put(memKey, pair)
            if (persist) {
                withContext(Dispatchers.IO) { diskCache.insertTheme(createPair(thumbUri, style, accuracy, pair)) }
            }
            return pair
        } catch (e: CancellationException) {
            // Rethrows cancellation so the calling coroutine still stops, while any other failure
            // becomes null.
            throw e
        } catch (_: Exception) {
            return null
        } finally {
            Trace.endAsyncSection("ColorSchemeProcessor.generate", cookie)
        }
    }

    suspend fun invalidate(thumbUri: String) {
        // Clears the whole seed cache, not just the entries for this URI.
        BitmapColorSchemes.clearSeedCache()
        // Drops every memory entry for the URI across all styles and accuracies before the disk
        // rows are deleted.
        evictByPrefix(thumbUri)
        withContext(Dispatchers.IO) {
            diskCache.deleteByUris(listOf(thumbUri))
        }
    }
}
