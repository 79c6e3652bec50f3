/*
 * The app's song: one playable track with its tags, art and where it comes from. Passed through
 * intents as a Parcel; the field order in writeToParcel must match createFromParcel.
 */
package com.galtaria.mfbyy.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class Song(
    val id: String,
    val title: String,
    val artist: String = "",
    val artistId: Long = 0L,
    val artists: List<ArtistRef> = emptyList(),
    val rawArtists: String? = null,
    val album: String = "",
    val albumId: Long = 0L,
    val albumArtist: String? = null,
    val albumArtUriString: String? = null,
    val contentUriString: String = "",
    val path: String = "",
    val duration: Long = 0L,
    val genre: String? = null,
    val lyrics: String? = null,
    val trackNumber: Int = 0,
    val discNumber: Int? = null,
    val year: Int = 0,
    val dateAdded: Long = 0L,
    val mimeType: String? = null,
    val bitrate: Int? = null,
    val sampleRate: Int? = null,
    val isFavorite: Boolean = false,
    val source: Int = 0
) : Parcelable {

    /** The primary artist named on the song, else its first one. */
    val primaryArtist: ArtistRef? get() = artists.firstOrNull { it.isPrimary } ?: artists.firstOrNull()

    /** The artist names joined with ", " (primary first), or the tag's artist when none are known. */
    val displayArtist: String
        get() = artists.sortedByDescending { it.isPrimary }.joinToString(", ") { it.name }.ifBlank { artist }

    val albumArtUri: String? get() = albumArtUriString

    /** The folder that holds the file: the path up to its last "/". */
    val directory: String get() = path.substringBeforeLast('/', "")

    val titleSort: String get() = title.lowercase()

    val albumSort: String get() = album.lowercase()

    /** When the file was last changed (ms), 0 when it cannot be read. */
    val dateModified: Long get() = File(path).lastModified()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeLong(artistId)
        parcel.writeTypedList(artists)
        parcel.writeString(rawArtists)
        parcel.writeString(album)
        parcel.writeLong(albumId)
        parcel.writeString(albumArtist)
        parcel.writeString(albumArtUriString)
        parcel.writeString(contentUriString)
        parcel.writeString(path)
        parcel.writeLong(duration)
        parcel.writeString(genre)
        parcel.writeString(lyrics)
        parcel.writeInt(trackNumber)
        parcel.writeValue(discNumber)
        parcel.writeInt(year)
        parcel.writeLong(dateAdded)
        parcel.writeString(mimeType)
        parcel.writeValue(bitrate)
        parcel.writeValue(sampleRate)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(source)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Song> {
        override fun createFromParcel(parcel: Parcel): Song = Song(
            id = parcel.readString()!!,
            title = parcel.readString()!!,
            artist = parcel.readString()!!,
            artistId = parcel.readLong(),
            artists = parcel.createTypedArrayList(ArtistRef.CREATOR)!!,
            rawArtists = parcel.readString(),
            album = parcel.readString()!!,
            albumId = parcel.readLong(),
            albumArtist = parcel.readString(),
            albumArtUriString = parcel.readString(),
            contentUriString = parcel.readString()!!,
            path = parcel.readString()!!,
            duration = parcel.readLong(),
            genre = parcel.readString(),
            lyrics = parcel.readString(),
            trackNumber = parcel.readInt(),
            discNumber = parcel.readValue(Int::class.java.classLoader) as Int?,
            year = parcel.readInt(),
            dateAdded = parcel.readLong(),
            mimeType = parcel.readString(),
            bitrate = parcel.readValue(Int::class.java.classLoader) as Int?,
            sampleRate = parcel.readValue(Int::class.java.classLoader) as Int?,
            isFavorite = parcel.readInt() != 0,
            source = parcel.readInt()
        )

        override fun newArray(size: Int): Array<Song?> = arrayOfNulls(size)
    }
}
