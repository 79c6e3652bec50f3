package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.galtaria.mfbyy.data.model.ArtistRef
import com.galtaria.mfbyy.data.model.Song

/** The queue's media items carry the song's file path, art, album id and primary artist id under these extras keys. */
private const val EXTRA_FILE_PATH = "com.mrl.htyybfq.external.FILE_PATH"
private const val EXTRA_ALBUM_ART = "com.mrl.htyybfq.external.ALBUM_ART"
private const val EXTRA_ALBUM_ID = "com.mrl.htyybfq.external.ALBUM_ID"
private const val EXTRA_ARTIST_ID = "com.mrl.htyybfq.external.ARTIST_ID"

/** Song → MediaItem for the player's queue: the media id is the song id, the uri its content uri. */
object MediaItemMapper {
    /** [playlistId] goes in the extras, where CrossfadeManager looks up the playlist's transition rules. */
    fun toMediaItem(song: Song, playlistId: String? = null): MediaItem {
        val extras = Bundle().apply {
            putString(EXTRA_FILE_PATH, song.path)
            putString(EXTRA_ALBUM_ART, song.albumArtUriString)
            putLong(EXTRA_ALBUM_ID, song.albumId)
            putLong(EXTRA_ARTIST_ID, song.primaryArtist?.id ?: song.artistId)
            playlistId?.let { putString("playlistId", it) }
        }
        val metadata = MediaMetadata.Builder()
            .setTitle(song.title)
            .setArtist(song.displayArtist)
            .setAlbumTitle(song.album)
            .setAlbumArtist(song.albumArtist)
            .setGenre(song.genre)
            .setArtworkUri(song.albumArtUriString?.let(Uri::parse))
            .setTrackNumber(song.trackNumber)
            .setDiscNumber(song.discNumber)
            .setDurationMs(song.duration)
            .setIsBrowsable(false)
            .setIsPlayable(true)
            .setExtras(extras)
            .build()
        return MediaItem.Builder()
            .setMediaId(song.id)
            .setUri(song.contentUriString)
            .setMimeType(song.mimeType)
            .setMediaMetadata(metadata)
            .build()
    }
}

typealias SongMediaItemMapper = MediaItemMapper

/** MediaItem → Song, for an item the app's song cache does not know; null without a media id. */
fun MediaItem.toSong(): Song? {
    if (mediaId.isBlank()) return null
    val extras = mediaMetadata.extras
    val artistId = extras?.getLong(EXTRA_ARTIST_ID) ?: 0L
    return Song(
        id = mediaId,
        title = mediaMetadata.title?.toString() ?: "",
        artist = mediaMetadata.artist?.toString() ?: "",
        artistId = artistId,
        artists = if (artistId > 0L) listOf(ArtistRef(artistId, mediaMetadata.artist?.toString() ?: "", isPrimary = true)) else emptyList(),
        album = mediaMetadata.albumTitle?.toString() ?: "",
        albumId = extras?.getLong(EXTRA_ALBUM_ID) ?: 0L,
        albumArtist = mediaMetadata.albumArtist?.toString(),
        albumArtUriString = mediaMetadata.artworkUri?.toString() ?: extras?.getString(EXTRA_ALBUM_ART),
        contentUriString = localConfiguration?.uri?.toString() ?: "",
        path = extras?.getString(EXTRA_FILE_PATH) ?: "",
        duration = mediaMetadata.durationMs ?: 0L,
        genre = mediaMetadata.genre?.toString(),
        trackNumber = mediaMetadata.trackNumber ?: 0,
        discNumber = mediaMetadata.discNumber,
        mimeType = localConfiguration?.mimeType,
    )
}
