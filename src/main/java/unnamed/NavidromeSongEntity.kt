package unnamed

import com.galtaria.mfbyy.data.navidrome.model.NavidromeSong

/** A row of navidrome_songs: a server song stored under a playlist id ("__library__" for the library). */
data class NavidromeSongEntity(
    val id: String,
    val playlistId: String,
    val title: String,
    val artist: String,
    val album: String,
    val albumId: String?,
    val coverArt: String?,
    val duration: Long,
    val track: Int,
    val year: Int,
    val genre: String?,
    val bitRate: Int?,
    val contentType: String?,
    val suffix: String?,
    val created: Long,
)

fun NavidromeSong.toEntity(playlistId: String) = NavidromeSongEntity(
    id, playlistId, title, artist, album, albumId, coverArt, duration, trackNumber, year, genre, bitRate,
    getMimeType(), suffix, 0L,
)
