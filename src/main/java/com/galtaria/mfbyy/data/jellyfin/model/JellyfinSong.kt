/*
 * Holds one track's metadata and lets Android pass it between components by flattening it into a
 * Parcel. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in exactly that order, so the two must always change together. Nullable numbers carry
 * a presence flag before their value.
 */
package com.galtaria.mfbyy.data.jellyfin.model

import android.os.Parcel
import android.os.Parcelable

data class JellyfinSong(
    val id: String,
    val title: String,
    val artist: String,
    val artistId: String?,
    val album: String,
    val albumId: String?,
    val duration: Long,
    val trackNumber: Int,
    val discNumber: Int,
    val year: Int,
    val genre: String?,
    val bitRate: Int?,
    private val contentType: String?,
    val path: String,
    val size: Long?,
    val playCount: Int,
) : Parcelable {

    // Falls back to MP3 when no content type is known.
    fun getContentType(): String = contentType ?: "audio/mpeg"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeString(artistId)
        parcel.writeString(album)
        parcel.writeString(albumId)
        parcel.writeLong(duration)
        parcel.writeInt(trackNumber)
        parcel.writeInt(discNumber)
        parcel.writeInt(year)
        parcel.writeString(genre)
        // Parcel has no nullable int, so a flag goes first. A bitRate of 320 writes 1 then 320,
        // while null writes only 0, and the reader then skips the value read.
        if (bitRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bitRate)
        }
        // Writes the raw field, not getContentType(), so a null type stays null after a round trip
        // instead of turning into the MP3 default.
        parcel.writeString(contentType)
        parcel.writeString(path)
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size)
        }
        parcel.writeInt(playCount)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so it serves as the static creator field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<JellyfinSong> {
        /**
         * Non-null strings are asserted with !!, so a parcel not produced by writeToParcel throws
         * NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): JellyfinSong {
            return JellyfinSong(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                artist = parcel.readString()!!,
                artistId = parcel.readString(),
                album = parcel.readString()!!,
                albumId = parcel.readString(),
                duration = parcel.readLong(),
                trackNumber = parcel.readInt(),
                discNumber = parcel.readInt(),
                year = parcel.readInt(),
                genre = parcel.readString(),
                bitRate = if (parcel.readInt() == 0) null else parcel.readInt(),
                contentType = parcel.readString(),
                path = parcel.readString()!!,
                size = if (parcel.readInt() == 0) null else parcel.readLong(),
                playCount = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<JellyfinSong?> {
            return arrayOfNulls(size)
        }
    }
}
