/*
 * Provides a Coil ImageLoader through a Compose composition local. defaultImageCacheLocal builds a
 * static local whose default value is null. currentImageCache reads a given local and falls back
 * to a new loader built from the current Context.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader

@Composable
fun currentImageCache(
    local: ProvidableCompositionLocal<ImageLoader?>
): ImageLoader {
    // A null local makes this build a new ImageLoader each time it runs.
    return local.current ?: ImageLoader(LocalContext.current)
}

fun identityLocal(
    local: ProvidableCompositionLocal<ImageLoader?>
): ProvidableCompositionLocal<ImageLoader?> = local

fun defaultImageCacheLocal(
    local: ProvidableCompositionLocal<ImageLoader?> = staticCompositionLocalOf(
        ::defaultImageCache
    )
): ProvidableCompositionLocal<ImageLoader?> = identityLocal(local)

fun defaultImageCache(): ImageLoader? = null
