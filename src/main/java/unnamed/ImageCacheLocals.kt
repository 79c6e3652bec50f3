package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader as ImageLoader2

@Composable
fun currentImageCache(
    local: ProvidableCompositionLocal<ImageLoader2?>
): ImageLoader2 {
    // Without a provided cache, a loader is built from the composition's Context.
    return local.current ?: ImageLoader2(LocalContext.current)
}

fun identityLocal(
    local: ProvidableCompositionLocal<ImageLoader2?>
): ProvidableCompositionLocal<ImageLoader2?> = local

/**
 * The default local yields null, so currentImageCache falls back unless a value is provided.
 */
fun defaultImageCacheLocal(
    local: ProvidableCompositionLocal<ImageLoader2?> = staticCompositionLocalOf(
        ::defaultImageCache
    )
): ProvidableCompositionLocal<ImageLoader2?> = identityLocal(local)

fun defaultImageCache(): ImageLoader2? = null
