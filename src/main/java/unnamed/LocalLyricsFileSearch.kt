/*
 * Looks for a lyrics file next to the song's audio file and returns the first one the repository
 * can parse, or null. Two naming schemes are tried in turn: first the audio file's own base name,
 * then artist and title joined by an underscore. Within each scheme, candidates follow the order
 * of LyricsFormats.extensions().
 */
package unnamed

import android.util.Log
import com.galtaria.mfbyy.data.model.Song
import java.io.File

internal suspend fun localLyricsFileSearch(song: Song, repo: LyricsRepository): Lyrics? {
    return try {
        val file = File(song.path)
        val parentDir = file.parentFile ?: return null
        val fileNameWithoutExt = FileNames.stripExtension(file)
        if (!parentDir.exists()) return null

        for (ext in LyricsFormats.extensions()) {
            val lrcFile = File(parentDir, "$fileNameWithoutExt.$ext")
            if (lrcFile.exists() && lrcFile.canRead()) {
                val parsed = repo.parseLyricsFile(lrcFile)
                if (parsed != null) {
                    lrcFile.name
                    return parsed
                }
            }
        }

        // Every character outside ASCII letters and digits becomes an underscore, so "AC/DC" and
        // "Back in Black" give AC_DC_Back_in_Black before the extension.
        val artistName = song.displayArtist.replace(Regex("[^a-zA-Z0-9]"), "_")
        val songName = song.title.replace(Regex("[^a-zA-Z0-9]"), "_")
        for (ext in LyricsFormats.extensions()) {
            val lrcFile = File(parentDir, "${artistName}_${songName}.$ext")
            if (lrcFile.exists() && lrcFile.canRead()) {
                val parsed = repo.parseLyricsFile(lrcFile)
                if (parsed != null) {
                    lrcFile.name
                    return parsed
                }
            }
        }

        null
    } catch (e: Exception) {
        Log.e("LyricsRepository", "Error searching for local lyrics file", e)
        null
    }
}
