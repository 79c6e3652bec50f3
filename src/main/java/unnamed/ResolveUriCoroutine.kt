/*
 * Maps a custom-scheme URI to a playable one, reusing earlier results keyed by the URI string.
 */
package unnamed

import android.net.Uri

suspend fun DualPlayerEngine.resolveUri(uri: Uri): Uri {
    val cacheKey = uri.toString()

    resolvedUriCache[cacheKey]?.let { return it }

    // Unknown schemes and null resolver results fall back to the original uri and are not cached,
    // so they are retried on the next call.
    return when (uri.scheme) {
        "jellyfin"  -> resolveJellyfinUri(cacheKey)
        "gdrive"    -> resolveGdriveUri(cacheKey)
        "qqmusic"   -> resolveQqMusicUri(cacheKey)
        "navidrome" -> resolveNavidromeUri(cacheKey)
        "netease"   -> resolveNeteaseUri(cacheKey)
        else        -> null
    }?.also { localUri ->
        resolvedUriCache[cacheKey] = localUri
    } ?: uri
}
