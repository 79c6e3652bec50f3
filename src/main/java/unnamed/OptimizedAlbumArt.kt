/*
 * Shows album art for a model of any type. Vectors, painters and bitmaps are drawn at once;
 * everything else is loaded through a Coil subcomposition image. OptimizedAlbumArt first tries
 * renderDirectAlbumArt, and only when that returns false does it derive a cache key with
 * buildCacheKey, pick memory and disk keys, and build an ImageRequest sized by resolveSize. While
 * loading or after an error, it reuses the last painter that loaded for the same data. Otherwise
 * it shows a fallback model or PlaceholderContent, which also fills the fallback's own loading and
 * error slots.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.memory.MemoryCache
import com.galtaria.mfbyy.R
import coil.compose.SubcomposeAsyncImage as AsyncImage
import coil.compose.SubcomposeAsyncImageContent as asyncImageContent
import coil.request.CachePolicy
import coil.size.Dimension
import coil.request.ImageRequest
import coil.size.Size as ImageSize

/**
 * Size that resolveSize puts in place of ORIGINAL, so requests built here never ask Coil for the
 * original size.
 */
val defaultSize = ImageSize(2048, 2048)

/**
 * Draws models that need no loading, cropped to fill the area, and returns true. For an
 * ImageRequest it looks only at the request's data, so a request wrapping a Bitmap is drawn
 * directly and its other settings are ignored. Any other type, including null, String and Uri,
 * draws nothing and returns false.
 */
@Composable
fun renderDirectAlbumArt(
    model: Any?,
    name: String,
    modifier: Modifier
): Boolean {
    return when (model) {
        is ImageRequest -> renderDirectAlbumArt(model.data, name, modifier)
        is ImageVector -> {
            Image(
                imageVector = model,
                contentDescription = "Album art of $name",
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            true
        }
        is Painter -> {
            Image(
                painter = model,
                contentDescription = "Album art of $name",
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            true
        }
        is ImageBitmap -> {
            Image(
                bitmap = model,
                contentDescription = "Album art of $name",
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            true
        }
        is Bitmap -> {
            Image(
                bitmap = model.asImageBitmap(),
                contentDescription = "Album art of $name",
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            true
        }
        else -> false
    }
}

/**
 * Fills the whole area with surfaceContainerHigh and centers a 96 dp music icon tinted with
 * onSurfaceVariant.
 */
@Composable
fun PlaceholderContent(name: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerHigh),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_music_placeholder),
            contentDescription = "$name placeholder",
            modifier = Modifier.size(96.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant),
        )
    }
}

/**
 * Any size other than ORIGINAL passes through unchanged.
 */
fun ImageSize.resolveSize(): ImageSize =
    if (this == ImageSize.ORIGINAL) defaultSize else this

/**
 * Returns null when the data, or an ImageRequest's data, is null, blank, or neither a String nor a
 * Uri, so such models get no explicit cache key.
 */
fun buildCacheKey(modelData: Any?, sizeResolved: ImageSize): String? {
    val data = when (modelData) {
        is ImageRequest -> modelData.data
        else -> modelData
    } ?: return null

    val normalized = when (data) {
        is String -> data.takeIf { it.isNotBlank() }
        is Uri -> data.toString().takeIf { it.isNotBlank() }
        else -> null
    } ?: return null

    // With ORIGINAL the key is just the source string, with no size suffix.
    if (sizeResolved == ImageSize.ORIGINAL) return normalized

    val width = (sizeResolved.width as? Dimension.Pixels)?.px
    val height = (sizeResolved.height as? Dimension.Pixels)?.px
    return if (width != null && height != null) {
        "${normalized}_${width}x$height"
    } else {
        "${normalized}_${sizeResolved.width}x${sizeResolved.height}"
    }
}

@Composable
fun OptimizedAlbumArt(
    model: Any?,
    name: String,
    modifier: Modifier = Modifier,
    size: ImageSize = defaultSize, // Defaults to 2048x2048
    fallbackModel: Any? = null,
) {
    val context = LocalContext.current

    // Use custom size if provided, otherwise default high-resolution
    val resolvedSize = remember(size) { size.resolveSize() }

    // Check if image is local (no need for heavy caching)
    val isLocalImage = remember(model) {
        // The result only sets the disk cache policy of requests built from raw models below; an
        // ImageRequest keeps the caller's policy.
        when (model) {
            is String -> LocalImageDetector.isLocalPath(model)
            is Uri -> LocalImageDetector.isLocalUri(model)
            is ImageRequest -> {
                // isLocalUri is passed null when the request data is not a Uri.
                val data = model.data
                (data as? String)?.let { LocalImageDetector.isLocalPath(it) } == true ||
                        LocalImageDetector.isLocalUri(data as? Uri)
            }
            else -> false
        }
    }

    // Direct models return here, before any request is built, so the keys and request below exist
    // only for models that Coil must load.
    if (renderDirectAlbumArt(model, name, modifier)) {
        return
    }

    // Generate consistent cache key for better caching
    val cacheKeyString = remember(model, resolvedSize) {
        // Keyed on model and resolvedSize, the same inputs buildCacheKey reads.
        buildCacheKey(model, resolvedSize)
    }

    // The caller's diskCacheKey wins, then its memoryCacheKey, then the key built from source and
    // size.
    val memoryKey = remember(cacheKeyString, model) {
        // If model is an ImageRequest, prefer its diskCacheKey/memoryCacheKey if present
        when (model) {
            is ImageRequest -> (model.diskCacheKey?.let(MemoryCache::Key) ?: model.memoryCacheKey ?: cacheKeyString?.let(MemoryCache::Key))
            else -> cacheKeyString?.let(MemoryCache::Key)
        }
    }

    // When model is already an ImageRequest, reuse its configuration but set
    // deterministic cache keys.
    val request = remember(context, model, resolvedSize) {
        // A caller's request keeps its own placeholder, crossfade and cache policies; only its
        // size and keys change. For example, a request with diskCacheKey "k" and no memoryCacheKey
        // keeps "k" on disk and also gets memory key "k". A request with neither key gets the
        // built key for both.
        if (model is ImageRequest) {
            // Reuse caller configuration but make cache keys deterministic
            model.newBuilder(context)
                .size(resolvedSize)
                .apply {
                    // Set the disk cache key if the caller set neither a disk nor a memory cache key
                    if (model.diskCacheKey == null && model.memoryCacheKey == null) {
                        diskCacheKey(cacheKeyString)
                    }
                    // Always set a stable memory cache key
                    memoryCacheKey(memoryKey)
                }
                .build()
        } else {
            // Requests built from raw models fade in over 350 ms and show the placeholder drawable
            // while loading. They skip the disk cache when LocalImageDetector reports a local
            // source.
            ImageRequest.Builder(context)
                .data(model)
                .crossfade(350)
                .placeholder(R.drawable.ic_music_placeholder)
                .size(resolvedSize)
                .memoryCachePolicy(CachePolicy.ENABLED) // Always cache in memory
                .diskCachePolicy(if (isLocalImage) CachePolicy.DISABLED else CachePolicy.ENABLED)
                .apply {
                    // A null key is skipped, leaving Coil to choose its own key.
                    cacheKeyString?.let { diskCacheKey(it) }
                    memoryKey?.let { memoryCacheKey(it) }
                }
                .build()
        }
    }

    // Last successfully loaded painter, shown while reloading or on error
    var lastPainter by remember(request.data) { mutableStateOf<Painter?>(null) }

    // lastPainter resets only when request.data changes. A size change therefore keeps the
    // previous image on screen while the new size loads, but a new source never shows the old
    // source's image.
    AsyncImage(
        model = request,
        contentDescription = "Album art of $name",
        modifier = modifier,
        loading = { loading ->
            val painter = loading.painter ?: lastPainter
            if (painter != null) {
                // Coil's loading painter, which is the request's placeholder when one is set,
                // takes precedence over lastPainter.
                asyncImageContent(painter = painter)
            } else if (fallbackModel != null) {
                // The fallback loads in its own nested image, cropped to fill the area.
                AsyncImage(
                    model = fallbackModel,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    loading = { PlaceholderContent(name) },
                    error = { PlaceholderContent(name) },
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Reached only when there is no loading painter, no earlier success for this data
                // and no fallback model.
                PlaceholderContent(name)
            }
        },
        success = { asyncImageContent() },
        error = {
            val painter = lastPainter
            if (painter != null) {
                // On error the fallback model is not tried; only the last loaded painter or the
                // placeholder is shown.
                asyncImageContent(painter = painter)
            } else {
                // Shown when nothing has loaded for the current data.
                PlaceholderContent(name)
            }
        },
        onSuccess = { lastPainter = it.painter },
        // Use Crop to prevent warping
        contentScale = ContentScale.Crop,
    )
}
