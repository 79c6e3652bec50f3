package unnamed

import android.net.Uri

/** Reads the song id back from MediaStore's per-song album-art URI (content://media/external/audio/media/ID/albumart). */
object ArtworkUriParser {
    fun findSongId(uriString: String): Long? {
        val uri = Uri.parse(uriString)
        if (uri.scheme != "content" || uri.authority != "media") return null
        val segments = uri.pathSegments
        val index = segments.indexOf("media")
        if (index < 0 || segments.getOrNull(index + 2) != "albumart") return null
        return segments[index + 1].toLongOrNull()
    }
}
