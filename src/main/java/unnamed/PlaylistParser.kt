/*
 * Maps lists of Subsonic JSON objects to NavidromePlaylist and NavidromeSong models, keeping their
 * order. Every field but the id is read with the opt getters, so an absent key gives an empty
 * string, zero or false instead of an error. Optional text fields turn an empty string into null.
 */
package unnamed

import com.galtaria.mfbyy.data.navidrome.model.NavidromePlaylist
import com.galtaria.mfbyy.data.navidrome.model.NavidromeSong
import org.json.JSONObject

/** Reads the Subsonic JSON of playlists and song entries; an item without an id is skipped. */
object PlaylistParser {
    fun parse(items: List<JSONObject>): List<NavidromePlaylist> = items.mapNotNull { o ->
        val id = o.optString("id").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        // Arguments go by position, so they rely on NavidromePlaylist's parameter order; the
        // nullable strings could be swapped without a compile error.
        NavidromePlaylist(
            id,
            o.optString("name"),
            o.optString("comment").takeIf { it.isNotEmpty() },
            o.optString("owner").takeIf { it.isNotEmpty() },
            o.optBoolean("public"),
            o.optInt("songCount"),
            o.optLong("duration"),
            o.optString("coverArt").takeIf { it.isNotEmpty() },
        )
    }

    /** Durations come in seconds and are kept in milliseconds. */
    fun parseSongs(items: List<JSONObject>): List<NavidromeSong> = items.mapNotNull { o ->
        val id = o.optString("id").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        // Example: duration 245 becomes 245000. bitRate and size are null when their key is
        // absent, while playCount, track and year fall back to 0.
        NavidromeSong(
            id = id,
            title = o.optString("title"),
            artist = o.optString("artist"),
            artistId = o.optString("artistId").takeIf { it.isNotEmpty() },
            album = o.optString("album"),
            albumId = o.optString("albumId").takeIf { it.isNotEmpty() },
            coverArt = o.optString("coverArt").takeIf { it.isNotEmpty() },
            duration = o.optLong("duration") * 1000,
            trackNumber = o.optInt("track"),
            discNumber = o.optInt("discNumber"),
            year = o.optInt("year"),
            genre = o.optString("genre").takeIf { it.isNotEmpty() },
            bitRate = if (o.has("bitRate")) o.optInt("bitRate") else null,
            contentType = o.optString("contentType").takeIf { it.isNotEmpty() },
            suffix = o.optString("suffix").takeIf { it.isNotEmpty() },
            path = o.optString("path"),
            size = if (o.has("size")) o.optLong("size") else null,
            playCount = o.optInt("playCount"),
        )
    }
}
