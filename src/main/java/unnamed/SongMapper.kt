/*
 * Converts a SongEntity row into the app's Song by copying its fields across, with the numeric id
 * turned into a string.
 */
package unnamed

import com.galtaria.mfbyy.data.model.ArtistRef
import com.galtaria.mfbyy.data.model.Song

/** Turns database song rows into the app's songs. */
object SongMapper {
    /**
     * The artists list always holds one primary entry built from the row's single artist id and
     * name; the full artist data passes unparsed from artistsJson into rawArtists.
     */
    fun toSong(entity: SongEntity): Song = Song(
        id = entity.id.toString(),
        title = entity.title,
        artist = entity.artistName,
        artistId = entity.artistId,
        artists = listOf(ArtistRef(entity.artistId, entity.artistName, isPrimary = true)),
        rawArtists = entity.artistsJson,
        album = entity.albumName,
        albumId = entity.albumId,
        albumArtist = entity.albumArtist,
        albumArtUriString = entity.albumArtUriString,
        contentUriString = entity.contentUriString,
        path = entity.filePath,
        duration = entity.duration,
        genre = entity.genre,
        lyrics = entity.lyrics,
        trackNumber = entity.trackNumber,
        discNumber = entity.discNumber,
        year = entity.year,
        dateAdded = entity.dateAdded,
        mimeType = entity.mimeType,
        bitrate = entity.bitrate,
        sampleRate = entity.sampleRate,
        isFavorite = entity.isFavorite,
        source = entity.sourceType
    )
}
