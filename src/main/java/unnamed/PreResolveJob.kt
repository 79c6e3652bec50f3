package unnamed

import android.net.Uri
import kotlinx.coroutines.delay

/**
 * Pre-resolves the URIs of the media items next to the current one in [playerA]:
 * first the next item, then the previous one.
 */
internal suspend fun PlayerHolder.preResolveJob() {
    delay(600)
    try {
        val idx = playerA.currentMediaItemIndex
        // -1 means there is no current item, so there is nothing to resolve.
        if (idx == -1) return

        if (idx + 1 < playerA.mediaItemCount) {
            val nextUri: Uri? = playerA.getMediaItemAt(idx + 1).localConfiguration?.uri
                ?.takeIf { it.scheme in allowedSchemes }
            if (nextUri != null) resolveUri(nextUri)
        }

        // At the first item, returning here only skips the previous lookup.
        if (idx - 1 < 0) return
        val previousUri: Uri? = playerA.getMediaItemAt(idx - 1).localConfiguration?.uri
            ?.takeIf { it.scheme in allowedSchemes }
        if (previousUri != null) resolveUri(previousUri)
    } catch (e: Exception) {
        AppLogger.logFactory.getLogger("DualPlayerEngine").error(e, "Pre-resolution error")
    }
}
