package unnamed

import com.galtaria.mfbyy.data.model.Song

/** An album gathered from its songs: the latest year among them, the first art found, the songs in track order. */
data class AlbumEntry(
    val id: Long,
    val name: String,
    val year: Int?,
    val albumArtUriString: String?,
    val songs: List<Song>
)
