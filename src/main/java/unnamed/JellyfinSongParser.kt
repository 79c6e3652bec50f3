/*
 * Turns Jellyfin item JSON into JellyfinSong objects, then into playlist rows. toJellyfinSongs
 * keeps only items whose Type is exactly "Audio" and reads each field with opt-getters, so a
 * missing key gives an empty string, 0 or null, while a missing Id throws from getString.
 * toSongEntity copies a parsed song into a JellyfinSongEntity tagged with the playlist it was
 * synced from.
 */
package unnamed

import com.galtaria.mfbyy.data.jellyfin.model.JellyfinSong
import org.json.JSONObject

/** Reads Jellyfin's audio items into songs; other item types are left out. */
object JellyfinSongParser {
    fun toJellyfinSongs(items: List<JSONObject>): List<JellyfinSong> = items.filter { it.optString("Type") == "Audio" }.map { item ->
        val source = item.optJSONArray("MediaSources")?.optJSONObject(0)
        // A missing Artists array gives an empty artist; otherwise the names are joined, so ["A",
        // "B"] becomes "A, B".
        val artists = item.optJSONArray("Artists")
        // Ticks divided by 10,000 give milliseconds: 1,800,000,000 ticks become 180,000 ms.
        // Bitrate is divided by 1000, so 320,000 becomes 320. A Container of mp3 becomes
        // "audio/mp3", and an empty one becomes null.
        JellyfinSong(
            id = item.getString("Id"),
            title = item.optString("Name"),
            artist = if (artists == null) "" else List(artists.length()) { artists.getString(it) }.joinToString(", "),
            artistId = item.optJSONArray("ArtistItems")?.optJSONObject(0)?.optString("Id"),
            album = item.optString("Album"),
            albumId = item.optString("AlbumId").ifEmpty { null },
            // Jellyfin counts time in ticks of 100 ns.
            duration = item.optLong("RunTimeTicks") / 10_000,
            trackNumber = item.optInt("IndexNumber"),
            discNumber = item.optInt("ParentIndexNumber"),
            year = item.optInt("ProductionYear"),
            genre = item.optJSONArray("Genres")?.optString(0),
            bitRate = source?.optInt("Bitrate")?.div(1000),
            contentType = item.optString("Container").ifEmpty { null }?.let { "audio/$it" },
            path = item.optString("Path"),
            size = source?.optLong("Size"),
            playCount = item.optJSONObject("UserData")?.optInt("PlayCount") ?: 0,
        )
    }
}

/** A synced song of a Jellyfin playlist, as kept in jellyfin_songs. */
data class JellyfinSongEntity(
    val id: String,
    val playlistId: String,
    val title: String,
    val artist: String,
    val album: String,
    val duration: Long,
    val track: Int,
    val year: Int,
    val genre: String?,
    val bitRate: Int?,
    val contentType: String,
)

/**
 * trackNumber is stored as the entity's track, and playlistId ties the row to its playlist.
 */
fun JellyfinSong.toSongEntity(playlistId: String) =
    JellyfinSongEntity(id, playlistId, title, artist, album, duration, trackNumber, year, genre, bitRate, getContentType())
