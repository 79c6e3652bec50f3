package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.kyant.taglib.TagLib
import com.galtaria.mfbyy.data.model.Song

internal suspend fun metadataLyricsReader(song: Song, repo: LyricsRepository): Lyrics? {
    return try {
        // Telegram and empty URIs are skipped before any copy is made.
        if (song.contentUriString.startsWith("telegram://")) return null
        if (song.contentUriString.isEmpty()) return null

        val uri = Uri.parse(song.contentUriString)
        // Tags are read from a temporary copy of the URI's content.
        val tempFile = repo.copyUriToTempFile(uri)

        if (tempFile == null) {
            TaggedLogger.INSTANCE.logInfo(repo, "Could not create temp file from URI: ${song.contentUriString}")
            return null
        }

        try {
            ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
                val metadata = TagLib.getMetadata(pfd.detachFd())
                val embeddedLyrics = MetadataParser.parse(metadata?.propertyMap)
                if (embeddedLyrics != null) {
                    return embeddedLyrics
                }
            }
        } finally {
            // Runs on every path, including the early return inside use, so the copy is always
            // removed.
            tempFile.delete()
        }

        null
    } catch (e: Exception) {
        // Any failure is logged and treated as no lyrics.
        TaggedLogger.INSTANCE.logError(repo, e, "Error reading lyrics from file metadata")
        null
    }
}
