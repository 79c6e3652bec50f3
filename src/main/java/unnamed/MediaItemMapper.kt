package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.galtaria.mfbyy.data.model.Song

/** The queue's media items carry the song's file path and art under these extras keys. */
private const val EXTRA_FILE_PATH = "com.mrl.htyybfq.external.FILE_PATH"
private const val EXTRA_ALBUM_ART = "com.mrl.htyybfq.external.ALBUM_ART"

/** Song → MediaItem for the player's queue: the media id is the song id, the uri its content uri. */
object MediaItemMapper {
    fun toMediaItem(song: Song): MediaItem {
        val extras = Bundle().apply {
            putString(EXTRA_FILE_PATH, song.path)
            putString(EXTRA_ALBUM_ART, song.albumArtUriString)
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
    return Song(
        id = mediaId,
        title = mediaMetadata.title?.toString() ?: "",
        artist = mediaMetadata.artist?.toString() ?: "",
        album = mediaMetadata.albumTitle?.toString() ?: "",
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
